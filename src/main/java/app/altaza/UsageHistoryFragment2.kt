/*
 * Shows a usage history screen as a vertical list whose rows come from a fixed set of three module
 * items, each drawn by the delegate registered for its view type. The view is inflated in
 * onCreateView, the list is configured and given its adapter in onViewCreated, and the binding is
 * dropped in onDestroyView, so the binding is non-null only between those callbacks.
 */
package app.altaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.billing5.AppHelper
import app.billing5.CryptoJsonHelper
import app.decor.SpacingDecoration
import app.layout.UsageHistoryBinding
import app.menu.ModuleAdapterDelegate
import app.garvavio.module.LearnMoreModuleData
import app.garvavio.module.ModuleDataFour
import app.garvavio.module.ModuleDataThree
import app.garvavio.module.UsageAdapterDelegate
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.usage.viewmodel.UsageViewModel
import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider

class UsageHistoryFragment2 : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null assertions below hold only
     * while the view exists.
     */
    private var _binding: UsageHistoryBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = UsageHistoryBinding.inflate(inflater, container)
        return _binding!!.rootLayout
    }

    fun onDataLoaded() {}

    fun onDataRefresh() {
        val viewModel = ViewModelProvider(this).get(UsageViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding!!.let {
            it.usageHistoryList.setHasFixedSize(true)
            it.usageHistoryList.layoutManager = LinearLayoutManager(context)
            it.usageHistoryList.itemAnimator = DefaultItemAnimator()
            val spacing =
               UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)
            it.usageHistoryList.addItemDecoration(SpacingDecoration(spacing, 1))

            // The adapter reads the delegate fields declared further down, which are initialised
            // when the fragment is constructed, before any view callback runs.
            val adapter = createGridAdapter()
            it.usageHistoryList.adapter = adapter

        }
    }

    private fun createGridAdapter(): MixedItemAdapter<Any> {
        val data = arrayListOf<Any>().apply {
            add(ModuleDataFour().apply { this.data = "" })
            add(ModuleDataThree().apply { this.data = "" })
            add(LearnMoreModuleData())
        }

        // Integer view types 5, 4 and 6 are each bound to one delegate; each of the three items is
        // rendered by whichever delegate is registered for its view type.
        val registry = ViewTypeRegistry().apply {
            register(5, ModuleAdapterDelegate(cardsSource))
            register(4, ModuleAdapterDelegate(cardsHolder))
            register(6, UsageAdapterDelegate(cardListener, 0))
        }

        return MixedItemAdapter(data, registry)
    }

    private val cardsHolder = AppHelper(0)

    private val cardsSource = CryptoJsonHelper()

    private val cardListener = ChildHolder(this)

    /**
     * A back-arrow toolbar titled Usage History is used only when this fragment has no parent
     * fragment; when nested it returns null and requests no toolbar of its own.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (parentFragment == null) {
            createToolbarWithBack("Usage History")
        } else{
            null
        }
    }

    companion object {
        @JvmField
        val initialIndex = 0
    }
}
