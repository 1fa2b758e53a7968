/*
 * Shows a savings screen with two tabs, TIPS and GOAL, over one RecyclerView. selectedTab is the
 * shared state: onTabSelected in the companion stores it first and then rebuilds the adapter, and
 * buildSectionItems reads it to register the view-type delegates for that tab, so the order
 * matters. On creation the fragment adds both tabs, sets up the list, attaches a tab listener and
 * fills the TIPS list with ten DemoItems. binding exists only between onCreateView and
 * onDestroyView, so the binding!! calls throw outside that window.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ModuleDataItem
import app.adapter.ModuleItemData
import app.adapter.RecordData
import app.adapter.TipsHeader
import app.billing5.AppHelper
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.decor.SpacingDecoration
import efficiency.myhomereport.MyHomeTabListener
import app.efficiency.report.DemoItem
import app.efficiency.report.GeoPoint
import app.efficiency.report.ReportTab
import app.layout.EfficiencyTipsBinding
import app.menu.ModuleAdapterDelegate
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.ui.util.setupTabLayout
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import com.pelnelio.intellismart.mgvcl.R

class SavingsTipsFragment : BaseFragment() {

    /**
     * Each header is obtained through its provider and passed to a ModuleAdapterDelegate when the
     * delegates are built.
     */
    private val tipsHeader = LazyProvider { TipsHeader(this) }
    private val goalHeader = LazyProvider(ItemFactory.factory)
    var binding: EfficiencyTipsBinding? = null
    private var selectedTab: ReportTab = ReportTab.TIPS

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            LabelHelper.getLabel(R.string.ML_Programs_Navigation_Savings_Tips)
        )
    }

    override fun initViewModel() {

    }

    override fun observeViewModel() {
    }

    /**
     * The TIPS tab registers a delegate only for view type 3, and the GOAL tab for types 4 and 5;
     * a new registry is built on every call.
     */
    private fun buildSectionItems(): ViewTypeRegistry {
        return ViewTypeRegistry().apply {
            when (selectedTab) {
                ReportTab.TIPS -> {
                    add(3, ModuleAdapterDelegate(tipsHeader()))
                }


                ReportTab.GOAL -> {
                    add(4, ModuleAdapterDelegate(goalHeader()))
                    add(5, BillingDelegateAdapter())

                }
            }

        }
    }

    private fun showItems(items: ArrayList<DemoItem>) {
        // An empty list leaves the current adapter in place; otherwise each DemoItem is wrapped in
        // a ModuleDataItem and a new adapter replaces the old one.
        if (items.size > 0) {
            val data = mutableListOf<ModuleDataItem>()
            for (item in items) {
                data.add(ModuleDataItem(item))
            }
            binding!!.efficiencyTipsList.adapter = MixedItemAdapter(data, buildSectionItems())
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = EfficiencyTipsBinding.inflate(inflater, container)

        return binding!!.rootView
    }

    /**
     * Clearing binding here stops the fragment from holding on to the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        binding!!.efficiencyTipsTabs.run {
            // The second argument marks the tab as selected, so only the tab matching selectedTab
            // starts selected.
            addTab(
                newTab().apply {
                    setText(ReportTab.TIPS.title)
                    setContentDescription(ReportTab.TIPS.title)
                    setTag(ReportTab.TIPS)
                }, selectedTab == ReportTab.TIPS
            )
            addTab(
                newTab().apply {
                    setText(ReportTab.GOAL.title)
                    setContentDescription(ReportTab.GOAL.title)
                    setTag(ReportTab.GOAL)
                }, selectedTab == ReportTab.GOAL
            )
            setupTabLayout(this)
        }

        binding!!.efficiencyTipsList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SavingsTipsFragment.context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                SpacingDecoration(
                    UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing),
                    1
                )
            )
        }

        binding!!.efficiencyTipsTabs.addOnTabSelectedListener(
            MyHomeTabListener(
                this,
                binding!!,
                3
            )
        )

        // mutableListOf creates an ArrayList on the JVM, so the cast to ArrayList below succeeds.
        val items = mutableListOf<DemoItem>()
        for (i in 1..10) {
            items.add(DemoItem())
        }

        showItems(items as ArrayList<DemoItem>)

    }


    companion object {
        const val DEFAULT_TAB = 0

        fun onTabSelected(fragment: SavingsTipsFragment, tab: ReportTab) {
            // selectedTab must be set before buildSectionItems runs below, since the delegates it
            // registers depend on it.
            fragment.selectedTab = tab

            when (tab) {

                ReportTab.TIPS -> {
                    fragment.showItems(mutableListOf<DemoItem>().apply {
                        for (index in 1..10) {
                            add(DemoItem())
                        }
                    } as ArrayList<DemoItem>)
                }


                ReportTab.GOAL -> {
                    // The GOAL list holds one RecordData, with a labelled GeoPoint built from
                    // fixed values, and one ModuleItemData.
                    fragment.binding!!.efficiencyTipsList.adapter = MixedItemAdapter(mutableListOf(
                        RecordData(GeoPoint().apply {
                            label = LabelHelper.getLabel(R.string.ML_Annual_Goal)
                            latitude = 134.0
                            longitude = 70.0
                            zoom = 4
                        }),
                        ModuleItemData(AppHelper()),
                    ), fragment.buildSectionItems())
                }
            }
        }
    }


}
