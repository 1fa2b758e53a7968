/*
 * Shows a list of WaysToSaveData in a RecyclerView and fetches it through EfficiencyViewModel.
 * initViewModel creates the view model, observeViewModel attaches one ApplicationObserver per
 * LiveData, onCreateView builds the binding by hand, and onViewCreated configures the list and
 * calls loadApplications. viewModel is lateinit, so initViewModel has to run before the observers
 * are attached or a request is sent. Results never come back from loadApplications itself; they
 * arrive through the observers, which replace applicationList and attach a new adapter.
 */
package app.demandresponse

import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.decor.SpacingDecoration
import api.response.EfficiencyViewModel
import app.layout.UsageHistoryBinding
import app.efficiency.report.EfficiencyData
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder

class DialogFlagIds : BaseFragment() {

    /**
     * Set in onCreateView and never cleared in this class; ApplicationObserver and onViewCreated
     * dereference it with !!.
     */
    var binding: UsageHistoryBinding? = null

    lateinit var viewModel: EfficiencyViewModel
    /**
     * Replaced by reference on each successful load, so only the adapter built at that moment sees
     * the new list.
     */
    var applicationList = ArrayList<WaysToSaveData>()

    companion object {
        val TAG = EfficiencyData(2, 0)

        fun injectTag() = "MyApplicationFragment"
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithClose(
            this,
            ModuleHelper.getModuleTitle("EFFICIENCY_MY_APPLICATION"),
            ArrayList()
        )
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    override fun observeViewModel() {
        // Both observers use the fragment itself as lifecycle owner; id 0 receives the list result
        // and id 1 the errors.
        viewModel.efficiencyList.observe(this, ApplicationObserver(this, 0))
        viewModel.liveData.observe(this, ApplicationObserver(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.efficiency_my_application_fragment, container, false)
        val layout = view as CoordinatorLayout
        // A missing list view stops inflation with an exception that names the resource, instead
        // of leaving a binding with a null list.
        val recyclerView = ViewFinder.findChildViewById(view, R.id.rcvMyApplicationList) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvMyApplicationList)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = UsageHistoryBinding(layout, recyclerView, 0)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.usageHistoryList.setHasFixedSize(true)
        binding!!.usageHistoryList.layoutManager = LinearLayoutManager(requireContext())
        binding!!.usageHistoryList.itemAnimator = DefaultItemAnimator()
        val spacing = UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)
        binding!!.usageHistoryList.addItemDecoration(SpacingDecoration(spacing, 1))

        // Runs on every view creation, so the list is requested again each time the view is
        // rebuilt.
        loadApplications()
    }

    /** The retry of a failed GET_EFFICIENCY request. */
    fun fetchEfficiency() = loadApplications()

    fun loadApplications() {
        hideKeyboard()
        // The response is delivered through efficiencyList or liveData, not returned here.
        viewModel.getEnergyEfficiency(0, "5")
    }
}
