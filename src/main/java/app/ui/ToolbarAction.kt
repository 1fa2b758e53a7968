/*
 * Holds one toolbar button: its text, click listener, icon type, spacing, tint and accessibility
 * text. Through the Drawn overrides it exposes text, tint and accessibility text. The second
 * constructor delegates to the first and then sets an order among the right buttons and a text
 * size.
 */
package app.ui

import android.view.View
import com.braintreepayments.api.k_2
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class ToolbarAction : k_2.Drawn {
    val text: String?

    var enabled: Boolean = false

    var checked: Boolean = false

    /** Marks an action that can be toggled between checked and unchecked. */
    var tempCheckable: Boolean = false

    var selected: Boolean = false

    var label: String = ""

    val accessibilityText: String

    /**
     * The icon type passed as `icon`, which defaults to 2.
     */
    val iconRes: Int

    var parent: ToolbarAction? = null
    var highlighted: Boolean = false
    val spacing: Int
    val tint: Int
    val listener: View.OnClickListener?

    constructor(
        text: String?,
        listener: View.OnClickListener? = null,
        icon: Int = 2,
        accessibilityText: String = "",
        spacing: Int = AppUtils.getIntegerResource(
            R.integer.int_15
        ),
        tint: Int = AppUtils2.getColor(R.color.toolbar_controller_color)
    ) {
        // When no spacing or tint is passed, they come from the int_15 integer resource and the
        // toolbar controller color, read again on each construction.
        this.text = text
        this.listener = listener
        this.iconRes = icon
        this.accessibilityText = accessibilityText
        this.spacing = spacing
        this.tint = tint
    }

    /**
     * An action placed at `order` among the right buttons, its text sized textSizeRes.
     */
    constructor(
        text: String?,
        listener: View.OnClickListener?,
        order: Int,
        accessibilityLabel: String,
        textSizeRes: Int
    ) : this(text, listener, accessibilityText = accessibilityLabel) {
        // Property initializers, including order = 0 and textSize = 0, run inside the delegated
        // constructor, so these assignments are the ones that remain.
        this.order = order
        this.textSize = textSizeRes
    }

    var order: Int = 0

    /** The text size given by the action; 0 keeps the toolbar's. */
    var textSize: Int = 0

    override fun drawnText(): String? = text

    override fun drawnTint(): Int = tint

    /**
     * Gives the accessibility text, not the mutable `label` field.
     */
    override fun drawnLabel(): String = accessibilityText
}
