package servicedelegate

import app.module.ServiceWithSettings

/**
 * Makes the module of a service topic row.
 */
class AppModuleFactory : Function0<Any> {

    override fun invoke(): Any {
        return ServiceWithSettings()
    }

    companion object {
        val SERVICE_TOPIC = AppModuleFactory()
    }
}
