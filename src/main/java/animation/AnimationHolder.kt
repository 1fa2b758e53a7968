package animation

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.layout.ButtonBarBinding
import app.layout.PaymentMethodBinding

/**
 * One bound group of views, in the shape its caller builds ([kind] names the layout): a payment
 * method bottom sheet (its binding and sheet card), a title/value row ([bind], kind 1), or a root and
 * three views of a layout (22 the choose-address screen: button bar, address list, bottom layout;
 * 18 the module icon row: row, icon, name).
 */
class AnimationHolder(
    val rootView: View?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) {
    var sheetBinding: PaymentMethodBinding? = null
    var sheet: CardView? = null

    constructor(binding: PaymentMethodBinding, sheet: CardView) : this(sheet, null, null, null, 0) {
        this.sheetBinding = binding
        this.sheet = sheet
    }

    // kind 1: a title/value row
    val root: LinearLayout
        get() = rootView as LinearLayout

    // kind 22: the choose-address screen
    val buttonBar: ButtonBarBinding
        get() = first as ButtonBarBinding
    val recyclerView: RecyclerView
        get() = second as RecyclerView

    /**
     * Ends any animation still running on the sheet.
     */
    fun stop() {
        sheet?.animate()?.cancel()
        sheet?.clearAnimation()
    }

    companion object {
        @JvmStatic
        fun bind(row: View): AnimationHolder = AnimationHolder(row as LinearLayout, null, null, null, 1)
    }
}
