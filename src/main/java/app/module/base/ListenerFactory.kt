package app.module.base

import app.module.base.ElectricVehicleResponseParser

/**
 * Builds a new ElectricVehicleResponseParser on every call; DEFAULT_PARSER is the shared factory.
 */
class ListenerFactory : Function0<ElectricVehicleResponseParser> {

    override fun invoke(): ElectricVehicleResponseParser {
        return ElectricVehicleResponseParser()
    }

    companion object {
        val DEFAULT_PARSER = ListenerFactory()
    }
}
