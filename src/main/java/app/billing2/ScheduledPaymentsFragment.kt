/*
 * Lists scheduled payments that arrive as a JSON string argument and lets the user cancel them.
 * onViewCreated decodes the JSON into scheduledPayments with Gson and calls populateAdapter.
 * populateAdapter wraps each payment for a new adapter. When the view model reports a
 * cancellation, the payment at selectedIndex is removed and the list is rebuilt. The list is
 * hidden once no payments remain.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.ScheduledPaymentModuleData
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.layout.RecyclerBinding
import app.decor.DividerDecoration
import app.menu.ModuleAdapterDelegate
import app.cache.sync.LabelHelper
import app.mediapicker.DispatchObserver
import androidx.lifecycle.ViewModelProvider
import app.ui.util.hide
import app.billing3.BillingPaymentViewModel2
import app.storage.ViewFinder
import java.lang.reflect.Type

class ScheduledPaymentsFragment : BaseFragment() {
    companion object {
        const val DEFAULT_PARAMS = 0
    }


    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RecyclerBinding

    lateinit var viewModel: BillingPaymentViewModel2

    /**
     * -1 means no row is chosen, and the cancel result then removes nothing. It must hold a valid
     * index into scheduledPayments when a cancel result arrives.
     */
    var selectedIndex = -1

    var scheduledPayments = ArrayList<GetScheduledPayment>()
    val adapterItems = ArrayList<ScheduledPaymentModuleData>()
    val onItemClickListener = ConfigHolder(this)

    override fun getToolbarConfig(): ToolbarConfig =
         createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_Scheduled_Payments)
        )

    /**
     * The scheduled-payments observer ignores the emitted value and only checks the local list,
     * hiding the list when it is empty.
     */
    override fun observeViewModel() {
        viewModel.scheduledPayments.observe(this) {
            run {
                if (scheduledPayments.size <= 0) {
                    hide(binding.recyclerView)
                }
            }
        }
        viewModel.cancelScheduledPayment.observe(this) {
            run {
                // Only a non-null cancel result with a non-negative index removes an entry. The
                // adapter is then rebuilt from the shortened list.
                if (it != null) {
                    selectedIndex.let {
                        if (selectedIndex >= 0) {
                            scheduledPayments.removeAt(selectedIndex)
                            adapterItems.clear()
                            populateAdapter()
                            if (scheduledPayments.size <= 0) {
                                hide(binding.recyclerView)
                            }
                        }
                    }
                }
            }
        }
        viewModel.liveData.observe(this, DispatchObserver(this, 11))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    /**
     * A new registry and adapter are built on each call. Every item is bound through the
     * ModuleAdapterDelegate registered for view type 21, which receives onItemClickListener.
     */
    fun populateAdapter() {
        adapterItems.clear()
        for (item in scheduledPayments) {
            adapterItems.add(ScheduledPaymentModuleData(item))
        }
        val viewTypeRegistry = ViewTypeRegistry()
        viewTypeRegistry.register(21, ModuleAdapterDelegate(onItemClickListener))
        val adapter = MixedItemAdapter(adapterItems, viewTypeRegistry)
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent, so the root's XML layout params are not applied here. The
        // root must be a LinearLayout for the cast in the binding.
        val view = inflater.inflate(R.layout.fragment_scheduled_payments, null, false)
        val recyclerView = ViewFinder.findChildViewById(view, R.id.rcvScheduledPaymentsList) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvScheduledPaymentsList)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = RecyclerBinding(view as LinearLayout, recyclerView, 3)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // A missing or empty argument leaves scheduledPayments as the empty list it was created
        // with.
        arguments?.getString("KEY_SCHEDULED_PAYMENT_LIST").orEmpty().let {
            if (it.isNotEmpty()) {
                val type: Type = object : TypeToken<ArrayList<GetScheduledPayment>>() {}.type
                scheduledPayments = Gson().fromJson(it, type)
            }
        }

        val manager = LinearLayoutManager(context)
        binding.recyclerView.apply {
            layoutManager = manager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(DividerDecoration(this.context))
        }
        populateAdapter()
    }

}
