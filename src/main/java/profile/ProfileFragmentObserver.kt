/*
 * Receives the result of a profile update, and the constructor type decides how the value is read.
 * Type 0 treats it as a success message and shows an alert whose button runs the type-4 click
 * action, which saves the chosen question. Every other type treats it as ErrorDetails and chooses
 * by status code: a session-expired dialog, a retry snackbar or a plain alert.
 */
package profile

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.cache.sync.LabelHelper
import app.billing5.showActivitySnackbar
import app.ui.util.AppUtils2
import app.ui.util.AlertDialogHelper
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R

class ProfileFragmentObserver(private val fragment: SecurityQuestionDialogFragment, private val type: Int): Observer<Any> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // A null or non-String value makes this cast throw.
                val message3 = value as String
                AppUtils2.dismissProgress()
                fragment.activity?.let {
                    AlertDialogHelper.showAlertDialog(
                        message = message3,
                        context = it,
                        listener = ProfileFragmentClickListener(fragment, 4))

                }
            }
            else -> {
                val error = value as ErrorDetails
                // Progress is dismissed before the status branch, so each error outcome clears it.
                AppUtils2.dismissProgress()

                when (error.statusCode) {
                    401 -> {

                        // Unlike the other branches, requireActivity throws when the fragment is
                        // detached.
                        AlertDialogHelper.showSessionExpiredDialog(fragment.requireActivity())
                    }
                    // For 102 and 103 the snackbar stays until dismissed, and its Retry runs the
                    // type-5 click action, which calls updateProfile.
                    102, 103 -> fragment.activity?.let {
                        showActivitySnackbar(
                            it,
                            error.message,
                            Snackbar.LENGTH_INDEFINITE
                            , LabelHelper.getResourceLabel(R.string.ML_Retry), ProfileFragmentClickListener(fragment, 5)
                        )
                    }
                    else -> fragment.activity?.let { AlertDialogHelper.showAlertDialog(
                        message = error.message,
                        context = it,)
                    }
                }
            }
        }
    }

}
