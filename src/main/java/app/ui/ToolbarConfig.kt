/*
 * Collects the settings for one toolbar: toolbar text, centre title, left action, right buttons,
 * colors and a margin that doubles as elevation. Setters raise the matching has* flag or set the
 * type to 1 together with the values. Some properties are aliases: toolbarText stores into the
 * accessibility text, elevation into margin, and actionBtnText into centerText. The companion
 * gives Java callers static wrappers.
 */
package app.ui

import android.view.View
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class ToolbarConfig {

    var hasToolbarText = false
    /**
     * Starts at 2; setToolbarText switches it to 1.
     */
    var toolbarType: Int = 2
    var toolbarAccessibilityText: String = ""
    var hasCenterText = false
    var centerText: String = ""
    var centerType: Int = 2
    var hasRightIcon = false
    /**
     * Null until setRightIcon or setRightButtons runs. Each call replaces the whole list.
     */
    var rightButtons: ArrayList<ToolbarAction>? = null
    var rightText: String = ""
    var rightIconType: Int = 2
    var rightListener: View.OnClickListener? = null
    var hasLeftIcon = false
    var leftText: String? = ""
    var leftAccessibilityText: String = ""
    var leftIconType: Int = 2
    var leftListener: View.OnClickListener? = null
    /**
     * Defaults to int_20, while setLeftIcon defaults its padding to int_15.
     */
    var leftPadding: Int = AppUtils.getIntegerResource(R.integer.int_20)
    var hasCenterAction = false
    var hasLeftAction = false
    /**
     * A color resource id, whereas iconColor holds an already resolved color value.
     */
    var backgroundColor: Int = R.color.toolbar_background_color
    var iconColor: Int = AppUtils2.getColor(R.color.toolbar_controller_color)
    /**
     * A pixel size converted from the margin_8dp dimension.
     */
    var margin: Float = UiHelper.getDimensionPixels(R.dimen.margin_8dp).toFloat()

    /** The toolbar text, kept as its accessibility text (see setToolbarText). */
    var toolbarText: String
        get() = toolbarAccessibilityText
        /**
         * Renamed on the JVM because the setter's default name would clash with the
         * setToolbarText(String) method.
         */
        @JvmName("applyToolbarText")
        set(value) = setToolbarText(value)

    /**
     * The app bar elevation, kept in margin (ToolbarElevationRunnable applies margin as elevation).
     */
    var elevation: Float
        get() = margin
        set(value) {
            margin = value
        }

    /**
     * Restores the 8dp default, which also resets elevation since the two share this field.
     */
    fun resetMargin() {
        margin = UiHelper.getDimensionPixels(R.dimen.margin_8dp).toFloat()
    }

    fun setLeftIcon(
        text: String?,
        listener: View.OnClickListener? = null,
        icon: Int = 2,
        accessibilityText: String = "",
        padding: Int = AppUtils.getIntegerResource(R.integer.int_15)
    ) {
        // Marks the left action present and overwrites every left setting, padding included.
        hasLeftAction = true
        leftText = text
        leftListener = listener
        leftIconType = icon
        leftAccessibilityText = accessibilityText
        leftPadding = padding
    }

    fun setRightIcon(
        text: String?,
        listener: View.OnClickListener? = null,
        icon: Int = 2,
        accessibilityText: String = "",
        spacing: Int = AppUtils.getIntegerResource(R.integer.int_15)
    ) {
        // Default icon type is 2 and default spacing is int_15.
        setRightButtons(text, listener, icon, accessibilityText, spacing)
    }

    fun setToolbarText(toolBarAccessibilityText: String) {
        this.toolbarAccessibilityText = toolBarAccessibilityText
        // Sets the type to 1 and leaves hasToolbarText as it is.
        toolbarType = 1
    }

    /** The title in the middle of the toolbar (see setCenterText). */
    fun setTitleText(centerType: Int, centerText: String) = setCenterText(centerType, centerText)

    /** A dialog toolbar's action text, which is its centre title. */
    var actionBtnText: String
        get() = centerText
        set(value) {
            centerText = value
        }

    fun setCenterText(centerType: Int, centerText: String) {
        hasCenterText = true
        this.centerText = centerText
        this.centerType = centerType
    }

    fun setRightButtons(
        text: String?,
        listener: View.OnClickListener?,
        icon: Int,
        accessibilityText: String,
        spacing: Int
    ) {
        // A fresh single-item list, so any earlier right buttons are dropped.
        val rightButtons = ArrayList<ToolbarAction>()
        // Spacing is passed by name because the fifth position of that constructor is taken by the
        // default spacing parameter.
        val rightButton = ToolbarAction(text, listener, icon, accessibilityText, spacing = spacing)
        rightButtons.add(rightButton)
        hasRightIcon = true
        this.rightButtons = rightButtons
    }

    companion object {
        @JvmStatic
        fun setToolbarText(config: ToolbarConfig, text: String) = config.setToolbarText(text)

        @JvmStatic
        fun resetMargin(config: ToolbarConfig) = config.resetMargin()

        @JvmStatic
        fun applyDefaults(config: ToolbarConfig) = config.resetMargin()
    }
}
