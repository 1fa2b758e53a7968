/*
 * Fragment that lists efficiency and savings entries in a RecyclerView. onCreateView binds the
 * root RelativeLayout and its RecyclerView. onViewCreated configures the list and chooses which
 * entry keys appear from feature visibility checks, session state, access rights and account type.
 * It then turns each key into a ReportItem and hands the items to a MixedItemAdapter through a
 * view-type registry. The binding lives only between onCreateView and onDestroyView.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.formatNameCase
import app.resources.ResourceUtils
import app.module.NotificationType
import app.efficiency.report.ReportItem
import app.adapter.ModuleData
import app.layout.RecyclerBinding
import app.storage.ViewFinder
import adapter.ViewTypeRegistry
import adapter.MixedItemAdapter
import app.menu.ModuleAdapterDelegate
import app.decor.DividerDecoration
import java.util.ArrayList

class EfficiencyFragment : BaseFragment() {

    /**
     * Non-null only while the view exists; onViewCreated dereferences it with !!.
     */
    var binding: RecyclerBinding? = null

    override fun getToolbarConfig(): ToolbarConfig? =
            createToolbarWithBack(
                    title = LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Anchor_Efficiency).formatNameCase()
            )

    override fun observeViewModel() { /* no-op */ }

    override fun initViewModel() { /* no-op */ }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.efficiency_fragment, container, false)
        var rbId: Int = R.id.rcvEfficiency
        val rcvEfficiency = ViewFinder.findChildViewById<View>(view, rbId)

        // A missing RecyclerView throws NullPointerException with the resource name instead of
        // returning a half-built view.
        if (rcvEfficiency == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rbId))
        } else {
            val rv = rcvEfficiency as RecyclerView
            val layout = view as RelativeLayout
            binding = RecyclerBinding(layout, rv, 0)
            return layout
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the destroyed views be collected while the fragment itself lives on.
        binding = null
    }

    override fun onResume() { super.onResume() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list uses a vertical linear layout and default animations, with a divider drawn
        // after every row, including the last.
        binding!!.also {
            it.recyclerView.setHasFixedSize(true)
            it.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            it.recyclerView.itemAnimator = DefaultItemAnimator()
            it.recyclerView.addItemDecoration(
                    DividerDecoration(
                            it.recyclerView.context,
                            0,
                            includesLast = true,
                    )
            )
        }

        // Keys are added in a fixed order, which becomes the display order. WAYS_TO_SAVE is added
        // unconditionally; every other key is added only when ResourceUtils.isHiddenItem returns
        // true for its name.
        val models = arrayListOf<NotificationType>().apply {
            add(NotificationType("WAYS_TO_SAVE"))
            if (ResourceUtils.isHiddenItem("WaysToSave.Goal")) {
                add(NotificationType("ANNUAL_GOAL"))
            }
            // With a valid session, DEMAND_RESPONSE also needs a read right for its view address;
            // without one, the isHiddenItem check alone decides.
            if (SessionManager.isSessionValid()) {
                if (ResourceUtils.isHiddenItem("DemandResponse") &&
                        AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.View")) {
                    add(NotificationType("DEMAND_RESPONSE"))
                }
            } else {
                if (ResourceUtils.isHiddenItem("DemandResponse")) {
                    add(NotificationType("DEMAND_RESPONSE"))
                }
            }
            if (ResourceUtils.isHiddenItem("WaysToSave.MyApplications")) {
                add(NotificationType("EFFICIENCY_MY_APPLICATION"))
            }
            if (ResourceUtils.isHiddenItem("WaysToSave.HomeReport")) {
                add(NotificationType("MY_HOME_REPORT"))
            }
            if (ResourceUtils.isHiddenItem("WaysToSave.Rank")) {
                add(NotificationType("EFFICIENCY_RANK"))
            }
            if (ResourceUtils.isHiddenItem("WaysToSave.AboutHome")) {
                val accountType = AppUtils.getAccountTypeCode()
                // Account type codes 1 and 8 get ABOUT_MY_HOME, and any other code, say 3, gets
                // ABOUT_MY_BUSINESS, so at most one of the two is added.
                if (accountType == 1 || accountType == 8) {
                    add(NotificationType("ABOUT_MY_HOME"))
                } else {
                    add(NotificationType("ABOUT_MY_BUSINESS"))
                }
            }
            if (ResourceUtils.isHiddenItem("FootPrint") && AppUtils.hasReadRightForAddress("FootPrint.Access")) {
                add(NotificationType("FOOTPRINT"))
            }
        }

        val items = arrayListOf<ReportItem>()
        // Each key becomes a ReportItem whose detail text depends on the key: the listed keys map
        // to a localized label, and every other key gets an empty string.
        models.forEach { model ->
            items.add(
                    ReportItem(
                            itemId = model.key,
                            title = model.label,
                            detail = when (model.key) {
                                "REBATE_PROGRAMS" -> LabelHelper.getResourceLabel(R.string.ML_ADDRESS_DETAIL_ITEM_NOT_ENROLLED)
                                "DEMAND_RESPONSE" -> LabelHelper.getResourceLabel(R.string.ML_ADDRESS_DETAIL_ITEM_NOT_ENROLLED)
                                "BILLING_PAPERLESS" -> LabelHelper.getResourceLabel(R.string.ML_ADDRESS_DETAIL_ITEM_NOT_ENROLLED)
                                "EDUCATION_TIPS" -> LabelHelper.getResourceLabel(R.string.ML_GENERAL_TIPS_EFFICIENCY_FRAGMENT)
                                "SAVING_TIPS" -> LabelHelper.getResourceLabel(R.string.ML_ADDRESS_DETAIL_ITEM_NOT_ENROLLED)
                                "BILLING_AUTO_PAY" -> LabelHelper.getResourceLabel(R.string.ML_ENROLL_PAPERLESS)
                                else -> ""
                            }
                    )
            )
        }
        // Each ReportItem is wrapped in a ModuleData. A single delegate registered under view type
        // 1 renders them, with its listeners held by an ItemHolder for this fragment.
        if (items.size > 0) {
            val al = ArrayList<ModuleData>()
            items.forEach {
                al.add(ModuleData().also { md -> md.data = it })
            }
            binding!!.also {
                val vt = ViewTypeRegistry()
                val listeners = ItemHolder(this)
                vt.register(1, ModuleAdapterDelegate(listeners))
                it.recyclerView.adapter = MixedItemAdapter(al, vt)
            }
        }
    }
}
