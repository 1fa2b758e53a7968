/*
 * Handles taps on scheduled-payment controls according to the type given at construction. Type 0
 * shows an alert with the localized scheduled-payment message. Any other type clears the
 * fragment's initialLoadPending flag, stores the scheduled payments list as Gson JSON under
 * KEY_SCHEDULED_PAYMENT_LIST and opens the SCHEDULED_PAYMENTS module with that bundle.
 */
package adapterdelegates

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import app.ui.util.UiHelper
import app.billing2.PaymentActions

class ScheduledPaymentClickListener(
    private val callBack: PaymentActions, private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (type) {
            0 -> {
                val fragment = callBack.fragment
                UiHelper.showAlertDialog(
                    fragment.getLocalizedString(R.string.ML_Scheduled_payment_Alert),
                    fragment.requireActivity()
                )
            }

            else -> {
                val fragment = callBack.fragment
                fragment.initialLoadPending = false
                val context = fragment.requireContext()
                val data = fragment.scheduledPaymentsList
                val bundle = Bundle()
                // An empty list sends an empty bundle, so the opened module receives no list key.
                if (data.isNotEmpty()) {
                    val gson = Gson()
                    bundle.putString(
                        "KEY_SCHEDULED_PAYMENT_LIST", gson.toJson(data)
                    )
                }

                UiHelper.openModule(
                    context, "SCHEDULED_PAYMENTS", bundle
                )
            }
        }
    }
}
