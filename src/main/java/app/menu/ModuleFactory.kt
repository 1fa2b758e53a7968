package app.menu

import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

/**
 * Each constant is a factory. The dimension ones return pixel sizes as an Int typed Any.
 */
enum class ModuleFactory : ()->Any {
    MODULE_FACTORY {
        override fun invoke(): Any {
            // Every call creates a new adapter.
            return ItemSelectionAdapter()
        }
    },
    DIMEN_8DP_FACTORY {
        override fun invoke(): Any {
            return UiHelper.getDimensionPixels(R.dimen.margin_8dp)
        }
    },
    DIMEN_150DP_FACTORY {
        override fun invoke(): Any {
            return UiHelper.getDimensionPixels(R.dimen.margin_150dp)
        }
    }
}
