package footprintdelegates

/**
 * Factory of the footprint list row module.
 */
class FootprintModuleFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any = FootprintModule()

    companion object {
        @JvmField
        val LOCATION_MODULE = FootprintModuleFactory(0)
    }
}
