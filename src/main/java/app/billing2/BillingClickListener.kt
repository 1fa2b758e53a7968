/*
 * Handles clicks on the auto-pay screen, with type choosing the action: 0 logs and opens the
 * ENROLL_AUTO_PAY module, 1 shows an Edit/Delete popup anchored to the clicked view, and any other
 * value calls fetchAutoPay on the fragment.
 */
package app.billing2

import android.view.Gravity
import android.view.View
import app.cache.sync.LabelHelper
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class BillingClickListener(private val _this: AutoPayFragment, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                _this.trackUserBehaviour("Billing", "Auto Payment", "Click_EnrollInAutoPay_OpenAutoPaymentEnrollmentPageStep1", "BIL_01_01_16")
                UiHelper.openModule(view.context, "ENROLL_AUTO_PAY", null)
            }
            1 -> {
                val menuItems = arrayListOf<ScmMenuItem>()
                menuItems.add(ScmMenuItem("Edit", LabelHelper.getResourceLabel(R.string.ML_Edit)))
                // Delete is listed only when the user has read right for this key; Edit is always
                // present.
                if (AppUtils.hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly")) {
                    menuItems.add(ScmMenuItem("Delete", LabelHelper.getResourceLabel(R.string.ML_Msg_UnEnroll)))
                }
                val actionHelper = PdfActionHelper(view.context, view).apply {
                    setMenuItems(menuItems)
                    // Menu choices go to AutoPaymentListener with the same fragment, and the menu
                    // opens aligned to the end side.
                    onItemClickListener = AutoPaymentListener(_this)
                }
                actionHelper.showMenu(Gravity.END)
            }
            else -> {
                _this.fetchAutoPay()
            }
        }
    }
}
