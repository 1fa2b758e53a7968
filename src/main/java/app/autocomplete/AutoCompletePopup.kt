/*
 * Sizes and places a PopupWindow that drops down under an anchor view to show autocomplete
 * suggestions. Callers set anchorView, contentView and the size, limit and gravity fields, then
 * call show or showDropDown with an item count and a precomputed items height. show takes padding
 * from the window background, recomputes maxHeight and maxWidth from the space below the anchor
 * and the display width, and measures the content. It then either updates the visible window or
 * shows it for the first time. If the computed height comes out as zero, the popup is dismissed
 * and both content references are cleared.
 */
package app.autocomplete

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import androidx.core.view.ViewCompat

class AutoCompletePopup(context: Context) {
    @JvmField
    var anchorView: View? = null
    /**
     * Recomputed on every show from the space below the anchor plus the background padding, then
     * capped by heightLimit.
     */
    var maxHeight: Int = Int.MAX_VALUE
    var maxWidth: Int = Int.MAX_VALUE
    val context: Context = context
    /**
     * Reused buffer that show fills from the background drawable's padding, or empties when the
     * window has no background.
     */
    val backgroundPadding: Rect = Rect()
    /**
     * Set to minus the background's top padding when a background exists; without a background it
     * keeps its previous value.
     */
    var verticalOffset: Int = 0
    @JvmField
    var width: Int = -2
    @JvmField
    var height: Int = -2
    val window: PopupWindow = PopupWindow(context)
    // Another name callers use for window.
    @JvmField
    val popupWindow: PopupWindow = window

    // Another name callers use for show.
    fun showDropDown(itemCount: Int, itemsHeight: Int) = show(itemCount, itemsHeight)
    @JvmField
    var contentView: ViewGroup? = null
    @JvmField
    var gravity: Int = 0
    /**
     * Caps applied on top of the screen-derived maxHeight and maxWidth; at Int.MAX_VALUE they
     * never bind.
     */
    @JvmField
    var heightLimit = Int.MAX_VALUE
    @JvmField
    var widthLimit = Int.MAX_VALUE

    init {
        window.inputMethodMode = 1
    }

    /**
     * Measures the content and shows the popup below the anchor, or updates it when already visible.
     * [itemsHeight] is used as the height whenever [itemCount] is positive.
     */
    fun show(itemCount: Int, itemsHeight: Int) {
        // Throws if anchorView was never set; a detached anchor makes the call return before
        // anything is measured or shown.
        val anchor = this.anchorView!!
        if (!ViewCompat.isAttachedToWindow(anchor)) {
            return
        }
        val window = this.window
        val background = window.background
        val backgroundPadding = this.backgroundPadding
        val verticalPadding: Int
        val horizontalPadding: Int
        if (background != null) {
            background.getPadding(backgroundPadding)
            val top = backgroundPadding.top
            // Example: padding of 8 on top and bottom and 4 on each side gives verticalPadding 16,
            // horizontalPadding 8 and verticalOffset -8.
            verticalPadding = backgroundPadding.bottom + top
            horizontalPadding = backgroundPadding.left + backgroundPadding.right
            this.verticalOffset = -top
        } else {
            backgroundPadding.setEmpty()
            verticalPadding = 0
            horizontalPadding = 0
        }
        val ignoreBottomDecorations = window.inputMethodMode == 2
        val maxAvailableHeight = window.getMaxAvailableHeight(this.anchorView!!, this.verticalOffset, ignoreBottomDecorations)
        // With a 1080-pixel display and that padding, availableWidth is 1072, so maxWidth becomes
        // min(8 + 1072, widthLimit), which is 1080 by default.
        val availableWidth = context.resources.displayMetrics.widthPixels - horizontalPadding
        this.maxHeight = Math.min(maxAvailableHeight + verticalPadding, this.heightLimit)
        this.maxWidth = Math.min(horizontalPadding + availableWidth, this.widthLimit)
        var contentHeight: Int
        if (this.height == -1) {
            contentHeight = this.maxHeight
        } else {
            val widthMode = this.width
            // Wrap mode lets the content pick any width up to availableWidth; match mode and
            // explicit widths force an exact width.
            val widthSpec = if (widthMode != -2) {
                if (widthMode != -1) {
                    View.MeasureSpec.makeMeasureSpec(widthMode, View.MeasureSpec.EXACTLY)
                } else {
                    View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
                }
            } else {
                View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST)
            }
            this.contentView!!.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxAvailableHeight, View.MeasureSpec.AT_MOST))
            val measuredHeight = this.contentView!!.measuredHeight
            var extraHeight = 0
            // Padding is added only to a non-empty measurement, so empty content stays at 0; in
            // wrap mode with no items, the showing branch then dismisses the popup.
            if (measuredHeight > 0) {
                val paddedTop = this.contentView!!.paddingTop + verticalPadding
                extraHeight = this.contentView!!.paddingBottom + paddedTop
            }
            // Example: a measured 300 plus 10 of content padding plus 16 of background padding
            // gives 326, then capped by maxHeight.
            contentHeight = Math.min(measuredHeight + extraHeight, this.maxHeight)
        }
        val noInputMethod = window.inputMethodMode == 2
        PopupWindowCompat.setWindowLayoutType(window, 1002)
        if (window.isShowing) {
            // While showing in full-height mode, the window's size is reset first: width -1 only
            // in match mode, else 0; height 0 when the input method mode is 2, else -1.
            if (this.height == -1) {
                val newWidth = if (this.width == -1) -1 else 0
                if (noInputMethod) {
                    window.width = newWidth
                    window.height = 0
                } else {
                    window.width = newWidth
                    window.height = -1
                }
            }
            val requestedWidth = when (val widthMode = this.width) {
                -1 -> -1
                -2 -> this.anchorView!!.width
                else -> widthMode
            }
            val clampedWidth = Math.min(requestedWidth, this.maxWidth)
            val popupWidth = if (clampedWidth < 0) -1 else clampedWidth
            val heightMode = this.height
            // Full-height mode replaces the measured height with -1 unless the mode is 2; an
            // explicit height replaces it; wrap mode keeps the measured value.
            if (heightMode == -1) {
                if (!noInputMethod) {
                    contentHeight = -1
                }
            } else if (heightMode != -2) {
                contentHeight = heightMode
            }
            // A positive itemCount overrides all of this: 3 items at 330 with a maxHeight of 600
            // give 330.
            var popupHeight = Math.min(if (itemCount <= 0) contentHeight else itemsHeight, this.maxHeight)
            if (popupHeight < 0) {
                popupHeight = -1
            }
            window.isOutsideTouchable = true
            // After this, contentView is null, so a later show outside full-height mode would
            // throw when measuring unless a new contentView is set.
            if (popupHeight == 0) {
                window.dismiss()
                window.contentView = null
                this.contentView = null
            } else {
                window.update(this.anchorView, 0, this.verticalOffset, popupWidth, popupHeight)
            }
        } else {
            // First show: unlike the update path, a negative width is not remapped, and the height
            // follows the same mode rules computed inline.
            val requestedWidth = when (val widthMode = this.width) {
                -1 -> -1
                -2 -> this.anchorView!!.width
                else -> widthMode
            }
            val popupWidth = Math.min(requestedWidth, this.maxWidth)
            val heightMode = this.height
            val popupHeight = Math.min(
                if (itemCount <= 0) {
                    if (heightMode != -1) (if (heightMode == -2) contentHeight else heightMode) else -1
                } else {
                    itemsHeight
                },
                this.maxHeight
            )
            window.width = popupWidth
            window.height = popupHeight
            window.isClippingEnabled = true
            window.isOutsideTouchable = true
            PopupWindowCompat.showAsDropDown(window, this.anchorView!!, 0, this.verticalOffset, this.gravity)
        }
    }

    companion object {
        /**
         * A builder for an autocomplete on [source]; its build() attaches the popup to the field.
         */
        @JvmStatic
        fun on(source: EditText?): AutocompleteBuilder = AutocompleteBuilder().also { it.source = source }

        // Other names callers use for on (builder, with the popup's elevation, is in
        // AutocompleteFactories.kt).
        @JvmStatic
        fun create(source: EditText?): AutocompleteBuilder = on(source)
    }
}
