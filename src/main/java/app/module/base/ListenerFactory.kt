package app.module.base

import app.evrepository.ElectricVehicleParser

/**
 * Builds a new ElectricVehicleParser on every call; DEFAULT_PARSER is the shared factory.
 */
class ListenerFactory : Function0<ElectricVehicleParser> {

    override fun invoke(): ElectricVehicleParser {
        return ElectricVehicleParser()
    }

    companion object {
        val DEFAULT_PARSER = ListenerFactory()
    }
}
