/*
 * Shows a usage snapshot as a vertical list of three module cards. onCreateView inflates the
 * layout and wraps the root and its RecyclerView in a binding. onViewCreated configures that list
 * and sets an adapter whose registry maps view types to module delegates, and onDestroyView drops
 * the binding. The binding can therefore only be used between onCreateView and onDestroyView,
 * which the !! accesses rely on.
 */
package app.altaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewTypeRegistry
import app.billing5.BillingFormatter
import app.decor.SpacingDecoration
import app.layout.UsageHistoryBinding
import app.menu.ModuleAdapterDelegate
import app.payment.BillingApiClient
import app.garvavio.module.ModuleDataFive
import app.garvavio.module.ModuleDataOne
import app.garvavio.module.ModuleDataTwo
import app.text.SpanLinkHandler
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.usage.viewmodel.UsageViewModel
import app.storage.ViewFinder
import androidx.lifecycle.ViewModelProvider
import adapter.MixedItemAdapter
import com.pelnelio.intellismart.mgvcl.R

class UsageSnapshotFragment : BaseFragment() {
    private var binding: UsageHistoryBinding? = null
    /**
     * One delegate instance each, created with the fragment and kept across view recreation; each
     * one is wrapped in a ModuleAdapterDelegate when the adapter is built.
     */
    private val firstDelegate = BillingApiClient()
    private val secondDelegate = BillingFormatter()
    private val thirdDelegate = SpanLinkHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_usage_snapshot, container, false)
        val layout = view as CoordinatorLayout
        // A missing list view fails at once with its resource name, rather than later at the first
        // binding access.
        val recyclerView = ViewFinder.findChildViewById(view, R.id.rcvUsageSnapshot) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvUsageSnapshot)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = UsageHistoryBinding(layout, recyclerView, 4)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun initViewModel() {
        ViewModelProvider(this).get(UsageViewModel::class.java)
    }

    override fun observeViewModel() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.usageHistoryList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@UsageSnapshotFragment.context)
            itemAnimator = DefaultItemAnimator()
            val spacing = UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)

            addItemDecoration(SpacingDecoration(spacing, 1))
        }

        val data = arrayListOf<Any>()

        // Each module item starts with an empty data string; the registry below decides which
        // delegate draws each view type.
        data.add(ModuleDataOne().apply { this.data = "" })
        data.add(ModuleDataFive().apply { this.data = "" })
        data.add(ModuleDataTwo().apply { this.data = "" })

        binding!!.usageHistoryList.apply {
            adapter = MixedItemAdapter(data, ViewTypeRegistry().apply {
                // View types 1, 2 and 3 go to the first, third and second delegate, so the
                // registration order does not follow the field order.
                register(1, ModuleAdapterDelegate(firstDelegate))
                register(2, ModuleAdapterDelegate(thirdDelegate))
                register(3, ModuleAdapterDelegate(secondDelegate))
            })
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // A back-button toolbar titled "Snapshot" is built only when the fragment has no parent
        // fragment; when it is nested, this returns null.
        return if (parentFragment == null) {
            createToolbarWithBack("Snapshot")
        } else null
    }
}
