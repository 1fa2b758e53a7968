/*
 * No-argument factory whose constants build a new module on each invoke; the result is typed Any,
 * so callers must cast it to use it.
 */
package app.billing.dashboard

import app.menu.ItemSelectionAdapter

fun interface ModuleFactory {
    operator fun invoke(): Any

    companion object {
        val FACTORY_0 = ModuleFactory { ItemSelectionAdapter() }
        val FACTORY_1 = ModuleFactory { BillUsageModule() }
        val FACTORY_2 = ModuleFactory { LoginProblemFragment() }
        val FACTORY_3 = ModuleFactory { Callback() }
        val FACTORY_4 = ModuleFactory { Settings2() }
        val FACTORY_5 = ModuleFactory { MessageListFragment() }
    }
}
