/*
 * Observes one of FeedbackFragment's two live data streams, chosen by a type code. Type 0 casts
 * each value to a saved-rating AppConfig, and any other code casts it to ErrorDetails. A value of
 * the other kind would throw on the cast. Both paths dismiss the progress indicator before
 * reacting.
 */
package app.feedback

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.billing2.PendingTaskRunner
import app.billing5.AppHelper2
import app.config.AppConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R

class ResultObserver(
    private val feedbackFragment: FeedbackFragment,
    private val type: Int
) : Observer<Any> {

    override fun onChanged(data: Any) {
        when (type) {
            0 -> {
                data as AppConfig
                AppUtils2.dismissProgress()

                // After a real rating, a dialog is shown whose positive button opens the store
                // page. After the empty rating saved by type 1, the activity simply closes.
                if (!feedbackFragment.submitted) {
                    AlertDialogViews.showAlertDialog(
                        feedbackFragment.getLocalizedString(R.string.ML_Feedback),
                        feedbackFragment.requireActivity(),
                        onPositiveClick = FeedbackClickListener(
                            feedbackFragment,
                            2
                        )
                    )
                } else
                    feedbackFragment.requireActivity().finish()
            }

            else -> {
                val errorDetails = data as ErrorDetails
                AppUtils2.dismissProgress()

                when (errorDetails.statusCode) {
                    // Codes 102 and 103 show an indefinite snackbar whose retry action resubmits
                    // the rating through click type 3, which falls to the default branch.
                    102, 103 -> {
                        feedbackFragment.activity?.let { activity ->
                            AppHelper2.showActivitySnackbar(
                                activity,
                                errorDetails.message,
                                Snackbar.LENGTH_INDEFINITE,
                                feedbackFragment.getLocalizedString(R.string.ML_Retry),
                                FeedbackClickListener(
                                    feedbackFragment,
                                    3
                                )
                            )
                        }
                    }

                    105 -> feedbackFragment.setChildFragmentListener(PendingTaskRunner(feedbackFragment, 0))

                    // requireActivity throws if the fragment has been detached by the time a 401
                    // arrives.
                    401 -> {
                        feedbackFragment.requireActivity().apply {
                            AppUtils2.showSessionExpiredDialog(this)
                        }
                    }

                    else -> {
                        // Any other code shows the message in a plain dialog, which is skipped
                        // when the fragment has no activity.
                        feedbackFragment.activity?.apply {
                            AlertDialogViews.showAlertDialog(errorDetails.message, this)
                        }
                    }
                }

            }
        }
    }
}
