package evdelegate

import app.service.NetworkMonitor

/**
 * Makes the module of an electric vehicle row.
 */
class ServiceModuleFactory : Function0<Any> {

    override fun invoke(): Any {
        return NetworkMonitor()
    }

    companion object {
        val ELECTRIC_VEHICLE = ServiceModuleFactory()
    }
}
