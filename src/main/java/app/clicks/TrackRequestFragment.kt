/*
 * Loads and lists the requests submitted under one callFor. onCreate reads callFor. onViewCreated
 * sets the search hint and empty text, prepares the list and starts the first fetch through
 * handleRequestTag. The view model's trackRequest and liveData streams both go to
 * TrackRequestObserver, told apart by kind. showTrackRequests rebuilds the adapter from a
 * response, and the binding exists only between onCreateView and onDestroyView.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import app.cache.sync.LabelHelper
import app.decor.SpacingDecoration
import app.services2.TrackRequestAdapterDelegate
import app.services2.TrackRequestModuleData
import app.services3.ServiceViewModel
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import app.billing5.AppHelper2
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.services.model.TrackRequestResponse

/**
 * Lists the submitted requests of the current callFor (service requests or contact-us requests)
 * with their status. The search field filters the list by request id; a row opens its detail.
 */
class TrackRequestFragment : BaseFragment() {
    lateinit var serviceViewModel: ServiceViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! reads in this class need a view to
     * exist.
     */
    var binding: FragmentTrackRequestBinding? = null

    /**
     * 1 for service requests, 2 for contact-us requests; read from the arguments in onCreate.
     */
    var callFor = 1

    /**
     * The full response of the last fetch. The search runnables filter against it.
     */
    var arrayList = TrackRequestResponse()

    /**
     * The activity's autocomplete field, looked up in onViewCreated; it stays null when there is
     * no activity.
     */
    var searchField: EditText? = null

    /**
     * Request type sent with every fetch of the submitted forms.
     */
    val requestId: Int get() = callFor

    override fun getToolbarConfig(): ToolbarConfig? {
        // Only a top-level screen builds its toolbar: a close action plus one checkable search
        // action, labelled with the request-id text and starting unchecked.
        return if (parentFragment == null) {
            val text = ModuleHelper.getModuleTitle("TRACK_SERVICE_REQUEST")
            val actions = ArrayList<ToolbarAction>()
            actions.add(
                ToolbarAction(
                    AppUtils.getStringResource(R.string.scm_search_icon),
                    null,
                    1,
                    getLocalizedString(R.string.ML_Service_Request_ID),
                    spacing = AppUtils.getIntegerResource(R.integer.int_25)
                ).apply {
                    tempCheckable = true
                    checked = false
                    label = getLocalizedString(R.string.ML_Service_Request_ID)
                }
            )
            createToolbarWithClose(this, text, actions).apply {
                hasLeftAction = true
            }
        } else {
            null
        }
    }

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    override fun observeViewModel() {
        // One observer class serves both streams; kind 0 reads the track list and kind 1 reads
        // liveData.
        serviceViewModel.trackRequest.observe(this, TrackRequestObserver(this, 0))
        serviceViewModel.liveData.observe(this, TrackRequestObserver(this, 1))
    }

    fun handleRequestTag(tag: String?) {
        // Only the tracking tag starts a fetch; any other tag, or null, is ignored. The fetch
        // sends the current callFor as text, for example "2" for contact-us requests.
        when (tag) {
            "SERVICE_TRCKING_TAG" -> {
                showProgress()
                serviceViewModel.fetchSubmittedForms(requestId.toString())
            }
        }
    }

    fun dismissKeyboard() {
        hideKeyboard()
    }

    fun showTrackRequests(response: TrackRequestResponse) {
        val items = ArrayList<TrackRequestModuleData>()
        // Each entry of response.data becomes one row, so an empty response gives an empty
        // adapter.
        for (data in response.data) {
            items.add(TrackRequestModuleData(data))
        }
        // This needs a live view, because binding is null between onDestroyView and the next
        // onCreateView.
        binding!!.resultsContainer.adapter = MixedItemAdapter(
            items, ViewTypeRegistry().apply {
                register(1, TrackRequestAdapterDelegate(ContentHolder(this@TrackRequestFragment)))
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current value stays when the arguments are missing or lack the key, so the default 1
        // tracks service requests.
        callFor = arguments?.getInt("com.pelnelio.scm.CALL_FOR", callFor) ?: callFor
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTrackRequestBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view tree while the fragment itself may live on,
        // for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding was set by onCreateView, which runs before this.
        val b = binding!!
        b.searchInput.hint = LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID)
        b.emptyView.text = LabelHelper.getResourceLabel(R.string.ML_Notification_Msg_NO)
        searchField = activity?.let { AppHelper2.findAutoCompleteView(it) }
        b.resultsContainer.apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(SpacingDecoration(UiHelper.getDimensionPixels(R.dimen.margin_8dp), 1))
        }
        // The first load goes through handleRequestTag, so it shows the loader and sends requestId
        // like any later fetch with this tag.
        handleRequestTag("SERVICE_TRCKING_TAG")
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
