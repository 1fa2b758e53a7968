package app.adapter

/**
 * Factories of the demand response event row modules: 0 upcoming/active rows, 1 previous rows.
 */
class DrModuleFactories(private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> DrEventItemModule()
            else -> DrEventPastItemModule()
        }
    }

    companion object {
        @JvmField
        val ITEM_MODULE = DrModuleFactories(0)
        @JvmField
        val PAST_ITEM_MODULE = DrModuleFactories(1)
    }
}
