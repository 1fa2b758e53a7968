/*
 * Handles the track-request list screen's LiveData emissions. Kind 0 receives a
 * TrackRequestResponse: it attaches the search text watchers when the session is valid, stores the
 * list on the fragment for later filtering, switches between the results container and the empty
 * view, and displays the list. Any other kind receives ErrorDetails and chooses a retry snackbar,
 * child-fragment handling, a login or session-expired path, or a failure dialog by status code.
 */
package app.clicks

import android.view.View
import androidx.lifecycle.Observer
import app.billing2.CallbackDispatcher
import app.cache.sync.LabelHelper
import app.dialogs.showDialog
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.billing5.AppHelper2
import app.ui.util.AppUtils2
import app.ui.util.AlertDialogHelper
import app.ui.util.SessionManager
import api.base.ErrorDetails
import api.login.UserSettingsApiClient
import app.account.guest.TagDispatcher
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.services.model.TrackRequestResponse

class TrackRequestObserver(
    private val fragment: TrackRequestFragment,
    private val kind: Int
) : Observer<Any?> {

    /**
     * These fields remember which views already have a watcher, so repeated emissions don't stack
     * duplicate listeners; a recreated view instance gets a new watcher.
     */
    private var watchedInput: View? = null
    private var watchedField: View? = null

    override fun onChanged(t: Any?) {

        when (kind) {
            0 -> { // TrackRequestResponse
                AppUtils2.dismissProgress()
                // Search watchers are attached only when the session is valid; otherwise the list
                // is shown without live search.
                if (SessionManager.isSessionValid()){
                    val input = fragment.binding!!.searchInput
                    if (input !== watchedInput) {
                        input.addTextChangedListener(
                            SearchWatcher(
                                fragment
                            )
                        )
                        watchedInput = input
                    }
                    val field = fragment.searchField
                    // searchField may be null, in which case only the main search input is
                    // watched.
                    if (field != null && field !== watchedField) {
                        field.addTextChangedListener(
                            AltSearchWatcher(
                                fragment
                            )
                        )
                        watchedField = field
                    }
                }

                // Any payload that is not a TrackRequestResponse throws a ClassCastException here.
                val response = t as TrackRequestResponse
                // SearchRunnable2 filters this stored response, so each new emission replaces the
                // set that searches run against.
                fragment.arrayList = response
                val binding = fragment.binding!!
                val size = response.data.size
                val scmTextView = binding.emptyView
                val view = binding.resultsContainer

                if (size > 0) {
                    // For a logged-in user with callFor 2, the results container stays hidden even
                    // when the list has items.
                    if (SessionManager.isSessionValid() && fragment.callFor == 2) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.VISIBLE
                    }
                    scmTextView.visibility = View.GONE
                } else {
                    view.visibility = View.GONE
                    scmTextView.visibility = View.VISIBLE
                }

                fragment.showTrackRequests(response)
            }
            else -> { // ErrorDetails error
                AppUtils2.dismissProgress()
                val it = t as ErrorDetails
                when (it.statusCode) {
                    // Status codes 102 and 103 show an indefinite snackbar with a retry action;
                    // nothing is shown when the fragment has no activity.
                    102, 103 -> fragment.activity?.let { activity ->
                        AppHelper2.showActivitySnackbar(
                            activity,
                            it.message,
                            BaseTransientBottomBar.LENGTH_INDEFINITE,
                            fragment.getLocalizedString(R.string.ML_Retry),
                            ClickHandler(this.fragment, it)
                        )
                    }

                    105 -> fragment.setChildFragmentListener(TagDispatcher(this.fragment, it, 13))
                    // For status 401 without a valid session, the error title is stored as the
                    // pending request tag and the user ID is fetched. With a valid session, the
                    // session-expired dialog is shown instead.
                    401 -> if (!SessionManager.isSessionValid()) {
                        BaseFragment.pendingRequestTag = it.title.toString()
                        fragment.hideKeyboard()
                        UserSettingsApiClient(CallbackDispatcher(9, this.fragment, it)).fetchUserId()
                    } else AlertDialogHelper.showSessionExpiredDialog(fragment.requireActivity())
                    else -> {
                        // Every other status code opens a failure dialog that shows the error's
                        // message.
                        val successInfo = SuccessInfoBuilder()
                        successInfo.statusIconCode = LabelHelper.getLabel(R.string.scm_failure)
                        successInfo.statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                        successInfo.hasStatusColor = true
                        successInfo.transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                        successInfo.transactionMessage = it.message
                        val bundle = successInfo.toBundle()
                        showDialog(fragment.childFragmentManager, bundle, null)
                    }
                }
            }
        }
    }
}
