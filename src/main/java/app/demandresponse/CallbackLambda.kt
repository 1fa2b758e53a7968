/*
 * Handles the results delivered to the efficiency screen, choosing its behaviour by the mode given
 * at construction. Modes 0 and 1 take a list of LabelPair. Mode 0 puts the list in as the
 * fragment's waysToSave and redraws the content, and mode 1 rebuilds the sort choices with an
 * "All" entry in front. Mode 2 takes a Boolean and, when it is true, shows the selected-tips
 * alert. Any other mode takes an ErrorDetails and routes it by status code to a retry snackbar, a
 * child-fragment listener, a session check or a failure screen, and each branch dismisses the
 * progress indicator before acting on the fragment.
 */
package app.demandresponse

import app.faq2.ClickDispatcher
import app.billing2.CallbackDispatcher
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.lannetra.ui.TagDispatcher
import app.efficiency.report.LabelPair
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import api.base.ErrorDetails
import api.login.UserSettingsApiClient
import com.pelnelio.intellismart.mgvcl.R

/**
 * The mode is fixed for each instance, so one instance serves one kind of result. invoke casts p1
 * without a check, so a value of the wrong type fails with ClassCastException.
 */
class CallbackLambda(
    private val owner: EfficiencyFragment,
    private val mode: Int
) : Function1<Any?, Any?> {

    /**
     * Shared by modes 0 and 1. Its own when on mode sends mode 0 to waysToSave and every other
     * mode to the sort list.
     */
    private fun applyList(list: ArrayList<LabelPair>) {
        when (mode) {
            0 -> {
                AppUtils2.dismissProgress()
                if (owner.waysToSave.isNotEmpty()) owner.waysToSave.clear()
                owner.waysToSave = list
                EfficiencyFragment.refreshContent(owner)
            }
            else -> {
                AppUtils2.dismissProgress()
                val sortItems = owner.sortItems
                sortItems.clear()
                // Built as the first sort choice, with the localized "All" label as first and "7"
                // as second, and followed by the received pairs. For example, a list of three
                // pairs gives four sort items.
                val pair = LabelPair().apply { first = owner.getLocalizedString(R.string.ML_Notification_Services_All); second = "7" }
                sortItems.add(pair)
                sortItems.addAll(list)
                // Runs only after sortItems is fully rebuilt, so the sort view is built from the
                // complete list.
                owner.setupSortView()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val list = p1 as ArrayList<LabelPair>
                applyList(list)
                return Unit
            }
            1 -> {
                val list2 = p1 as ArrayList<LabelPair>
                applyList(list2)
                return Unit
            }
            2 -> {
                val hasPosted = p1 as Boolean
                AppUtils2.dismissProgress()
                if (hasPosted) {
                    // Confirming the dialog passes control to SheetClickListener in mode 1 on the
                    // same fragment.
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        owner.getLocalizedString(R.string.ML_ENERGY_EFFICIENCY_Alert_SelectedSavingTips),
                        owner.requireActivity(),
                        positiveClickListener = SheetClickListener(owner, 1)
                    )
                }
                return Unit
            }
            else -> {
                val err = p1 as ErrorDetails
                AppUtils2.dismissProgress()
                // Error handling uses two separate when checks. Codes 102, 103 and 105 return
                // early here, and every other code falls through to the title-based handling
                // below.
                when (err.statusCode) {
                    102, 103 -> {
                        val ac = owner.activity
                        if (ac != null) {
                            // Shown only while the fragment is attached to an activity. The Retry
                            // action passes the error and the fragment to ClickDispatcher in mode
                            // 22.
                            AppHelper2.showActivitySnackbar(
                                ac,
                                err.message,
                                -2,
                                owner.getLocalizedString(R.string.ML_Retry),
                                ClickDispatcher(22, err, owner)
                            )
                        }
                        return Unit
                    }
                    105 -> {
                        owner.setChildFragmentListener(
                            TagDispatcher(err, owner, 26)
                        )
                        return Unit
                    }
                }
                val title = err.title
                when (err.statusCode) {
                    401 -> {
                        // With a valid session, a 401 only shows the session-expired dialog.
                        // Otherwise the failed request's title is kept in
                        // BaseFragment.pendingRequestTag, and the user id is fetched with the
                        // original error passed to CallbackDispatcher in mode 4.
                        if (SessionManager.isSessionValid()) {
                            AlertDialogViews.DEFAULT_CONFIG
                                .showSessionExpiredDialog(owner.requireActivity())
                            return Unit
                        }
                        BaseFragment.pendingRequestTag = title.toString()
                        owner.hideKeyboard()
                        UserSettingsApiClient(CallbackDispatcher(4, owner, err)).fetchUserId()
                        return Unit
                    }
                    else -> {
                        // A failed GET_EFFICIENCY load clears waysToSave and redraws, so the
                        // screen shows an empty list instead of the failure screen.
                        if (title == "GET_EFFICIENCY") {
                            owner.waysToSave.clear()
                            EfficiencyFragment.refreshContent(owner)
                            return Unit
                        }
                        // Any other error shows a failure status screen in the child fragment
                        // manager, carrying the error's message.
                        val bundle = SuccessInfoBuilder().apply {
                            statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                            statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                            hasStatusColor = true
                            transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                            setTransactionMessage(err.message)
                        }.build()
                        StringUtils.showSuccess(owner.childFragmentManager, bundle)
                        return Unit
                    }
                }
            }
        }
    }
}
