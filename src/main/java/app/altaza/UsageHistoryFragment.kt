/*
 * Shows two fixed entries, "Compare with me" and "Compare with Neighbours", in a vertical
 * RecyclerView. A ModuleAdapterDelegate registered under view type 7 renders them and reports
 * clicks to filterListener. The binding exists only from onCreateView until onDestroyView clears
 * it, so onViewCreated's `!!` depends on onCreateView having inflated it first.
 */
package app.altaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.layout.UsageHistoryBinding
import app.garvavio.module.ModuleData
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.usage.viewmodel.UsageViewModel
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider

class UsageHistoryFragment : BaseFragment() {
    var binding: UsageHistoryBinding? = null

    override fun observeViewModel() {}

    override fun initViewModel() {
        val vm = ViewModelProvider(this).get(UsageViewModel::class.java)
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // Only a standalone fragment gets its own back toolbar; when nested, it returns null and
        // leaves the toolbar to its parent.
        if (parentFragment == null) {
            return createToolbarWithBack("Usage History")
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UsageHistoryBinding.inflate(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        val rv = b.usageHistoryList
        rv.setHasFixedSize(true)
        rv.setLayoutManager(LinearLayoutManager(getContext()))
        rv.setItemAnimator(DefaultItemAnimator())
        val spacing = UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)
        // Uses the same cell-spacing dimension between rows, read once in pixels.
        rv.addItemDecoration(SpacingDecoration(spacing, 1))
        val items = ArrayList<Any>()
        val store1 = ModuleData()
        store1.data = "Compare with me"
        items.add(store1)
        val store2 = ModuleData()
        store2.data = "Compare with Neighbours"
        items.add(store2)
        val registry = ViewTypeRegistry()
        // Items are drawn by the delegate registered for their view type, so the entries depend on
        // type 7 being registered here.
        registry.register(7, ModuleAdapterDelegate(this.filterListener))
        val adapter = MixedItemAdapter(items, registry)
        b.usageHistoryList.setAdapter(adapter)
    }

    /**
     * Property initializers run at construction, so filterListener already exists when
     * onViewCreated passes it to the delegate.
     */
    val filterListener = ButtonClickListener()
}
