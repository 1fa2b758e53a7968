package app.module

import app.faq.FaqItem
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper

/**
 * One module entry of a menu, tab row or list, known by its module id [key]; its title and icon
 * come from ModuleHelper.
 */
class NotificationType(val key: String) : FaqItem {

    /**
     * The module's title in the current language.
     */
    val label: String
        get() = ModuleHelper.getModuleTitle(key)

    // Another name callers use for key.
    val code: String
        get() = key

    /**
     * String resource of the module's icon glyph, 0 for a module without one.
     */
    val iconRes: Int
        get() = ModuleHelper.moduleTitleResIds[key] ?: 0

    override fun getDisplayName(): String = label

    /**
     * The icon glyph that a module row shows under its title.
     */
    override val helpText: String
        get() = if (iconRes != 0) AppUtils.getStringResource(iconRes) else ""
}
