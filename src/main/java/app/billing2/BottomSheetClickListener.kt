/*
 * Handles clicks on a bottom sheet, with kind choosing the branch. Kind 0 confirms unenrolling
 * from auto pay in AutoPayFragment. It collapses the sheet, takes the first payment method, clears
 * the list and shows the direct debit details. It then records that method's token and asks the
 * view model to delete auto pay for it. Other kinds dismiss the sheet.
 */
package app.billing2

import android.view.View
import app.sheet.BottomSheetHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetClickListener(private val owner: BottomSheetHolder, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val callback: AutoPayView? = owner.actionListener
                if (callback != null) {
                    // The action listener must be an AutoPayFragment, or this cast throws.
                    val fragment: AutoPayFragment = callback as AutoPayFragment
                    val bottomSheetHolder: BottomSheetHolder? = fragment.unenrollBottomSheet
                    if (bottomSheetHolder != null) {
                        (bottomSheetHolder.behavior as BottomSheetBehavior<*>).setState(4)
                    }
                    val paymentMethods = fragment.paymentMethods
                    // The loop body runs at most once; an empty list deletes nothing and leaves
                    // the sheet collapsed.
                    for (paymentMethod in paymentMethods) {
                        paymentMethods.clear()
                        fragment.showDirectDebitDetails()
                        fragment.hideKeyboard()
                        val token = paymentMethod.token
                        fragment.selectedPaymentToken = token
                        fragment.viewModel.deleteAutoPay(token)
                        // The list has been cleared, so its iterator must not be advanced again
                        break
                    }
                }
            }
            else -> owner.dismiss()
        }
    }
}
