/*
 * Selects which module object a LazyProvider creates, using a kind code carried by four predefined
 * instances.
 */
package app.service

class ModuleFactory(val kind: Int) : kotlin.Function0<Any> {
    companion object{
        val CHARGER_MODULE: ModuleFactory = ModuleFactory(0)
        val STATION_MODULE: ModuleFactory = ModuleFactory(1)
        val CONNECTOR_MODULE: ModuleFactory = ModuleFactory(2)
        val VEHICLE_MODULE: ModuleFactory = ModuleFactory(3)
    }

    override operator fun invoke(): Any {
        var kind1: Int = this.kind
        // Kinds 0, 1 and 2 map to their own classes; any other value, including 3, yields a
        // NetworkMonitor.
        return (if (kind1 == 0) ConnectionMonitor() else if (kind1 == 1) ServiceWithConfig() else if (kind1 == 2) SyncService() else NetworkMonitor()) as Any
    }
}
