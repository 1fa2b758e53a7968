/*
 * Shows the educational tips screen. The layout is inflated in onCreateView and its binding is
 * kept until onDestroyView. In onViewCreated the tab strip is hidden and the list is set up as a
 * vertical RecyclerView with spacing between cells. The list holds ten DemoItem entries, each with
 * count set to EfficiencyTipType.EDUCATION_TIPS. Each entry is wrapped in a ModuleDataItem and
 * drawn by a MixedItemAdapter whose registry maps view type 3 to a ModuleAdapterDelegate.
 */
package app.demandresponse

import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FormMarker
import app.adapter.ModuleDataItem
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.decor.SpacingDecoration
import app.efficiency.report.DemoItem
import app.layout.EfficiencyTipsBinding
import app.menu.ModuleAdapterDelegate
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.ui.util.hide
import com.pelnelio.intellismart.mgvcl.R

class EfficiencyTipsFragment : BaseFragment(){
    var binding: EfficiencyTipsBinding? = null
    /**
     * The lambda casts the host activity to FormMarker, so an activity of any other type makes the
     * cast throw when the value is taken.
     */
    private val presenterLazy = LazyProvider { (requireActivity() as FormMarker) }

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(title = LabelHelper.getResourceLabel(R.string.ML_Programs_Navigation_Educational_Tips))


    }

    override fun initViewModel() {}
    override fun observeViewModel() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding1 = EfficiencyTipsBinding.inflate(inflater,container)
        binding = binding1

        return binding1.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding is non-null only between onCreateView and onDestroyView; clearing it stops the
        // fragment from holding a destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This relies on onCreateView having set binding before this callback runs.
        val currentBinding = binding!!
        val tabs = currentBinding.efficiencyTipsTabs
        tabs.hide()
        val recyclerView = currentBinding.efficiencyTipsList
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val spacing = UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)
        recyclerView.addItemDecoration(SpacingDecoration(spacing, 1))
        val items = buildList {
            repeat(10) {
                add(element = DemoItem().apply {
                    count = EfficiencyTipType.EDUCATION_TIPS

                })
            }
        }
        // With ten items built this is always true here; for an empty list the adapter would stay
        // unset.
        if (items.isNotEmpty()) {
            val modulesData = items.map { ModuleDataItem(it) }
            val registry = ViewTypeRegistry().apply {
                // View type 3 is the only type registered; its delegate receives the FormMarker
                // activity from presenterLazy.
                register(
                    3,
                    ModuleAdapterDelegate(presenterLazy.get())
                )


            }
            // The mapped list is copied into an ArrayList before it is handed to the adapter.
            val adapter = MixedItemAdapter(ArrayList(modulesData), registry)
            recyclerView.adapter = adapter
        }
    }
}
