/*
 * Displays the details of a single tracked request. onCreate reads the call context, OTP and
 * complaint number from the arguments. onCreateView binds the layout's views by hand, and
 * onViewCreated sends a details request keyed by the complaint number. The responses arrive
 * through the LiveData observers that observeViewModel registers on the two view models. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.clicks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import app.events.CallbackObserver
import app.media2.ActivityResultDispatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.services3.ServiceViewModel
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.DispatchLambda
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.services.model.TrackDetailResponseNew
import com.pelnelio.intellismart.mgvcl.databinding.FragmentTrackRequestDetailBinding
import login.help.ResponseObserver
import garvavio.GarvaVioViewModel

class TrackRequestDetailFragment : BaseFragment() {
    /**
     * Sends the details request and exposes the trackDetails and liveData streams; initViewModel
     * assigns it before either observeViewModel or fetchTrackDetails reads it.
     */
    private lateinit var serviceViewModel: ServiceViewModel

    /**
     * Set only at the end of onCreateView once every required view was found, and cleared in
     * onDestroyView.
     */
    private var binding: FragmentTrackRequestDetailBinding? = null

    /**
     * Backing field for trackDetailResponse; reading the property while this is still null throws
     * a NullPointerException from the !! operator.
     */
    private var trackDetail: TrackDetailResponseNew? = null
    /** The last track-detail response received; set before it is read. */
    var trackDetailResponse: TrackDetailResponseNew
        get() = trackDetail!!
        set(value) {
            trackDetail = value
        }

    /** The screen's views while they exist; null before onCreateView and after onDestroyView. */
    val viewBinding: FragmentTrackRequestDetailBinding?
        get() = binding

    /**
     * Defaults to 1 and is replaced in onCreate by the CALL_FOR argument when one is supplied;
     * only the value 2 changes what onViewCreated logs.
     */
    var callFor: Int = 1
    /**
     * Session state captured once in onCreate; fetchTrackDetails checks the session again at call
     * time instead of reading this.
     */
    var isLive: Boolean = false
    var otp: String = ""
    val sdid: String = ""
    /**
     * Sent as the ComplaintNumber request parameter, with null replaced by an empty string.
     */
    var submitSaveData: String? = null

    private lateinit var viewModel: GarvaVioViewModel

    /**
     * The result callback is registered in the initializer because AndroidX requires
     * registerForActivityResult to be called before the fragment reaches the CREATED state.
     */
    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 15)::onActivityResult)
    }

    override fun initViewModel() {
        // Both view models are scoped to this fragment, so they last until the fragment is
        // destroyed, not just its view.
        viewModel = ViewModelProvider(this).get(GarvaVioViewModel::class.java)
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceViewModel.trackDetails.observe(this, CallbackObserver(DispatchLambda(this, 15), 6))
        // One ResponseObserver instance receives the liveData emissions of both view models.
        ResponseObserver(this, 11).let {
            serviceViewModel.liveData.observe(this,it)
            viewModel.liveData.observe(this, it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SessionManager.isSessionValid().also { isLive = it }
        // If the key is missing, or there are no arguments at all, callFor keeps its current value
        // of 1.
        this.callFor = arguments?.getInt("com.pelnelio.scm.CALL_FOR", this.callFor) ?: this.callFor
        this.submitSaveData = arguments?.getString("submitsavedata")
        // A missing OTP argument becomes an empty string rather than null.
        this.otp = arguments?.getString("OTP") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_track_request_detailnew, container, false)
        // Tracks the id of the child view being looked up, reported if it is missing
        var missingId = R.id.llServiceStatus
        // The lookups are nested so that the first missing view stops the chain. missingId is
        // updated before each lookup, so the exception at the end names exactly the view that
        // could not be found.
        val llServiceStatus = ViewFinder.findChildViewById(view, R.id.llServiceStatus) as LinearLayout?
        if (llServiceStatus != null) {
            // The cast assumes the inflated layout's root is a RelativeLayout; any other root type
            // throws a ClassCastException here.
            val root = view as RelativeLayout
            missingId = R.id.lltime
            val llTime = ViewFinder.findChildViewById(view, R.id.lltime) as LinearLayout?
            if (llTime != null) {
                missingId = R.id.svChat
                val svChat = ViewFinder.findChildViewById(view, R.id.svChat) as ScrollView?
                if (svChat != null) {
                    missingId = R.id.tvDescription
                    val tvDescription = ViewFinder.findChildViewById(view, R.id.tvDescription) as SCMTextView?
                    if (tvDescription != null) {
                        missingId = R.id.tvDescriptionHead
                        val tvDescriptionHead =
                            ViewFinder.findChildViewById(view, R.id.tvDescriptionHead) as SCMTextView?
                        if (tvDescriptionHead != null) {
                            missingId = R.id.tvRequestId
                            val tvRequestId = ViewFinder.findChildViewById(view, R.id.tvRequestId) as SCMTextView?
                            if (tvRequestId != null) {
                                missingId = R.id.tvRequestTime
                                val tvRequestTime =
                                    ViewFinder.findChildViewById(view, R.id.tvRequestTime) as SCMTextView?
                                if (tvRequestTime != null) {
                                    missingId = R.id.tvServiceStatus
                                    val tvServiceStatus =
                                        ViewFinder.findChildViewById(view, R.id.tvServiceStatus) as SCMTextView?
                                    if (tvServiceStatus != null) {
                                        missingId = R.id.tvSubject
                                        val tvSubject =
                                            ViewFinder.findChildViewById(view, R.id.tvSubject) as SCMTextView?
                                        if (tvSubject != null) {
                                            missingId = R.id.tvSubjectHead
                                            val tvSubjectHead =
                                                ViewFinder.findChildViewById(view, R.id.tvSubjectHead) as SCMTextView?
                                            if (tvSubjectHead != null) {
                                                missingId = R.id.tvTopic
                                                val tvTopic =
                                                    ViewFinder.findChildViewById(view, R.id.tvTopic) as SCMTextView?
                                                if (tvTopic != null) {
                                                    missingId = R.id.tvTopicHead
                                                    val tvTopicHead = ViewFinder.findChildViewById(
                                                        view,
                                                        R.id.tvTopicHead
                                                    ) as SCMTextView?
                                                    if (tvTopicHead != null) {
                                                        missingId = R.id.tvTrackInRoute
                                                        val tvTrackInRoute = ViewFinder.findChildViewById(
                                                            view,
                                                            R.id.tvTrackInRoute
                                                        ) as SCMTextView?
                                                        if (tvTrackInRoute != null) {
                                                            // The root view is passed twice, once as the
                                                            // binding's root and once in the second layout slot.
                                                            this@TrackRequestDetailFragment.binding = FragmentTrackRequestDetailBinding(
                                                                root,
                                                                llServiceStatus,
                                                                root,
                                                                llTime,
                                                                svChat,
                                                                tvDescription,
                                                                tvDescriptionHead,
                                                                tvRequestId,
                                                                tvRequestTime,
                                                                tvServiceStatus,
                                                                tvSubject,
                                                                tvSubjectHead,
                                                                tvTopic,
                                                                tvTopicHead,
                                                                tvTrackInRoute
                                                            )
                                                            // This return is reached only when every lookup in
                                                            // the chain returned a view; any null falls through
                                                            // to the throw below.
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tvRequestId is absent, missingId still holds R.id.tvRequestId, so the
        // message reports that resource's full name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The details request is sent every time the view is created, including after the view is
        // recreated.
        fetchTrackDetails()
        // The Contact_Us hyperlink event is logged only for callFor 2; other values log nothing.
        if (this.callFor == 2) {
            trackUserBehaviour(
                "Contact_Us",
                "Track Request",
                "Click_RequestIDHyperlink_OpenSlider_CM",
                "CON_01_01_22"
            )
        }
    }

    fun fetchTrackDetails() {
        hideKeyboard()

        val submitSaveData = this.submitSaveData ?: ""

        val params = HashMap<String, Any>()
        params["ComplaintNumber"] = submitSaveData
        // The endpoint depends on whether the session is valid at this moment. Both endpoints use
        // the same request tag and the same ComplaintNumber parameter.
        serviceViewModel.getRepository().sendRequest(
            if (SessionManager.isSessionValid()) "https://api.utility.example/Services/Complaint/GetRemarkDetails"
            else "https://api.utility.example/API/Notification/GetMessageBodyByReferenceId",
            "SERVICE_TRACKING_DETAILS_TAG",
            params
        )
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(
            ModuleHelper.getModuleTitle("TRACK_DETAILS")
        )
        // The margin is reset on the config returned by createToolbarWithBack before it is handed
        // back.
        ToolbarConfig.resetMargin(toolbarConfig)
        return toolbarConfig
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view references once the view is destroyed;
        // viewBinding returns null from then on.
        this.binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }
}
