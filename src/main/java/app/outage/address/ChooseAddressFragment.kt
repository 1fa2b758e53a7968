/*
 * Shows the list of addresses handed over in the fragment arguments and lets the user pick one.
 * onCreateView inflates the layout and stores its three required child views in `binding`, or
 * throws naming the first one that is absent. onViewCreated then reads the list stored under
 * "ADDRESS_LIST_KEY", sets up a vertical RecyclerView with a ServiceAddressAdapter, and wires the
 * submit button. onCreateView must run first, because onViewCreated reads the lateinit `binding`.
 */
package app.outage.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.decor.SpacingDecoration
import app.outage.ResultHolder
import app.outage.click.ClickHandler
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.R.id as ViewIds
import app.layout.ButtonBarBinding
import animation.AnimationHolder

class ChooseAddressFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AnimationHolder
    /**
     * Stays null when there are no arguments or when the stored value is not an ArrayList; the
     * list then gets no adapter and shows nothing.
     */
    var addresses: ArrayList<ResultHolder>? = null

    companion object {
        const val defaultState = 0
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(AppUtils.getStringResource(R.string.choose_address))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.report_outage_choose_address, container, false)
        // Holds the id currently being looked up, so the exception names the first view that is
        // missing; for example, if the button layout is found but rcvAddressList is not, the
        // message names rcvAddressList.
        var missingId = ViewIds.llButtonLayout
        val buttonLayout = ViewFinder.findChildViewById(view, ViewIds.llButtonLayout) as View?
        if (buttonLayout != null) {
            val buttonBar = ButtonBarBinding.bind(buttonLayout)
            missingId = ViewIds.rcvAddressList
            val addressList = ViewFinder.findChildViewById(view, ViewIds.rcvAddressList) as RecyclerView?
            if (addressList != null) {
                missingId = ViewIds.rlBottomLayout
                val bottomLayout = ViewFinder.findChildViewById(view, ViewIds.rlBottomLayout) as RelativeLayout?
                if (bottomLayout != null) {
                    // Assumes the layout's root is a CoordinatorLayout; any other root type throws
                    // ClassCastException.
                    val root = view as CoordinatorLayout
                    binding = AnimationHolder(root, buttonBar, addressList, bottomLayout, 22)
                    return root
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // This key must match the one ReportOutageClickListener uses when it fills the Bundle.
            this.addresses =
                arguments?.getSerializable("ADDRESS_LIST_KEY") as? ArrayList<ResultHolder>
        }

        // Only the submit button stays visible on this screen.
        binding.buttonBar.btnCancel.visibility = View.GONE

        LabelHelper.mlPasswordKeys

        binding.buttonBar.btnSubmit.text = LabelHelper.getResourceLabel(R.string.ML_Common_Done)

        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, 1, false)
        recyclerView.itemAnimator = DefaultItemAnimator()

        // The spacing is read in pixels from a dimension resource and applied between cells by the
        // decoration.
        val spacing = UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)
        recyclerView.addItemDecoration(SpacingDecoration(spacing, 1))

        // The adapter is created only when a list arrived, and AttachmentCallback receives the
        // same binding this fragment uses.
        addresses?.let {
            val adapter = ServiceAddressAdapter(
                requireActivity(),
                it,
                AttachmentCallback(binding)
            )
            recyclerView.adapter = adapter
        }

        binding.buttonBar.btnSubmit.setOnClickListener(ClickHandler(this, 8))

        // Moving both input and accessibility focus to the list makes screen readers start there.
        recyclerView.requestFocus()
        AppUtils.sendAccessibilityFocus(recyclerView)
    }

    override fun initViewModel() = Unit

    override fun observeViewModel() = Unit
}
