/*
 * Reacts to the guest-user view model's two streams on behalf of GuestUsersFragment. A loaded list
 * is passed to showGuestUsers. A failed request, depending on its status code, becomes a retry
 * snackbar, a retry hook, a session-expired dialog or a failure screen. Every branch first
 * dismisses the progress indicator.
 */
package app.account.guest

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.cache.sync.LabelHelper
import app.billing5.AppHelper2
import app.util.StringUtils
import app.faq2.ClickDispatcher
import app.guestuser.model.GuestUser
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

// Mode 0 receives the guest user list, any other mode receives a failed request.
class GuestUsersObserver(
    private val owner: GuestUsersFragment,
    private val mode: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // Unchecked cast: the stream is expected to carry a nullable List<GuestUser>, and
                // null is passed on to showGuestUsers, which shows the empty card.
                @Suppress("UNCHECKED_CAST")
                val list = value as List<GuestUser>?
                AppUtils2.dismissProgress()
                owner.showGuestUsers(list)
            }
            else -> {
                val error = value as ErrorDetails
                AppUtils2.dismissProgress()
                // Codes 102 and 103 offer a Retry snackbar. Code 105 registers a mode-0
                // TagDispatcher as the child-fragment listener, which reloads only if the failed
                // tag was the guest list load. Code 401 (unauthorized) shows the session-expired
                // dialog.
                when (error.statusCode) {
                    102,
                    103 -> {
                        val activity = owner.getActivity()
                        if (activity != null) {
                            AppHelper2.showActivitySnackbar(
                                activity,
                                error.message,
                                -2,
                                owner.getLocalizedString(R.string.ML_Retry),
                                ClickDispatcher(28, error, owner),
                                224
                            )
                        }
                    }
                    105 -> owner.setChildFragmentListener(TagDispatcher(owner, error, 0))
                    401 -> {
                        AppUtils2.showSessionExpiredDialog(owner.requireActivity())
                    }
                    else -> {
                        // Any other failure of the list load also switches the screen to the empty
                        // card before the failure screen opens.
                        if (error.title == "GET_GUEST_USERS_TAG") {
                            owner.showGuestUsers(ArrayList())
                        }
                        val builder = SuccessInfoBuilder()
                        builder.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                        builder.statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                        builder.isFailure = true
                        builder.transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                        builder.transactionMessage = error.message
                        val success = builder.toBundle()
                        SuccessFragment.show(owner.getChildFragmentManager(), success)
                    }
                }
            }
        }
    }
}
