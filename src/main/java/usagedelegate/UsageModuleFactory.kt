/*
 * Maps a type code to a newly made module object each time invoke runs. The companion holds one
 * factory per named type.
 */
package usagedelegate

import app.garvavio.module.ChartCompareBinding
import app.garvavio.module.DetailBinding
import app.garvavio.module.LegendBinding
import app.garvavio.module.ListBinding
import app.garvavio.module.PagerBinding
import app.garvavio.module.YearViewBinding

/**
 * Makes the module of a usage row: 0 compare, 1 projected usage, 2 time of use, 3 net usage,
 * 4 usage history, 5 up/down usage.
 */
class UsageModuleFactory(val type: Int) : Function0<Any> {

    /**
     * Builds a new instance on every call, so no two rows share a module.
     */
    override fun invoke(): Any {
        // Types 0 to 4 choose their own binding. Every other value, 5 included, falls to
        // ListBinding, so UsageModuleFactory(9) also gives a ListBinding.
        when (type) {
            0 -> return ChartCompareBinding()
            1 -> return DetailBinding()
            2 -> return LegendBinding()
            3 -> return PagerBinding()
            4 -> return YearViewBinding()
            else -> return ListBinding()
        }
    }

    /**
     * Each of these factories is made once and shared.
     */
    companion object {
        val COMPARE = UsageModuleFactory(0)
        val PROJECTED_USAGE = UsageModuleFactory(1)
        val TIME_OF_USE = UsageModuleFactory(2)
        val NET_USAGE = UsageModuleFactory(3)
        val USAGE_HISTORY = UsageModuleFactory(4)
        val UP_DOWN_USAGE = UsageModuleFactory(5)
    }
}
