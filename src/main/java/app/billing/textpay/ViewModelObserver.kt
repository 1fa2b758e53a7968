/*
 * Passes an OptionItem picked in a chooser to the screen held as target, with kind telling both
 * the expected target type and what the pick updates. Most branches store the item, or a value
 * matched to it, in a field on the target; some also refresh a label or view, or reload data.
 * target is held as Any and cast on every call, so a kind that does not match its target fails
 * with a ClassCastException.
 */
package app.billing.textpay

import com.pelnelio.scm.module.login.view.LoginActivity
import app.util.StringUtils
import profile.SecurityQuestionDialogFragment
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.demandresponse.EnergyAssistanceFormTwoFragment
import account.paperless.ServiceAccountDetailFragment
import app.model2.MeterInfo
import app.model2.NamedDescription
import app.altaza.EnergyUsageFragment
import app.layout.TitleRowBinding
import app.calendar.DrFilterBottomSheet
import app.calendar.UsageFilterBottomSheet
import app.greenbutton.GreenButtonDownloadFragment

class ViewModelObserver(val target: Any, val kind: Int) : ActionInterface {
    override fun onItemSelected(optionItem: OptionItem) {
        // There is no branch for 1 or 9. Those, and any other unlisted value, fall to the last
        // branch, which expects a UsageFilterBottomSheet.
        when (kind) {
            0 -> {
                val stepOneFragment = target as EnrollTextToPayStepOneFragment
                // The reminder is stored before updateViewState runs, so the step-one screen
                // re-evaluates with the new choice.
                stepOneFragment.reminderData = optionItem
                stepOneFragment.updateViewState()
            }
            2 -> {
                val typeViewModel = target as EnergyAssistanceFormTwoFragment
                val spinner = typeViewModel.inputField
                spinner?.setText(optionItem.getTitle())
                typeViewModel.formData.selectedItem = optionItem
            }
            3 -> {
                val screenText2 = target as GreenButtonDownloadFragment
                // The picked item must be a MeterInfo, or the cast throws.
                screenText2.selectedMeter = optionItem as MeterInfo
                screenText2.updateUi()
            }
            4 -> {
                val job = target as LoginActivity
                // Only logs the selection; the item itself is not used.
                job.logUserBehaviour("Header", "Header", "Click_LanguageSelected_LanguageUpdate_Pre", "HEA_00_03_06")
            }
            5 -> {
                val question = target as SecurityQuestionDialogFragment
                question.selectedQuestion = optionItem
            }
            6 -> {
                val mainNavArgs = target as ServiceAccountDetailFragment
                mainNavArgs.selectedOption = optionItem
                val accountDetail = mainNavArgs.accountDetail
                // Details are reloaded only when accountDetail is already set; otherwise only the
                // option is stored.
                if (accountDetail != null) {
                    mainNavArgs.loadAccountDetails(accountDetail.accountNumber, accountDetail.customerId, accountDetail.serviceId)
                }
            }
            7 -> {
                val service = target as EnergyUsageFragment
                val period = optionItem as OptionItem2
                service.selectedPeriod = period
                // For example, primaryText "Week" and secondaryText "1" are shown as "Week 1".
                val service3 = period.primaryText + " " + period.secondaryText
                val textView = (service.binding!!.titleRow as TitleRowBinding).titleText
                textView.setText(service3)
            }
            8 -> {
                val drFilterBottomSheet = target as DrFilterBottomSheet
                val filterResponse = drFilterBottomSheet.filterData
                var drSubEvent: NamedDescription? = null
                if (filterResponse != null) {
                    val list = filterResponse.items
                    if (list != null) {
                        for (next in list) {
                            // Each item id is compared with the option id through
                            // StringUtils.equalsText, with false as the last argument, and the
                            // first match is kept. No filter data, no items or no match leaves
                            // selectedCampaign null.
                            if (StringUtils.equalsText((next as NamedDescription).id, optionItem.getOptionId(), false)) {
                                drSubEvent = next
                                break
                            }
                        }
                    }
                }
                drFilterBottomSheet.selectedCampaign = drSubEvent
            }
            10 -> {
                val sheet = target as UsageFilterBottomSheet
                // Selects the meter whose number equals the option id, or null when there is none.
                // The label shows the option title either way.
                sheet.selectedMeter = sheet.usageFilter?.meters?.find { it.meterNumber == optionItem.getOptionId() }
                sheet.binding?.meterValueText?.text = optionItem.getTitle()
            }
            else -> {
                val filterBottomSheet = target as UsageFilterBottomSheet
                filterBottomSheet.monthSelector = optionItem
                val inputField = filterBottomSheet.selectedPeriod
                inputField?.setText(optionItem.getTitle())
            }
        }
    }
}
