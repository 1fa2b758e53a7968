/*
 * Shows a fixed legal menu as a vertical list. onCreateView inflates the layout and wraps it in a
 * RecyclerBinding. onViewCreated then fills the list with localized rows for terms and conditions,
 * privacy policy and, if the arguments ask for it, FAQ. Each row is a SimpleListItem wrapped in a
 * DataModuleData and shown through a MixedItemAdapter backed by a ViewTypeRegistry. onCreateView
 * must run first, because onViewCreated dereferences the binding it stores.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.ModuleHelper
import app.layout.RecyclerBinding
import app.callbacks2.SimpleListItem
import app.callbacks.FragmentCallback
import app.decor.DividerDecoration
import app.menu.ModuleAdapterDelegate
import app.storage.ViewFinder
import adapter.ViewTypeRegistry
import adapter.MixedItemAdapter
import ui.modules.DataModuleData
import com.pelnelio.intellismart.mgvcl.R

class LegalFragment : BaseFragment() {

    /**
     * Set in onCreateView and dereferenced with !! in onViewCreated, so it is null only before the
     * view exists.
     */
    private var binding: RecyclerBinding? = null
    private var showFaq: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_legal, container, false)
        val containerView: View = rootView
        // If the RecyclerView is missing, this fails at once with a NullPointerException naming
        // the resource, instead of returning a layout without its list.
        val recyclerView: RecyclerView = ViewFinder.findChildViewById(containerView, R.id.rcvLegalItemList) ?: run {
            val missingId = R.id.rcvLegalItemList
            val resourceName = containerView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast requires the root of fragment_legal to be a CoordinatorLayout; any other root
        // throws ClassCastException here.
        binding = RecyclerBinding(containerView as CoordinatorLayout, recyclerView, 1)
        return containerView
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithBack(
            ModuleHelper.getModuleTitle("LEGAL")
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This falls back to true only when there are no arguments at all. A bundle that lacks the
        // showFaq key makes getBoolean return false, so the FAQ row is left out.
        showFaq = arguments?.getBoolean("showFaq") ?: true
        binding!!.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            val dividerDecoration = DividerDecoration(
                context,
                dividerVisible = true
            )
            addItemDecoration(dividerDecoration)

            // Rows are added in display order, giving two or three rows with item ids 1, 3 and 5.
            val dataItems = ArrayList<DataModuleData>()

            // Terms and conditions row
            val termsText = getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms)
            val termsItem = SimpleListItem()
            termsItem.itemId = 1
            termsItem.itemText = termsText
            val termsData = DataModuleData()
            termsData.data = termsItem
            dataItems.add(termsData)

            // Privacy policy row
            val privacyText = getLocalizedString(R.string.ML_Msg_PrivacyPolicy)
            val privacyItem = SimpleListItem()
            privacyItem.itemId = 3
            privacyItem.itemText = privacyText
            val privacyData = DataModuleData()
            privacyData.data = privacyItem
            dataItems.add(privacyData)

            if (showFaq) {
                // FAQ row
                val faqText = getLocalizedString(R.string.ML_SideMenu_FAQ)
                val faqItem = SimpleListItem()
                faqItem.itemId = 5
                faqItem.itemText = faqText
                val faqData = DataModuleData()
                faqData.data = faqItem
                dataItems.add(faqData)
            }
            val delegateManager = ViewTypeRegistry()
            // A single delegate is registered, under key 1, and MixedItemAdapter renders the rows
            // through this registry.
            delegateManager.register(1, ModuleAdapterDelegate(FragmentCallback(this@LegalFragment, 2)))
            binding!!.recyclerView.adapter = MixedItemAdapter(dataItems, delegateManager)
        }
    }

    override fun initViewModel() {

    }

    override fun observeViewModel() {

    }

}
