/*
 * Reads each emitted value according to the action code chosen at construction, and every branch
 * dismisses the progress indicator first. Code 0 expects a category list and replaces the shared
 * NotificationHelper.emptyList with it. Code 1 expects a Boolean update result, and a success
 * shows a dialog whose OK runs ActionClickListener code 4. Any other code expects ErrorDetails and
 * routes it by status code. A value of the wrong type for the code makes the cast throw.
 */
package app.events

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.account.guest.TagDispatcher
import app.billing5.showActivitySnackbar
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.success.SuccessInfoBuilder
import app.ui.listeners.ClickDispatcher
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import notificationprefs.NotificationCategory
import notificationprefs.NotificationHelper
import notificationprefs.PhoneValidationField
import navigation.showSuccess

internal class PreferenceObserver2(private val fragment: QuietHoursFragment, private val action: Int) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                val data = value as ArrayList<NotificationCategory>
                AppUtils2.dismissProgress()
                // Clearing before addAll replaces the shared list's contents instead of adding to
                // entries from an earlier emission.
                NotificationHelper.emptyList.clear()
                NotificationHelper.emptyList.addAll(data)
            }
            1 -> {
                val data = value as Boolean
                AppUtils2.dismissProgress()
                // A false result only closes the progress indicator and shows nothing.
                if (data) {
                    AlertDialogViews.showAlertDialog(
                        fragment.getLocalizedString(R.string.ML_PreferenceUpdateSuccess),
                        fragment.requireActivity(),
                        onPositiveClick = ActionClickListener(fragment, 4)
                    )
                }
            }
            else -> {
                val data = value as ErrorDetails
                AppUtils2.dismissProgress()
                // 401 shows the session-expired dialog; 105 hands the error to a TagDispatcher
                // (code 4) as the child fragment listener; 102 and 103 show a snackbar whose Retry
                // action is ClickDispatcher code 12; all other codes open a failure screen.
                when (data.statusCode) {
                    401 -> {
                        AlertDialogViews.showSessionExpiredDialog(fragment.requireActivity())
                    }

                    105 -> {
                        fragment.setChildFragmentListener(
                            TagDispatcher(
                                4,
                                data,
                                fragment
                            )
                        )
                    }

                    102, 103 -> {
                        fragment.activity?.showActivitySnackbar(
                            data.message,
                            -2,
                            fragment.getLocalizedString(R.string.ML_Retry),
                            ClickDispatcher(12, data, fragment)
                        )
                    }

                    else -> {
                        // Errors titled "UPDATE_PREFERENCE" get the localized update-failed text;
                        // others show the server message, which may be null.
                        var errorMsg: String? = if (data.title == "UPDATE_PREFERENCE") {
                            fragment.getLocalizedString(R.string.ML_PreferenceUpdateFailed)
                        } else {
                            data.message
                        }
                        // Builds a failure status bundle (icon, color, label, message) and shows
                        // it through the fragment's child fragment manager.
                        val successInfoBuilder = SuccessInfoBuilder()
                        successInfoBuilder.statusIconCode = LabelHelper.getLabel(R.string.scm_failure)
                        successInfoBuilder.statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                        successInfoBuilder.showStatus = true
                        successInfoBuilder.transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                        successInfoBuilder.setTransactionMessage(errorMsg)
                        val bundle = successInfoBuilder.build()
                        StringUtils.showSuccess(
                            fragment.childFragmentManager,
                            bundle
                        )
                    }
                }
            }
        }

    }
}
