package evdelegates

/**
 * Factory of the charging station row module.
 */
class ChargingStationModuleFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any = ChargingStationModule()

    companion object {
        @JvmField
        val STATION_MODULE = ChargingStationModuleFactory(0)
    }
}
