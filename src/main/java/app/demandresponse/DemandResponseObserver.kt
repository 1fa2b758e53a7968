/*
 * Handles observed results for the demand response event list, with kind choosing how the value is
 * read: 0 takes a loaded FormSection, 1 takes an opt-in or opt-out result, and any other kind
 * takes an ErrorDetails. Every branch first dismisses the progress indicator and then works on the
 * owning DrEventListFragment's state: campaignData, selectedEvent, selectedTab, optedIn and
 * pendingOptIn. The value is cast without a check, so the kind passed must match what the observed
 * data emits.
 */
package app.demandresponse

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.adapter.CongratulationDialogFragment
import app.billing5.showActivitySnackbar
import app.cache.sync.LabelHelper
import app.efficiency.report.EventTab
import app.efficiency.report.FormSection
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.util.AppUtils2
import app.ui.util.dismissProgress
import app.ui.util.hide
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R

internal class DemandResponseObserver(
    private val owner: DrEventListFragment,
    private val kind: Int
) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {

                val section = value as FormSection

                dismissProgress()

                owner.run {


                    campaignData = section
                    // A new section replaces the old items, so any earlier selection index is
                    // cleared before the list is redrawn.
                    selectedPosition = -1
                    showEvents(section.items)

                    // optedIn is set before the dialog opens, so the congratulation dialog appears
                    // at most once while the flag stays true, and it cannot be dismissed by
                    // tapping outside.
                    if (selectedTab == EventTab.UPCOMING && !optedIn) {
                        optedIn = true
                        val date = campaignData?.dateRange?.text

                        CongratulationDialogFragment(date).apply {
                            isCancelable = false
                            show(
                                owner.childFragmentManager,
                                "DRCongratulationDialog"
                            )
                        }
                    }
                }
            }

            1 -> {

                dismissProgress()

                owner.run {

                    val index = campaignData?.items?.indexOf(selectedEvent)
                    // The stored status is flipped from the selected event's current one: "Opt In"
                    // in any letter case becomes "Opt Out", and anything else, null included,
                    // becomes "Opt In".
                    if (selectedEvent?.optStatus.equals("Opt In", ignoreCase = true)) {
                        index?.let {
                            campaignData?.items?.get(it)?.optStatus = "Opt Out"
                        }
                    } else {
                        index?.let {
                            campaignData?.items?.get(it)?.optStatus = "Opt In"
                        }
                    }
                    // The event's IS_OPTED_INOUT form follows the sent choice, so the next tap on
                    // the row asks before opting out.
                    selectedEvent?.forms?.find { form -> form.formName == "IS_OPTED_INOUT" }?.value = if (pendingOptIn == "true") "Y" else "N"

                    // The whole list is rebound because only the model was changed in place.
                    binding!!.rcvDREvents.adapter?.notifyDataSetChanged()
                }

            }

            else -> {
                val errorDetails = value as ErrorDetails
                dismissProgress()

                owner.run {
                    when (errorDetails.statusCode) {

                        // Codes 102 and 103 show a snackbar that stays until dismissed; its Retry
                        // action calls retry with the same error details.
                        102, 103 -> {
                            activity?.showActivitySnackbar(
                                errorDetails.message, Snackbar.LENGTH_INDEFINITE, getLocalizedString(R.string.ML_Retry)
                            ) { retry(errorDetails) }
                        }

                        105 -> {
                            runSafely { handleErrorDetails(errorDetails) }
                        }

                        401 -> {
                            AppUtils2.showSessionExpiredDialog(requireActivity())
                        }

                        else -> {
                            // A failed load of the event data hides the list and the past section
                            // and shows an alert, while failures of other requests open the
                            // failure screen instead.
                            if (errorDetails.title == "GETDRDATA") {

                                binding!!.rcvDREvents.hide()
                                binding!!.pastLayout.hide()

                                activity?.let {
                                    AppUtils2.showAlertDialog(
                                        message = errorDetails.message,
                                        activity = it,
                                        onPositiveClick = {}
                                    )
                                }

                            } else {
                                val successInfo = SuccessInfoBuilder().apply {
                                    icon = LabelHelper.getLabel(R.string.scm_failure)
                                    iconColor = requireContext().getColor(R.color.scm_failure_color)
                                    showIcon = true
                                    title = getLocalizedString(R.string.ML_FAILURE)
                                    setTransactionMessage(errorDetails.message)
                                }.build()
                                SuccessFragment.show(childFragmentManager, successInfo)

                            }
                        }
                    }
                }
            }
        }
    }
}
