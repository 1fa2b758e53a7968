/*
 * Observes LiveData for MyProfileFragment and handles each emitted value according to the type it
 * was built with. Type 0 casts the value to an AccountInformationBundle and fills the profile
 * list. Types 1, 2 and 3 treat it as a message and show an alert. Any other type treats it as
 * ErrorDetails. Each branch casts with as, so a value of the wrong kind throws ClassCastException.
 * Every branch ends the progress indicator before it shows anything.
 */
package app.lannetra.ui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import api.base.ErrorDetails
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import app.billing5.AppHelper2
import app.ui.animation.ClickDispatcher
import accountinfo.AccountInformationBundle
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2

class LiveDataObserver(
    val fragment: MyProfileFragment,
    val type: Int
):Observer<Any?> {

    override fun onChanged(t: Any?) {

        when(type){
            0->{
                onLoadSuccess(t as AccountInformationBundle)
            }
            1->{
                val message = t as String
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                // The positive button runs ServiceAddressClickListener action 1. That reloads the
                // customer info and makes the first service address that differs from the selected
                // item the default.
                if (activity != null) {
                    AlertDialogViews.showAlertDialog(
                        message, activity,
                        positiveButtonListener = ServiceAddressClickListener(fragment, 1)
                    )
                }
            }
            2->{
                val message = t as String
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                // Action 2 reloads the customer info and marks the selected item's address as the
                // default.
                if (activity != null) {
                    AlertDialogViews.showAlertDialog(
                        message, activity,
                        positiveButtonListener = ServiceAddressClickListener(fragment, 2)
                    )
                }
            }
            3->{
                val message = t as String
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                if (activity != null) {
                    // Action 0 only reloads the customer info.
                    AlertDialogViews.showAlertDialog(
                        message, activity,
                        positiveButtonListener = ServiceAddressClickListener(fragment, 0)
                    )
                }
            }else->{
            onFailure(t as ErrorDetails)
        }
        }
    }

    private fun onLoadSuccess(result: AccountInformationBundle) {
        AppUtils2.dismissProgress()
        val accountInfoList = result.accountInfoList
        val activity = fragment.activity
        // The adapter needs the activity, so the list is left unchanged when the fragment is
        // detached.
        if (activity != null) {
            val accountAdapter = AccountInfoAdapter(
                activity,
                accountInfoList,
                ProfileActionHandler(fragment)
            )
            // The fragment's binding must still exist here, or !! throws.
            fragment.binding!!.callback.adapter = accountAdapter
        }
    }
    private fun onFailure(errorDetails: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (errorDetails.statusCode) {
            // Status codes 102 and 103 get an indefinite snackbar. Its retry action runs
            // ClickDispatcher with code 4 and the same error.
            102,103-> {
                val activity = fragment.activity
                if (activity != null) {
                    AppHelper2.showActivitySnackbar(
                        activity, errorDetails.message,
                        Snackbar.LENGTH_INDEFINITE, fragment.getLocalizedString(R.string.ML_Retry),
                        ClickDispatcher(4, fragment, errorDetails)
                    )
                }
            }

            // Code 105 shows nothing here; it only registers a TagDispatcher as the fragment's
            // child-fragment listener.
            105 -> {
                    fragment.setChildFragmentListener(TagDispatcher(fragment, errorDetails, 0))
            }
            else -> {
                val a=fragment.activity
                if(a!=null)
                    AlertDialogViews.showAlertDialog(errorDetails.message, a)
            }
        }
    }
}
