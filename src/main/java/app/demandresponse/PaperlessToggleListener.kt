/*
 * Switches the paperless billing fragment between two panels on click. eventType 0 opens the
 * ENROLL_PAPERLESS_BILLING module when a context is available, shows the LinearLayout panel and
 * hides the ConstraintLayout panel. Any other value reverses the two panels. Both branches require
 * owner.binding to be non-null.
 */
package app.demandresponse

import android.view.View
import android.widget.LinearLayout
import bindings.ConstraintLayoutBinding
import app.ui.util.UiHelper
import app.ui.util.gone
import app.ui.util.visible

class PaperlessToggleListener(private val owner: PaperlessBillingFragment, private val eventType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (eventType) {
            0 -> {
                if (owner.context != null) {
                    UiHelper.openModule(owner.requireContext(), "ENROLL_PAPERLESS_BILLING", null)
                }
                ((owner.binding!!.correlationId as android.support.v4.media.MapTypeSheetBinding).b as LinearLayout).visible()
                (owner.binding!!.url as ConstraintLayoutBinding).root.gone()
            }
            else -> {
                ((owner.binding!!.correlationId as android.support.v4.media.MapTypeSheetBinding).b as LinearLayout).gone()
                (owner.binding!!.url as ConstraintLayoutBinding).root.visible()
            }
        }
    }
}
