/*
 * Six shared factory instances, indexed 0 to 5, each build a fresh module object on every invoke
 * call.
 */
package ui.modules

class ModuleFactory(index:Int) : Function0<Any?>{

    companion object {

        @JvmField
        val firstModule:ModuleFactory = ModuleFactory(0)
        @JvmField
        val secondModule:ModuleFactory = ModuleFactory(1)
        @JvmField
        val thirdModule:ModuleFactory = ModuleFactory(2)
        @JvmField
        val fourthModule:ModuleFactory = ModuleFactory(3)
        @JvmField
        val fifthModule:ModuleFactory = ModuleFactory(4)
        @JvmField
        val sixthModule:ModuleFactory = ModuleFactory(5)
    }
    override fun invoke(): Any {
        // Indexes 0 to 4 pick a specific module. Any other index, including negative ones, falls
        // through to Settings2.
        return when (index) {
            0-> {  ClickListenerAdapter() }
            1-> { GuestUserObserver() }
            2-> { AccountModule() }
            3-> { BillingHistoryDetailModule() }
            4->{ ItemSelectionListener() }
            else-> { Settings2() }
        }
    }
    val index:Int = index
}
