/*
 * Shows footprint locations as a vertical list. onCreateView inflates the layout and keeps a
 * RecyclerBinding. onViewCreated fills items from the EXTRA_FOOTPRINT_DATA argument and attaches a
 * MixedItemAdapter built over items. After that, updateFootprints replaces the contents of items
 * and notifies the adapter. Because binding stays null until onCreateView runs, an earlier update
 * changes items but refreshes no view.
 */
package app.footprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a0_2

import com.pelnelio.intellismart.mgvcl.R

import app.adapter.ViewTypeDelegate
import app.storage.ViewFinder
import app.core.base.LazyProvider
import app.decor.SpacingDecoration
import app.footprint.interfaces.FootprintCallback
import app.layout.RecyclerBinding
import app.location.Location2
import app.module.view.ModuleData
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import adapter.ListItem
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter

class FootprintListFragment : BaseFragment(), FootprintCallback {

    /**
     * Null until onCreateView sets it. Every use checks for null except the else branch in
     * onViewCreated.
     */
    private var binding: RecyclerBinding? = null
    /**
     * Reloaded from the fragment arguments on each onViewCreated, and empty when they are absent.
     */
    private var footprintData = ArrayList<Location2>()
    private var position = 0
    private var timestamp: Long = 0
    private val items = ArrayList<ListItem>()
    private var firstLoad = true
    private val selection: LazyProvider<ListItem?> = LazyProvider(FootPrintViewModelFactory)


    override fun getToolbarConfig(): ToolbarConfig? =
         null

    override fun observeViewModel() = Unit

    override fun onLoadMore() = Unit

    /**
     * Keeps position and timestamp, then rebuilds items from the non-null entries only. If the
     * view exists and items contains selection.value, that row is first removed and the removal is
     * notified at its index. Then the list is cleared and a full refresh follows. For example, [a,
     * null, b] yields two ModuleData rows.
     */
    fun updateFootprints(footprintLocations: List<Location2?>, timestamp: Long, position: Int) {
        this.position = position
        this.timestamp = timestamp
        binding?.let {
            if(items.contains(selection.value)){
                val index = items.indexOf(selection.value)
                if(index>=0) {
                    items.remove(selection.value)
                    binding?.recyclerView?.adapter?.notifyItemRemoved(index)
                }
            }
        }
        items.clear()
        firstLoad = false
        footprintLocations.forEach{
            if (it != null)
                items.add(ModuleData(it))
        }
        binding?.recyclerView?.adapter?.notifyDataSetChanged()

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment framework attaches the returned root.
        val root = inflater.inflate(R.layout.footprint_list_fragment, null, false)
        // If the layout lacks rcvFootPrintList, this throws with the resource name instead of
        // returning a view with no list.
        val recyclerView = ViewFinder.findChildViewById(root, R.id.rcvFootPrintList) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.rcvFootPrintList)
            )
        // The layout's root must be a RelativeLayout, otherwise the cast throws
        // ClassCastException.
        val view = RecyclerBinding(root as RelativeLayout, recyclerView, 1)
        binding = view
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key give an empty list, so the screen shows no rows.
        footprintData = arguments?.getParcelableArrayList("EXTRA_FOOTPRINT_DATA") ?: ArrayList()

        binding?.let { recyclerBinding ->
            recyclerBinding.recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@FootprintListFragment.context)
                itemAnimator = DefaultItemAnimator()
                addItemDecoration(
                    SpacingDecoration(
                        UiHelper.getDimensionPixels(R.dimen.margin_16dp),
                        RecyclerView.VERTICAL
                    )
                )
            }
        }


        // A recreated view starts again from the arguments, not from the data of the last
        // updateFootprints call.
        footprintData.let {
            items.clear()
            it.forEach {
                items.add(ModuleData(it))
            }
        }
        binding?.recyclerView?.apply {
            // View types 1 and 2 are registered and a new adapter is built only when none is
            // attached yet; otherwise the existing adapter is refreshed.
            if (adapter == null) {
                val viewTypeRegistry = ViewTypeRegistry().apply {
                    val dispatcherDetail =
                        ViewTypeDelegate(requireContext(), AddressRecord(this@FootprintListFragment))
                    register(1, dispatcherDetail)
                    register(2, BillingDelegateAdapter(4))
                }
                adapter = MixedItemAdapter(items,viewTypeRegistry)
            } else {
                binding!!.recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        binding?.let {
            // Runs on every onViewCreated call, so each call adds one more a0_2 listener built
            // with this fragment and code 1.
            it.recyclerView.addOnScrollListener(
                a0_2(this, 1)
            )
        }

    }

}
