package app.listener

import android.view.View
import android.widget.LinearLayout
import app.layout.ButtonBarBinding
import com.github.mikephil.charting.charts.CombinedChart

/**
 * Views of a card or screen with six bound children (for example the EV card, kind 17: first the
 * card layout, fifth the model text, sixth the battery text; the not-eligible auto-pay card, kind 30:
 * sixth the options icon). [kind] names the layout.
 */
class ChartCompareViews(
    val root: View,
    val first: View,
    val second: View,
    val third: View,
    val fourth: View,
    val fifth: View,
    val sixth: View,
    val kind: Int
) {
    fun rootLayout(): View = root

    /** The change-password screen's Submit/Cancel bar (kind 13); its root is kept as [first]. */
    lateinit var buttonBar: ButtonBarBinding

    constructor(root: View, buttonBar: ButtonBarBinding, second: View, third: View, fourth: View, fifth: View, sixth: View, kind: Int) :
        this(root, buttonBar.root, second, third, fourth, fifth, sixth, kind) {
        this.buttonBar = buttonBar
    }

    // Kind 13 (change password): the confirm, current and new password fields and the hint list.
    val eltConfirmPassword: View
        get() = third
    val eltCurrentPassword: View
        get() = fourth
    val eltNewPassword: View
        get() = fifth
    val hintContainer: LinearLayout
        get() = sixth as LinearLayout

    // Kind 14 (the usage compare card): help icon, chart, legend row and progress bar, in the
    // order ChartCompareBinding passes them.
    val helpIcon: View
        get() = first
    val chartCompare: CombinedChart
        get() = second as CombinedChart
    val legendContainer: LinearLayout
        get() = third as LinearLayout
    val progressBar: View
        get() = fifth

    /** The options icon of the auto-pay card that is not eligible (kind 30). */
    val threeDots: View
        get() = sixth
}
