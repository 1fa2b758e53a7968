package garvavio

/**
 * Factories of the smart-form row modules, one per row kind.
 */
class GarvaVioModuleFactories(private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> AutoCompleteInputModule()
            else -> PhotoCaptureModule()
        }
    }

    companion object {
        @JvmField
        val AUTO_COMPLETE_MODULE = GarvaVioModuleFactories(0)
        @JvmField
        val PHOTO_CAPTURE_MODULE = GarvaVioModuleFactories(1)
    }
}
