/*
 * Holds one profile list row and builds its binding by hand in init. The six child views are
 * looked up in a fixed order, and each lookup is made only if the one before it succeeded. The
 * first child that is missing stops the chain, and the constructor then throws, naming that view's
 * id. The listener is read by the row's click listeners to start editing a field.
 */
package profile

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.ViewSwitcherBinding
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView

class ProfileItemViewHolder(view: View, val listener: ProfileFieldEditor?, mContext: Context) :
    ProfileBaseViewHolder(view) {

    val binding: ViewSwitcherBinding

    init {
        // Id of the view looked up last; reported when that view is missing
        var id = R.id.btnStatus
        var result: ViewSwitcherBinding? = null
        // The cast is nullable, so a missing view gives null, but a view of a different class
        // throws ClassCastException.
        val btnStatus = ViewBindings.findChildViewById<View>(view, R.id.btnStatus) as SCMButton?
        if (btnStatus != null) {
            id = R.id.icRightArrow
            val icRightArrow = ViewBindings.findChildViewById<View>(view, R.id.icRightArrow) as IconTextView?
            if (icRightArrow != null) {
                id = R.id.rightBarrier
                val rightBarrier = ViewBindings.findChildViewById<View>(view, R.id.rightBarrier) as Barrier?
                if (rightBarrier != null) {
                    id = R.id.tvSubTitle
                    val tvSubTitle = ViewBindings.findChildViewById<View>(view, R.id.tvSubTitle) as SCMTextView?
                    if (tvSubTitle != null) {
                        id = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as SCMTextView?
                        if (tvTitle != null) {
                            id = R.id.tvTitle2
                            val tvTitle2 = ViewBindings.findChildViewById<View>(view, R.id.tvTitle2) as SCMTextView?
                            if (tvTitle2 != null) {
                                // The root view itself must be a ConstraintLayout, or this cast
                                // throws.
                                result = ViewSwitcherBinding(
                                    view as ConstraintLayout,
                                    btnStatus,
                                    icRightArrow,
                                    rightBarrier,
                                    tvSubTitle,
                                    tvTitle,
                                    tvTitle2,
                                    7
                                )
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the missing one; for example, if btnStatus
        // and icRightArrow exist but rightBarrier does not, the message names rightBarrier.
        binding = result
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
