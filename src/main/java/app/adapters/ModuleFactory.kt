/*
 * Acts as a no-argument function that builds a fresh object picked by index. The companion keeps
 * one shared factory for each index from 0 to 12.
 */
package app.adapters

/**
 *    Factory util to create object
 **/
class ModuleFactory(val index: Int) : () -> Any {

    companion object {
        val factory0 = ModuleFactory(0)
        val factory1 = ModuleFactory(1)
        val factory2 = ModuleFactory(2)
        val factory3 = ModuleFactory(3)
        val factory4 = ModuleFactory(4)
        val factory5 = ModuleFactory(5)
        val factory6 = ModuleFactory(6)
        val factory7 = ModuleFactory(7)
        val factory8 = ModuleFactory(8)
        val factory9 = ModuleFactory(9)
        val factory10 = ModuleFactory(10)
        val factory11 = ModuleFactory(11)
        val factory12 = ModuleFactory(12)
    }

    override fun invoke(): Any {
        // Indices 0 to 11 map to fixed types; 12 and any other value give an ItemDataHolder. For
        // example, factory11() returns a new AttachmentTypeHelper on each call.
        return when (index) {
            0 -> AccountTypeResolver()
            1 -> MetaItemHolder()
            2 -> ListenerDataHolder()
            3 -> ItemSourceHolder()
            4 -> ItemStateHolder()
            5 -> InputTypeResolver()
            6 -> PlaceholderItem()
            7 -> SecondaryDataHolder()
            8 -> EmptyItem()
            9 -> DataListenerHolder()
            10 -> GarvaVioAttachmentModule()
            11 -> AttachmentTypeHelper()
            else -> ItemDataHolder()
        }
    }

}
