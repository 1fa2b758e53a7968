/*
 * Turns the result of a phone-number change into UI. Action 0 treats the value as a success
 * message and passes it to the owner dialog. Any other action treats it as ErrorDetails. Both
 * paths dismiss the progress indicator first. For errors, 401 opens the session-expired dialog.
 * Codes 102 and 103 show a snackbar whose retry button calls savePhone again through
 * PhoneClickListener action 4. Any other code shows an alert.
 */
package account.phone

import android.app.Activity
import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.ui.util.AppUtils
import app.billing5.showActivitySnackbar
import app.cache.sync.LabelHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class PhoneChangeObserver(val owner: ChangePhoneDialog?, val action: Int): Observer<Any> {
    override fun onChanged(value: Any?) {
        when(action){
            0 -> {
                // The cast throws ClassCastException if the value is not a String. The owner must
                // be non-null on this path and on every error path, because each one dereferences
                // it with !!.
                val response = value as String
                AppUtils2.dismissProgress()
                owner!!.showMessage(response)
            }
            else -> {
                val error = value as ErrorDetails
                AppUtils2.dismissProgress()
                when(error.statusCode){
                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner!!.requireActivity())
                    102, 103 -> {
                        val context = owner!!.activity
                        // A detached dialog has no activity, so the error is dropped without any
                        // message.
                        if (context != null){
                            showActivitySnackbar(context as Activity, error.message, -2, LabelHelper.getResourceLabel(
                                R.string.ML_Retry), PhoneClickListener(owner, 4))
                        }
                    }
                    else -> {
                        val activity = owner!!.activity
                        if (activity != null){
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(error.message, activity)
                        }
                    }
                }
            }
        }
    }
}
