/*
 * Handles taps on a payment method's expiry icon and its more-options icon, with the behavior
 * fixed by the mode chosen at construction. In menu mode it builds a list of up to two actions,
 * set-as-default and remove, each gated by its own checks. It hands them to a popup anchored on
 * the tapped view and routes item taps back to the same listener along with the payment method.
 * The listener is told the menu opened only after the menu is shown.
 */
package payment.ui

import android.view.Gravity
import android.view.View
import adapterdelegates.ActionItemClickListener
import app.cache.sync.LabelHelper
import app.menu.ScmMenuItem
import app.model.contact.PaymentProfile
import app.payment.adapter.PaymentMethodListener
import app.popup.PdfActionHelper
import app.resources.ResourceUtils
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R

/**
 * The mode picks what a click does: 0 shows the expiry warning, any other value opens the options menu.
 * The two public constructors take the same types and differ only in argument order.
 */
class PaymentMethodClickListener private constructor(private val mode: Int, private val paymentMethod: PaymentProfile, private val listener: PaymentMethodListener?) : View.OnClickListener {
     constructor(listener: PaymentMethodListener?, paymentMethod: PaymentProfile) : this(0, paymentMethod, listener)

     // opens the options menu of the payment method
     constructor(paymentMethod: PaymentProfile, listener: PaymentMethodListener?) : this(1, paymentMethod, listener)

     override fun onClick(view : View) {
        when (mode) {
            0 -> listener?.showExpiryWarning(paymentMethod)
            else -> {
                val menu = PdfActionHelper(view.context, view)
                val list = java.util.ArrayList<ScmMenuItem>()
                // Set-as-default is offered only for a method that is neither already default nor
                // expired, and only when the resource check also passes.
                if (!paymentMethod.isDefault && !paymentMethod.isExpired() && ResourceUtils.isHiddenItem(
                        "MyAccount.DefaultPayment")) {
                    list.add(
                        ScmMenuItem(
                            "PAYMENT_DEFAULT",
                            LabelHelper.getResourceLabel(
                                R.string.ML_SetAsDefaultAccount
                            ),
                            null
                        ))
                }
                // Remove depends solely on the read-right check, so the list handed to the popup
                // can end up empty.
                if (AppUtils.hasReadRightForAddress("MyAccount.PaymentInformation.DeleteIcon.EditOnly"))
                list.add(
                    ScmMenuItem(
                        "PAYMENT_DELETE",
                        LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_Remove),
                        null
                    )
                )
                menu.setMenuItems(list)
                menu.onItemClickListener = ActionItemClickListener(2, listener, paymentMethod)
                menu.showMenu(Gravity.START)
                listener?.onMenuOpened()
            }
        }
    }
}
