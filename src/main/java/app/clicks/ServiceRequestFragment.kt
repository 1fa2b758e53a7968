/*
 * Shows the topics a new request can be filed under and opens the chosen topic's smart form.
 * onCreate reads callFor from the arguments, and onViewCreated sets up the list and calls
 * fetchTopics. The view model's topicsData then reaches showTopics, which builds a new adapter,
 * while values on liveData go to the error path. The row delegate gets a PresenterHolder wrapping
 * this fragment, and openTopic picks the form module from the same callFor.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import api.base.ErrorDetails
import app.data.models.PendingLists
import app.data.models.RecordData
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import androidx.lifecycle.ViewModelProvider
import app.services3.ServiceViewModel
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import servicedelegate.ServiceModuleData

/**
 * The topics of a new request: service topics for callFor 1, contact-us topics for callFor 2. A
 * topic opens its smart form.
 */
class ServiceRequestFragment : BaseFragment() {
    lateinit var serviceViewModel: ServiceViewModel
    /**
     * Cleared in onDestroyView so the old view tree is not held; showTopics uses a safe call, so a
     * result that arrives without a view fills nothing.
     */
    var recyclerView: RecyclerView? = null

    /**
     * 1 for service requests, 2 for contact-us requests; read from the arguments in onCreate.
     */
    var callFor = 1

    override fun getToolbarConfig(): ToolbarConfig? {
        // Only a top-level screen gets its own toolbar with a back action; when this is nested in
        // a parent fragment it returns no toolbar.
        return if (parentFragment == null) {
            createToolbarWithBack(ModuleHelper.getModuleTitle("NEW_SERVICE_REQUEST"))
        } else {
            null
        }
    }

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceViewModel.topicsData.observe(this, Observer { showTopics(it) })
        // Every liveData value is handled as a failure: the loader is closed first, then the value
        // is cast to ErrorDetails for showError.
        serviceViewModel.liveData.observe(this, Observer<Any?> {
            AppUtils2.dismissProgress()
            showError(it as ErrorDetails)
        })
    }

    fun fetchTopics() {
        showProgress()
        // callFor 2 asks for contact-us topics with "0"; any other value, including the default 1,
        // loads the service topics.
        if (callFor == 2) {
            serviceViewModel.fetchTopics("0")
        } else {
            serviceViewModel.fetchServiceTopics()
        }
    }

    fun showTopics(topics: PendingLists) {
        AppUtils2.dismissProgress()
        val items = ArrayList<ServiceModuleData>()
        // Only the completed list of the response is shown, and each entry is treated as a
        // RecordData for its row.
        for (topic in topics.completed) {
            items.add(ServiceModuleData(topic as RecordData))
        }
        // Each result replaces the adapter; view type 1 is the only type registered.
        recyclerView?.adapter = MixedItemAdapter(items, ViewTypeRegistry().apply {
            register(1, ModuleAdapterDelegate(PresenterHolder(this@ServiceRequestFragment)))
        })
    }

    /**
     * Opens the smart form of the topic: the service form for callFor 1, else the connect-me form.
     */
    fun openTopic(topic: RecordData) {
        val context = context ?: return
        val moduleId = if (callFor == 2) "DYNAMIC_FORM_CONNECT_ME" else "DYNAMIC_FORM_SERVICE"
        // The topic's count goes in as the form id and callFor as the request id. For example,
        // count 12 under callFor 2 gives formId "12" and requestId "2".
        val bundle = GarvaVioActivity.createFormBundle(
            title = topic.name ?: "",
            formId = topic.count.toString(),
            requestId = callFor.toString()
        )
        UiHelper.openModule(context, moduleId, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current value stays when the arguments are missing or lack the key, so a fragment
        // opened without arguments lists service topics.
        callFor = arguments?.getInt("com.pelnelio.scm.CALL_FOR", callFor) ?: callFor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_service_request, container, false)
        recyclerView = root.findViewById(R.id.rvTopics)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(SpacingDecoration(UiHelper.getDimensionPixels(R.dimen.margin_8dp), 1))
        }
        // Topics are fetched each time a view is created, for example again after the screen
        // returns from the back stack.
        fetchTopics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }
}
