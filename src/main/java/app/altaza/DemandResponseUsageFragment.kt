/*
 * Shows the demand response tab of the usage screen. initViewModel must run before
 * observeViewModel and any fetch, because viewModel is lateinit. Each fetch shows progress and
 * sends a tagged request through the view model's repository. The two LiveData streams then hand
 * each result to a new UsageUpdateHandler, kind 0 for usage data and kind 1 for campaigns.
 * renderUsageData writes selectedCampaign and demandResponseData into the two text views.
 */
package app.altaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.api.ApiRequestSender.Companion.sendWithDefaults
import app.model2.CalendarDay
import app.model2.ItemStyleBundle
import app.model2.NamedDescription
import app.model2.PlaceInfo
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.usage.viewmodel.UsageViewModel
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Demand response tab of the usage screen: the opt-in campaigns of the account and, for the chosen
 * one, the actual against the expected usage. Results arrive through [UsageUpdateHandler].
 */
class DemandResponseUsageFragment : UsageBaseFragment() {

    /**
     * Set only in initViewModel. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UsageViewModel

    val filterItems = ArrayList<NamedDescription>()
    /**
     * Its titleText is both sent as the Campaign parameter and shown in tvCampaign.
     */
    var selectedCampaign: NamedDescription? = null
    var demandResponseData: PlaceInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.demand_response_usage_fragment, container, false)

    override fun getToolbarConfig(): ToolbarConfig? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[UsageViewModel::class.java]
    }

    override fun observeViewModel() {
        // Kind 0 handles actual against expected usage, and kind 1 handles the opt-in campaign
        // list.
        viewModel.demandResponseData.observe(this) { UsageUpdateHandler(this, 0).invoke(it) }
        viewModel.optInCampaignData.observe(this) { UsageUpdateHandler(this, 1).invoke(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resets the inherited filter to CalendarDay(0) each time the view is created.
        demandResponseFilterData = ItemStyleBundle().apply { filterSelection = CalendarDay(0) }
        // Kind 0 opens the filter, and kind 1 refreshes.
        view.findViewById<View>(R.id.btnFilterOption).setOnClickListener(DemandResponseClickListener(this, 0))
        view.findViewById<View>(R.id.btnRefresh).setOnClickListener(DemandResponseClickListener(this, 1))
        fetchDemandResponseData()
    }

    /**
     * Loads the campaigns the account has opted in to; the first one is then shown.
     */
    fun fetchDemandResponseData() {
        AppUtils2.showProgress(requireContext())
        // With no service address, the AccountNumber is sent as an empty string rather than the
        // request being skipped.
        viewModel.getRepository().sendWithDefaults(
            "https://api.utility.example/API/DR/GetOptInCampaign",
            "GET_OPT_IN_CAMPAIGN",
            hashMapOf<String, Any?>("AccountNumber" to (SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""))
        )
    }

    /**
     * Loads actual against expected usage for the selected campaign.
     */
    fun fetchActualVsExpectedUsage() {
        AppUtils2.showProgress(requireContext())
        viewModel.getRepository().sendWithDefaults(
            "https://api.utility.example/API/DR/GetDemandResponse",
            "GET_DEMAND_RESPONSE",
            hashMapOf<String, Any?>(
                "AccountNumber" to (SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""),
                "Campaign" to (selectedCampaign?.titleText ?: "")
            )
        )
    }

    fun renderUsageData() {
        // Skips rendering when a result arrives after the view is gone.
        val view = view ?: return
        view.findViewById<SCMTextView>(R.id.tvCampaign).text = selectedCampaign?.titleText ?: ""
        // With no usage data, the localized ML_Not_usage_data text is shown instead.
        view.findViewById<SCMTextView>(R.id.tvDemandResponse).text = demandResponseData?.name ?: getLocalizedString(R.string.ML_Not_usage_data)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
