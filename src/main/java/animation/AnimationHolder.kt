package animation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.layout.ButtonBarBinding
import app.layout.PaymentMethodBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import nav.Callback

/**
 * Four slots in the order the screen passes them, shared by several small layouts and two bottom
 * sheets; [kind] tells which: 17 splash (root, content, splash image, version text), 18 module
 * icon row (root, root, icon, title), 19 result page (root, button, message, title), 20 device
 * selection (root, action layout, button bar, list), 21 EV option row (root, image, root, title),
 * 22 choose address (root, button bar, list, bottom layout), 25 you-may-also card (card, list, top
 * layout, title), 1 a media list ([inflate]: root, list), 2 a label/value row ([bind]: root), 3 the
 * footprint type sheet (card, behavior, close icon), 4 the payment method sheet (card, sheet
 * binding).
 */
class AnimationHolder(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) {

    constructor(card: CardView) : this(card, BottomSheetBehavior.from(card), card.findViewById<View>(R.id.crossIcon), null, 3)

    constructor(sheet: PaymentMethodBinding, card: CardView) : this(card, sheet, null, null, 4)

    val root: View get() = first as View
    val buttonBar: ButtonBarBinding get() = (if (kind == 20) third else second) as ButtonBarBinding
    val recyclerView: RecyclerView
        get() = (when (kind) {
            20 -> fourth
            22 -> third
            else -> second
        }) as RecyclerView
    val icon: IconTextView get() = third as IconTextView
    val title: SCMTextView get() = fourth as SCMTextView
    val topContentLayout: View get() = third as View
    val imgEVOption: SCMImageView get() = second as SCMImageView
    val rootLayout: View get() = third as View
    val tvEVOptionTitle: SCMTextView get() = fourth as SCMTextView
    val content: View get() = second as View
    val splashImage: View get() = third as View
    val versionText: View get() = fourth as View
    /** Media list (kind 1): the text shown when the list is empty and the loading wheel. */
    val emptyView: View get() = third as View
    val progressWheel: View get() = fourth as View

    val behavior: BottomSheetBehavior<*>? get() = second as? BottomSheetBehavior<*>
    val bottomSheetBehavior: Any? get() = second
    val closeIcon: View? get() = third as View?

    /** Outside touches on the footprint type sheet collapse it. */
    val spanClickHandler = Callback { collapse() }

    fun collapse() {
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /** Cancels any animation still running on the sheet card. */
    fun stop() {
        root.animate().cancel()
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = AnimationHolder(view, null, null, null, 2)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): AnimationHolder {
            val root = inflater.inflate(R.layout.fragment_media_list, container, false)
            val list = root.findViewById<RecyclerView>(R.id.recyclerView)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.recyclerView))
            return AnimationHolder(root, list, root.findViewById(R.id.emptyView), root.findViewById(R.id.progressWheel), 1)
        }
    }
}
