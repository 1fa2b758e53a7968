/*
 * Describes one FAQ module as an FaqItem: a display name, a help text resolved from the module id,
 * and value equality over its four constructor properties. getDisplayName prefers controlText and
 * uses moduleName only when controlText is empty. helpText looks up a string resource each time it
 * is read rather than storing one. equals, hashCode and toString all use the same four fields, so
 * equal modules hash alike.
 */
package app.faq

import app.faq.FaqItem
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R

class FaqModule(
    val moduleName: String,
    val moduleId: Int,
    val controlText: String,
    val faqCount: Int
) : FaqItem {
    /**
     * With controlText "" and moduleName "Billing" the result is "Billing"; any non-empty
     * controlText wins, even one made only of spaces.
     */
    override fun getDisplayName(): String {
        return if (controlText.isEmpty()) moduleName else controlText
    }

    // module titles fall back to the generic help icon when no title is registered
    override val helpText: String
        get() = when (moduleId) {
            // Most ids map to a key in ModuleHelper.moduleTitleResIds; for example id 6 reads the
            // resource stored under "USAGE".
            1 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "HOME"
                ) ?: R.string.scm_help_icon
            )
            6 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "USAGE"
                ) ?: R.string.scm_help_icon
            )
            2 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "BILLING"
                ) ?: R.string.scm_help_icon
            )
            15 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "OUTAGE"
                ) ?: R.string.scm_help_icon
            )
            // Id 8 skips the map and uses the help icon resource directly, as ids 19 and 20 use
            // their own fixed resources.
            8 -> AppUtils.getStringResource(R.string.scm_help_icon)
            3 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "MENU_MY_ACCOUNT"
                ) ?: R.string.scm_help_icon
            )
            19 -> AppUtils.getStringResource(R.string.scm_icon_reg_faq)
            20 -> AppUtils.getStringResource(R.string.scm_icon_connect_me_faq)
            21 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "SERVICES"
                ) ?: R.string.scm_help_icon
            )
            22 -> AppUtils.getStringResource(
                ModuleHelper.moduleTitleResIds.get(
                    "EFFICIENCY"
                ) ?: R.string.scm_help_icon
            )
            else -> AppUtils.getStringResource(R.string.scm_help_icon)
        }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is FaqModule) return false

        if (moduleId != o.moduleId) return false
        if (moduleName != o.moduleName) return false
        if (controlText != o.controlText) return false
        return faqCount == o.faqCount
    }

    /**
     * Folds in the same fields that equals compares, multiplying by 31 at each step, so equal
     * modules always get equal hashes; faqCount is added as its raw Int value.
     */
    override fun hashCode(): Int {
        var result: Int = moduleId
        result = 31 * result + moduleName.hashCode()
        result = 31 * result + controlText.hashCode()
        result = 31 * result + faqCount
        return result
    }

    override fun toString(): String {
        return "FaqModule(moduleId=$moduleId, moduleName=$moduleName, controlText=$controlText, faqCount=$faqCount)"
    }

}
