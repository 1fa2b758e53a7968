/*
 * Turns LiveData updates into UI reactions on BillingHistoryFragment. The value is cast to the
 * type its kind expects, so feeding a kind the wrong type fails with a ClassCastException.
 */
package app.billing2

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.ui.animation.ClickDispatcher
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.network.CurrentBillPDFData

/**
 * Kind 0 receives the bill PDF details and has the attachment validated before it opens; any
 * other kind receives the error of a history request.
 */
class BillingHistoryStateObserver(private val fragment: BillingHistoryFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val it = t as CurrentBillPDFData
                // With a valid file name, the progress indicator stays up while the view model
                // validates FilePath; otherwise the indicator is dismissed and a not-available
                // toast shows.
                if (it.FileName.isValidText()) {
                    fragment.homeViewModel.validateAttachment(it.FilePath)
                } else {
                    AppUtils2.dismissProgress()
                    AppUtils.showToast(fragment.requireActivity(), LabelHelper.getResourceLabel(R.string.ML_BillPDF_NA))
                }
            }
            else -> {
                val error = t as ErrorDetails
                AppUtils2.dismissProgress()
                when (error.statusCode) {
                    // 102 and 103 get an indefinite snackbar whose retry click goes to
                    // ClickDispatcher kind 7 with the error; nothing shows if the fragment is
                    // detached from its activity.
                    102, 103 -> {
                        fragment.activity?.let {
                            AppHelper2.showActivitySnackbar(
                                it, error.message, Snackbar.LENGTH_INDEFINITE,
                                fragment.getLocalizedString(R.string.ML_Retry), ClickDispatcher(7, fragment, error)
                            )
                        }
                    }
                    // 401 opens the session-expired dialog; any other code shows its message in an
                    // alert.
                    401 -> AlertDialogHelper.showSessionExpiredDialog(fragment.requireActivity())
                    else -> AlertDialogHelper.showAlertDialog(error.message, fragment.requireActivity())
                }
            }
        }
    }
}
