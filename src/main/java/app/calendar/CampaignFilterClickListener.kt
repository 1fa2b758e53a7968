/*
 * Handles the clicks of DrFilterBottomSheet. It opens a chooser listing the campaigns in the
 * sheet's filterData, or pushes the chosen date and campaign into the presenter's item and
 * refetches usage, or closes the sheet.
 */
package app.calendar

import android.view.View
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.billing.textpay.ViewModelObserver
import app.ui.BaseActivity
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R

/**
 * Click listener for DrFilterBottomSheet; [id] selects the action
 * (0 campaign chooser, 1 apply filters, otherwise dismiss).
 */
class CampaignFilterClickListener(private val host: DrFilterBottomSheet, private val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> showCampaignSelectionBottomSheet()
            1 -> confirmTimeSelection()
            2 -> host.dismiss()
            else -> {
                host.dismiss()
            }
        }
    }

    private fun showCampaignSelectionBottomSheet() {
        val callback = ViewModelObserver(host, 8)
        // A missing filterData or item list gives an empty list, and then no chooser is shown at
        // all.
        val options: List<OptionItem> = host.filterData?.items?.map { campaign ->
            OptionItem2(campaign.code, campaign.description)
        } ?: ArrayList()

        if (options.isNotEmpty()) {
            val builder = ItemSelectionBuilder2()
            builder.pageTitle = LabelHelper.getLabel(R.string.ML_DR_Select_Campaign)
            builder.buttonTitle = LabelHelper.getLabel(R.string.ML_Common_Done)
            var selectedItem: OptionItem? = null
            // The current campaign is preselected by code; with no selectedCampaign or no matching
            // code the chooser opens with nothing selected.
            for (campaign in options) {
                if (StringUtils.areEqual(campaign.code, host.selectedCampaign?.code, false)) {
                    selectedItem = campaign
                    break
                }
            }
            // The cast holds because every option was built as OptionItem2 above.
            builder.configure(ArrayList(options), callback, selectedItem as OptionItem2?)
            val supportFragmentManager = (host.requireContext() as BaseActivity).supportFragmentManager
            builder.show(supportFragmentManager)
        }
    }

    private fun confirmTimeSelection() {
        val filterSelection = host.filterData?.filterSelection
        // Throws if filterData or its filterSelection is null, so this button expects the sheet to
        // have been opened with a filter.
        filterSelection!!.date = host.selectedDate
        val bundle = host.filterData
        bundle?.info = host.selectedCampaign
        val presenter = host.presenter
        // Without a presenter the date and campaign are still written into filterData, but no
        // fetch is made.
        if (presenter != null) {
            val filterData = bundle!!
            presenter.item.apply {
                demandResponseFilterData = filterData
                selectedCampaign = filterData.info
                fetchActualVsExpectedUsage()
            }
        }
    }
}
