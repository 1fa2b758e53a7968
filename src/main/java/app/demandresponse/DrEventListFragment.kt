/*
 * Shows demand-response events in three tabs and lets the user opt in or out of an upcoming or
 * active event. onViewCreated builds the tabs and lists, then calls
 * handleApiResponse("GETDRDATA"), which asks the view model for the selected tab's events. Three
 * observers are registered on the view model's LiveData, and showEvents puts event lists on
 * screen. Row clicks set selectedEvent and pendingOptIn before
 * handleApiResponse("CAMPAIGN_OPT_IN_OUT") posts them through sendOptInOptOut. Requests are named
 * by string tags, and retry feeds an error's title back into handleApiResponse to repeat the
 * request it names.
 */
package app.demandresponse

import events.DrEventClickListener
import events.DrPastEventClickListener
import android.os.Bundle
import api.base.ErrorDetails
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ModuleData2
import app.adapter.ModuleTabData
import app.adapter.ViewTypeDelegate
import app.api.ApiRequestSender
import app.decor.SpacingDecoration
import app.efficiency.report.DrEvent
import app.efficiency.report.EventTab
import app.efficiency.report.FormSection
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.setupTabLayout
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import api.response.EfficiencyViewModel
import com.pelnelio.intellismart.mgvcl.databinding.FragmentDrEventListBinding
import com.pelnelio.intellismart.mgvcl.R
import app.ui.util.SessionManager
import tablisteners.TabSelectListener

class DrEventListFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. showEvents and onViewCreated unwrap it
     * with !!, so calling either while no view exists throws NullPointerException.
     */
    var binding: FragmentDrEventListBinding? = null
    lateinit var viewModel: EfficiencyViewModel
    /**
     * Decides three things: which type code handleApiResponse requests, which list showEvents
     * fills, and which click delegate createAdapterCallbacks registers. Being a fragment field, it
     * outlives the view.
     */
    var selectedTab = EventTab.UPCOMING
    /**
     * Set by both click delegates. Its eventId is the CampaignEventId the opt request sends.
     */
    var selectedEvent: DrEvent?=null
    /**
     * Sent as HasOptedInEvent. onOptChanged sets it to "true" or "false", the opposite of the
     * event's current state, and updateOptStatus sets it directly.
     */
    var pendingOptIn: String?=null
    /**
     * Opt status set on the selected event before updateOptStatus sends it ("0" from an event row).
     */
    var selectedOptStatus: String? = null

    /**
     * Records the status as the pending opt-in value and posts it for the given event (an empty
     * id when none).
     */
    fun updateOptStatus(status: String, eventId: String?) {
        pendingOptIn = status
        sendOptInOptOut(status, eventId.orEmpty())
    }
    var selectedPosition: Int = -1
    /**
     * Recomputed on each opt change from the clicked event's IS_OPTED_INOUT form.
     */
    var optedIn=false
    var campaignData: FormSection?=null
    /**
     * Builds a close-style toolbar with the localized title and one filter action, with its margin
     * set to zero.
     */
    override fun getToolbarConfig(): ToolbarConfig {

        val actions =ArrayList<ToolbarAction>().apply {
            add(
                ToolbarAction(
                    text = AppUtils.getStringResource(R.string.scm_filter_icon),
                    listener = { _ ->  },
                    icon = 1,
                    accessibilityText = getLocalizedString(R.string.ML_History_Lbl_Filter),
                    spacing = AppUtils.getIntegerResource(R.integer.int_25)
                )
            )
        }
        return createToolbarWithClose(
            this, getLocalizedString(R.string.ML_DemandResponse),
            actions
        ).apply {
            margin =0f
        }
    }

    /**
     * viewModel is lateinit, so initViewModel must run first or
     * UninitializedPropertyAccessException is thrown. Each LiveData gets its own
     * DemandResponseObserver, told apart by the codes 0, 1 and 2.
     */
    override fun observeViewModel() {
        viewModel.drData.observe(this, DemandResponseObserver(this, 0))
        viewModel.campaignOptInResult.observe(this, DemandResponseObserver(this, 1))
        viewModel.liveData.observe(this, DemandResponseObserver(this, 2))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    // Event type codes sent to the API: "1" upcoming, "2" active, "3" previous
    fun loadUpcomingEvents() {
        hideKeyboard()
        viewModel.getDrData("1")
    }

    /**
     * Builds a registry with one delegate for view type 2, chosen by selectedTab at the time of
     * the call. If the fragment has no activity, nothing is registered and the registry comes back
     * empty.
     */
    private fun createAdapterCallbacks(): ViewTypeRegistry {
         return when(selectedTab){
             EventTab.UPCOMING, EventTab.ACTIVE->{
                 ViewTypeRegistry().apply {
                     activity?.let {
                         register(2,
                             ViewTypeDelegate(
                                 object : DrEventClickListener {
                                     override fun onOptChanged(event: DrEvent, optIn: Boolean) {
                                         this@DrEventListFragment.selectedEvent = event
                                         // Example: an IS_OPTED_INOUT form with value "Y" gives
                                         // optedIn true and pendingOptIn "false". A missing form
                                         // or any other value gives optedIn false and pendingOptIn
                                         // "true".
                                         optedIn = selectedEvent?.forms?.find { form -> form.formName == "IS_OPTED_INOUT" }?.value == "Y"
                                         pendingOptIn = (!optedIn).toString()

                                         // Opting out sends the request only after the positive
                                         // button. pendingOptIn is already set by then, so a
                                         // cancelled dialog leaves it holding the unsent value.
                                         // Opting in sends at once.
                                         if (optedIn){
                                             showMessage(
                                                 "", getLocalizedString(R.string.ML_DemandResponse_Dialog_OptOut),
                                                 twoButtonMode = true,
                                                 callback = { result ->
                                                     if(result == AlertCallback.POSITIVE){
                                                         handleApiResponse("CAMPAIGN_OPT_IN_OUT")
                                                     }
                                                 })
                                         }else{
                                             handleApiResponse("CAMPAIGN_OPT_IN_OUT")
                                         }
                                     }
                                 }, it))
                     }
                 }
             }
             EventTab.PREVIOUS->{
                 ViewTypeRegistry().apply {
                     activity?.let {
                         register(2,
                             ViewTypeDelegate(
                                 object : DrPastEventClickListener {
                                     override fun onPastEventClick(event: DrEvent) {
                                         this@DrEventListFragment.selectedEvent = event
                                         // A past event is wrapped in ModuleData2 and handed to
                                         // ClickDispatcher with code 3 and a null view.
                                         app.faq2.ClickDispatcher(3, PaymentFormHolder(this@DrEventListFragment), ModuleData2().apply { data = event }).onClick(null)
                                     }
                                 }, it))
                     }
                 }
             }
         }


    }

    /** Sends again the request that failed, named by the error's title. */
    fun retry(errorDetails: ErrorDetails) = handleApiResponse(errorDetails.title.orEmpty())

    /** A lost connection shows the no-connection dialog, whose retry repeats the request. */
    fun handleErrorDetails(errorDetails: ErrorDetails) = setChildFragmentListener { retry(errorDetails) }

    /** Runs block; a failure is printed and the screen stays as it is. */
    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches by request tag. "GETDRDATA" reloads the current tab using type code "1", "2" or
     * "3". "CAMPAIGN_OPT_IN_OUT" posts the pending opt state for selectedEvent. Any other string,
     * including an empty error title passed by retry, does nothing.
     */
    fun handleApiResponse(type: String) {

        if (type == "GETDRDATA"){
            when (selectedTab) {
                EventTab.UPCOMING -> loadUpcomingEvents()
                EventTab.ACTIVE -> {
                    hideKeyboard()
                    viewModel.getDrData("2")
                }
                EventTab.PREVIOUS -> {
                    hideKeyboard()
                    viewModel.getDrData("3")
                }
            }
        }else if (type == "CAMPAIGN_OPT_IN_OUT"){
            // A null pendingOptIn or selectedEvent sends empty strings for the state or the event
            // id.
            sendOptInOptOut(pendingOptIn.orEmpty(),selectedEvent?.eventId.orEmpty())
        }
    }

    /**
     * In the upcoming and active tabs an empty list clears the rows. In the previous tab an empty
     * list leaves the previous adapter in place, so rows from an earlier load stay on screen.
     */
    fun showEvents(list: List<DrEvent>) {
        val binding = binding!!
        when(selectedTab){
            EventTab.UPCOMING,EventTab.ACTIVE->{
                binding.rcvDREvents.isVisible =true
                binding.pastLayout.isVisible=false
                if (list.isNotEmpty()){
                    // Each event is wrapped in a ModuleTabData that carries the current tab along
                    // with the event.
                    val arr= ArrayList<Any>()
                    list.forEach {
                        arr.add(ModuleTabData().apply {
                            data = it
                            selectedTab = this@DrEventListFragment.selectedTab
                        })
                    }
                    // A new adapter and registry are built on every call, so the delegates match
                    // the tab in force now.
                    binding.rcvDREvents.adapter = MixedItemAdapter(arr,createAdapterCallbacks())
                } else {
                    binding.rcvDREvents.adapter = null
                }
            }
            EventTab.PREVIOUS -> {
                binding.rcvDREvents.isVisible =false
                binding.pastLayout.isVisible=true
                if (list.isNotEmpty()){
                    val arr= ArrayList<Any>()
                    list.forEach {
                        // Past rows use ModuleData2, which carries no tab.
                        arr.add(ModuleData2().apply {
                            data = it
                        })
                    }
                    binding.listPast.adapter = MixedItemAdapter(arr,createAdapterCallbacks())
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the container attaches the returned root.
        val fragmentBinding = FragmentDrEventListBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views while the fragment itself may stay on the back
        // stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!

        // Tabs are added in a fixed order. The second argument of addTab selects the tab matching
        // selectedTab, so a recreated view shows the same tab. Each tag holds its EventTab.
        binding.tlDREvents.apply {
            addTab(
                newTab().apply {
                    text = EventTab.UPCOMING.label
                    contentDescription = EventTab.UPCOMING.label
                    tag = EventTab.UPCOMING
                }, selectedTab == EventTab.UPCOMING
            )
            addTab(
                newTab().apply {
                    text = EventTab.ACTIVE.label
                    contentDescription = EventTab.ACTIVE.label
                    tag = EventTab.ACTIVE
                }, selectedTab == EventTab.ACTIVE
            )
            addTab(
                newTab().apply {
                    text = EventTab.PREVIOUS.label
                    contentDescription = EventTab.PREVIOUS.label
                    tag = EventTab.PREVIOUS
                }, selectedTab == EventTab.PREVIOUS
            )

           setupTabLayout(this)

            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size, which lets it skip relayouts.
            binding.rcvDREvents.setHasFixedSize(true)
            binding.rcvDREvents
                .apply {
                    layoutManager = LinearLayoutManager(this@DrEventListFragment.context)
                    itemAnimator = DefaultItemAnimator()
                    addItemDecoration(SpacingDecoration(UiHelper.getDimensionPixels(R.dimen.margin_16dp), 1))
                }

            binding.listPast.setHasFixedSize(true)
            binding.listPast
                .apply {
                    layoutManager = LinearLayoutManager(this@DrEventListFragment.context)
                    itemAnimator = DefaultItemAnimator()
                }

            // Attached after the tabs are added, so the selection made by addTab during setup
            // triggers no listener callback.
            addOnTabSelectedListener(TabSelectListener(this@DrEventListFragment, TabSelectListener.TAB_DR_EVENTS))

        }
        // Requests the events of the tab held in selectedTab, which survives view recreation.
        handleApiResponse("GETDRDATA")
    }

    /**
     * Builds the form fields from the current service address. A missing address sends empty
     * AccountNumber and UserID. The tag matches handleApiResponse's tag, so a failed post can be
     * resent through retry.
     */
    fun sendOptInOptOut(
        hasOptedInEvent: String,
        campaignEventId: String
    ) {
        hideKeyboard()
        val api = viewModel.api
        val formData =
            HashMap<String, String>()
        formData["AccountNumber"] =
            SessionManager.getCurrentServiceAddress()?.accountNumber.orEmpty()
        formData["UserID"] =
            SessionManager.getCurrentServiceAddress()?.userID.orEmpty()
        formData["CampaignEventId"] = campaignEventId
        formData["HasOptedInEvent"] = hasOptedInEvent

        ApiRequestSender.sendWithFiles(
            apiClient = api,
            url = "https://api.portal.example/API/DR/DREventOptInOptout",
            tag = "CAMPAIGN_OPT_IN_OUT",
            formParams = formData,
        )
    }

    companion object {
        const val DEFAULT_FLAG =0
    }
}
