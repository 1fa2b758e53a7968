/*
 * Turns clicks on the quiet-hours screen into one of five actions, chosen by the integer code
 * fixed when the listener is built: open the start or stop time picker, check and save, or log an
 * analytics event and go back. The listener only keeps the fragment and reads its pickers,
 * calendars and binding when the click happens, so these must be set up before any click arrives.
 */
package app.events

import android.view.View
import app.ui.BaseFragment.Companion.trackUserBehaviour
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R

internal class ActionClickListener(private val fragment: QuietHoursFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.let {
            when (action) {
                0 -> {
                    // Codes 0 and 1 open a picker seeded with its own calendar; the `!!` throws if
                    // that picker field has not been assigned yet.
                    it.showTimePicker(it.startTimePicker!!, it.startTimeCal)
                }
                1 -> {
                    it.showTimePicker(it.stopTimePicker!!, it.stopTimeCal)
                }
                2 -> {
                    // Saving is blocked only while quiet hours are on and both times read the
                    // same, compared case-sensitively; for example, "10:00 PM" for both start and
                    // stop shows the error dialog, and a missing stop text is compared as an empty
                    // string.
                    if (it.binding!!.swEnableQuietHour.isChecked && it.startTimePicker?.editText?.text?.toString().equals(it.stopTimePicker?.editText?.text?.toString() ?: "", false)) {
                        AlertDialogViews.showAlertDialog(
                            it.getLocalizedString(R.string.ML_My_Account_Span_ErrMsg_QuietHours),
                            it.requireActivity()
                        )
                    } else {
                        it.savePreferences()
                    }

                }
                // Code 3 is the cancel path, and any other code is the save path;
                // PreferenceObserver2 passes 4 as the OK action of its success dialog, so the save
                // event is logged before going back.
                3 -> {
                    trackUserBehaviour(
                        it,
                        "Account",
                        "Notification Preferences",
                        "Click_CancelButton_OpenNotificationPreferencesPage_QuietHours",
                        "ACC_01_04_67"
                    )
                    it.goBack()
                }
                else -> {
                    trackUserBehaviour(
                        it,
                        "Account",
                        "Notification Preferences",
                        "Click_SaveButton_SavePreferences_QuietHours",
                        "ACC_01_03_68"
                    )
                    it.goBack()
                }
            }
        }
    }
}
