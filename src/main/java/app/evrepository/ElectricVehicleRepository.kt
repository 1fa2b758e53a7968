package app.evrepository

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.electricvehicle.ElectricVehicleViewModel

/**
 * Sends the electric vehicle and charging station requests; ElectricVehicleParser reads the
 * answers.
 */
class ElectricVehicleRepository(callback: ElectricVehicleViewModel) : ApiRequestSender(callback) {
    private val handlerProvider = LazyProvider { ElectricVehicleParser() }

    override fun createParser(): ResponseParser = handlerProvider.get()
}
