package connectors

import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

/**
 * One connector row of a charging station: its type, how many chargers have it, and the charger
 * level; details is the station it belongs to (for the price).
 */
class ConnectorDetail(
    val details: ChargingStationUpdated,
    val connectorType: String,
    val available: String,
    val phase: String
)
