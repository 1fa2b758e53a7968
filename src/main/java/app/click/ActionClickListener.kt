/*
 * Handles a click in one of two ways chosen by actionType. A value of 0 finishes the activity in
 * payload and sends a pending intent for requestCode; any other value cancels, on the
 * ScheduledPaymentsFragment in payload, the scheduled payment whose id is requestCode.
 */
package app.click

import android.app.Activity
import android.content.Context
import android.view.View
import app.billing2.ScheduledPaymentsFragment
import app.intent.ClickListenerAdapter

class ActionClickListener(
    val requestCode: Int,
    val actionType: Int,
    val payload: Any,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val type = actionType
        val code = requestCode

        // payload must match the branch, an Activity for 0 and the fragment otherwise, or the cast
        // throws.
        if (type == 0) {
            val ctx = payload as Context
            (ctx as Activity).finish()
            ClickListenerAdapter.instance.createPendingIntent(ctx, code, null).send()
        } else {
            val fragment = payload as ScheduledPaymentsFragment
            // code is the payment's FuturePayId; the row to drop is the one that holds it.
            fragment.selectedIndex = fragment.scheduledPayments.indexOfFirst { it.futurePayId == code }
            fragment.hideKeyboard()
            fragment.viewModel.cancelScheduledPayment(code)
        }
    }
}
