/*
 * Handles both LiveData streams of DialogFlagIds with one Observer type whose branch is fixed by
 * id. Id 0 takes a State.Success that carries the WaysToSaveData list and rebuilds the owner's
 * RecyclerView adapter. Any other id takes ErrorDetails and picks a reaction from statusCode. Both
 * branches hide the progress indicator first, and both read DialogFlagIds state such as
 * applicationList, binding and its fragment managers, so they need that fragment to be attached.
 */
package app.demandresponse

import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import androidx.lifecycle.Observer
import com.pelnelio.intellismart.mgvcl.R
import navigation.FragmentLauncher
import app.billing5.AppHelper2
import app.faq2.ClickDispatcher
import app.util.StringUtils
import app.lannetra.ui.TagDispatcher
import app.cache.sync.LabelHelper
import api.base.ErrorDetails
import app.success.SuccessInfoBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils

internal class ApplicationObserver(private val owner: DialogFlagIds, private val id: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // id is fixed when the observer is built; a value of the wrong shape for its branch fails
        // at the cast with ClassCastException, and the cast to the list type is unchecked.
        when (id) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val result = (value as State.Success<*>).data as ArrayList<WaysToSaveData>
                AppUtils.hideProgress()
                if (owner.applicationList.size > 0) {
                    owner.applicationList.clear()
                }
                owner.applicationList = result

                with(owner) {
                    // Throws if a success arrives before onCreateView has set binding; each
                    // success attaches a new adapter over the new list, passing two separate
                    // DialogHost wrappers of the fragment.
                    binding!!.usageHistoryList.adapter = WaysToSaveAdapter(binding!!.usageHistoryList.context, applicationList, DialogHost(this), DialogHost(this))
                }
            }
            else -> {
                val result = value as ErrorDetails
                AppUtils.hideProgress()
                when (result.statusCode) {
                    102, 103 -> {
                        // The retry snackbar is skipped, not deferred, when the fragment has no
                        // activity.
                        owner.activity?.let { activity ->
                            AppHelper2.showActivitySnackbar(activity, result.message,
                                -2, owner.getLocalizedString(R.string.ML_Retry),
                                ClickDispatcher(14, result, owner))
                        }
                    }
                    105 -> {
                        owner.setChildFragmentListener(TagDispatcher(result, owner, 20))
                    }
                    401 -> {
                        // requireActivity throws if the fragment is already detached.
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
                    }
                    else -> {
                        // Every status code not listed above ends on the failure screen, shown in
                        // the child fragment manager with the message from ErrorDetails.
                        FragmentLauncher.showSuccessScreen(
                            owner.childFragmentManager,
                            SuccessInfoBuilder().apply {
                                statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                                statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                                hasStatusColor = true
                                transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                                setTransactionMessage(result.message)
                            }.toBundle()
                        )
                    }
                }
            }
        }
    }
}
