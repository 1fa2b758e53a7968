/*
 * Handles a checked-state change in one of two ways picked by type, casting its three untyped
 * arguments to what that type expects. Type 0 opts a demand-response event in or out; any other
 * type passes the change to ValueTask.onEmailOrPhoneNumberSelected.
 */
package app.adapter

import android.app.Activity
import android.widget.CompoundButton
import com.google.android.material.datepicker.q_2
import com.pelnelio.intellismart.mgvcl.R
import app.cache.sync.LabelHelper
import app.demandresponse.AddressFormHolder
import app.efficiency.report.DrEvent
import app.faq2.ClickDispatcher
import app.registration.RegistrationField
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import registration.ValueTask
import kotlin.jvm.internal.Ref

class CheckedChangeListener(
    private val firstArg: Any?, private val secondArg: Any?, private val thirdArg: Any?,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Casts run at each toggle, so a wrong argument set fails with ClassCastException only
        // then; the IntRef's element is also read at that moment.
        when (type) {
            0 -> {
                val eventClickListener = firstArg as AddressFormHolder
                val event = secondArg as DrEvent
                val activity = thirdArg as Activity
                // Checking opts in at once; unchecking only shows a dialog and leaves any opt-out
                // to its buttons.
                if (isChecked) {
                    eventClickListener.form.selectedEvent = event
                    eventClickListener.form.pendingOptIn = "1"
                    eventClickListener.form.sendOptInOptOut("1", event.eventId)
                } else {
                    // OK is the negative button, running ClickDispatcher type 2 with the holder
                    // and event; Cancel is the positive one.
                    AlertDialogHelper.showAlertDialog(
                        message = LabelHelper.getResourceLabel(R.string.ML_DR_OPT_OUT),
                        activity = activity,
                        negativeButtonText = LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK),
                        negativeListener = ClickDispatcher(2, eventClickListener, event),
                        positiveButtonText = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel),
                        positiveListener = q_2(eventClickListener, 19)
                    )
                }
            }

            else -> {
                (firstArg as ValueTask).onEmailOrPhoneNumberSelected(secondArg as RegistrationField, (thirdArg as Ref.IntRef).element, isChecked)

            }
        }    }
}
