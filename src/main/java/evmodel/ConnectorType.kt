package evmodel

import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

/**
 * One connector kind of a station: its name, how many ports and the charging level.
 */
class ConnectorType(val station: ChargingStationUpdated, val name: String, val count: String, val level: String)
