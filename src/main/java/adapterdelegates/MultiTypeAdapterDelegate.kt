package adapterdelegates

import adapter.ItemViewDelegate
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.billing.dashboard.BillComparisonCallback
import app.billing.dashboard.BillingActionCallback
import app.billing.dashboard.BillingModuleData
import app.billing.dashboard.BillingSummaryCard
import app.billing.dashboard.HomeBillingCallback
import app.billing.dashboard.ModuleTextData
import app.billing.modules.EfficiencyModuleData
import app.billing2.PaymentActions
import app.billing3.BillingPaymentViewModel2
import app.billing4.BillingViewModel
import app.ui.listeners.ClickDispatcher
import app.ui.util.getMessageById
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import efficiency.myhomereport.WaysToSaveNavigator

/**
 * One delegate class for four cards, the kind fixed by the constructor used:
 * 0 the bill summary card (BillingModuleData), drawn by BillingSummaryCard with the screen's
 *   HomeBillingCallback for its buttons;
 * 1 the scheduled payments card (ScheduledPaymentsModuleData): one row per payment, each with a
 *   cancel link; the rows follow the view model's scheduled payment list while the owner lives;
 * 2 the dashboard text card (ModuleTextData): its title, and an info icon that opens infoText;
 * 3 the savings tips card (EfficiencyModuleData): one row per tip, opened through the navigators.
 */
class MultiTypeAdapterDelegate private constructor(
    val kind: Int,
    val activity: Activity? = null,
    val context: Context? = null,
    val billingCallback: HomeBillingCallback? = null,
    val actionCallback: BillingActionCallback? = null,
    val comparisonCallback: BillComparisonCallback? = null,
    val fragment: Fragment? = null,
    val paymentViewModel: BillingPaymentViewModel2? = null,
    val billingViewModel: BillingViewModel? = null,
    val lifecycleOwner: LifecycleOwner? = null,
    val tipNavigator: WaysToSaveNavigator? = null,
    val savingsTipNavigator: WaysToSaveNavigator? = null,
) : ItemViewDelegate() {

    constructor(activity: Activity, callback: HomeBillingCallback, fragment: Fragment) :
        this(0, activity = activity, context = activity, billingCallback = callback, fragment = fragment)

    constructor(callback: BillingActionCallback, viewModel: BillingPaymentViewModel2, owner: LifecycleOwner) :
        this(1, actionCallback = callback, paymentViewModel = viewModel, lifecycleOwner = owner)

    constructor(viewModel: BillingViewModel, comparisonCallback: BillComparisonCallback, fragment: Fragment) :
        this(2, comparisonCallback = comparisonCallback, fragment = fragment, billingViewModel = viewModel)

    constructor(context: Context, tipNavigator: WaysToSaveNavigator, savingsTipNavigator: WaysToSaveNavigator) :
        this(3, context = context, tipNavigator = tipNavigator, savingsTipNavigator = savingsTipNavigator)

    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.tvMultiCardTitle)
        val info: TextView? = itemView.findViewById(R.id.tvMultiCardInfo)
        val rows: LinearLayout? = itemView.findViewById(R.id.llMultiCardRows)
        var paymentObserver: Observer<ArrayList<GetScheduledPayment>?>? = null
    }

    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean = when (kind) {
        0 -> items[position] is BillingModuleData
        1 -> items[position] is ScheduledPaymentsModuleData
        2 -> items[position] is ModuleTextData
        else -> items[position] is EfficiencyModuleData
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layout = if (kind == 0) R.layout.item_multi_billing_card else R.layout.item_multi_list_card
        return CardHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        val card = holder as CardHolder
        when (kind) {
            0 -> BillingSummaryCard(fragment!!, activity!!)
                .bindBillData(card.itemView, items[position] as BillingModuleData, billingCallback!!)
            1 -> bindScheduledPayments(card, items[position] as ScheduledPaymentsModuleData)
            2 -> {
                val data = items[position] as ModuleTextData
                card.title?.text = data.data
                // The info icon shows only when there is a text to explain the card.
                card.info?.visibility = if (data.infoText.isEmpty()) View.GONE else View.VISIBLE
                card.info?.setOnClickListener(ClickDispatcher(1, card.itemView, data))
                card.rows?.removeAllViews()
            }
            else -> bindTips(card, items[position] as EfficiencyModuleData)
        }
    }

    /**
     * Rows are rebuilt from the card's list, then again whenever the view model posts a new list
     * (a cancelled payment drops out after the reload).
     */
    private fun bindScheduledPayments(card: CardHolder, data: ScheduledPaymentsModuleData) {
        card.title?.text = getMessageById(R.string.ML_Scheduled_Payments)
        card.info?.visibility = View.GONE
        // The title opens the scheduled payments screen with the card's list.
        (actionCallback as? PaymentActions)?.let { card.title?.setOnClickListener(ScheduledPaymentClickListener(it, 1)) }
        fillPaymentRows(card, data.scheduledPaymentsList)
        val owner = lifecycleOwner ?: return
        val liveData = paymentViewModel?.scheduledPayments ?: return
        card.paymentObserver?.let { liveData.removeObserver(it) }
        val observer = Observer<ArrayList<GetScheduledPayment>?> { list ->
            if (list != null) {
                data.scheduledPaymentsList = list
                fillPaymentRows(card, list)
            }
        }
        card.paymentObserver = observer
        liveData.observe(owner, observer)
    }

    private fun fillPaymentRows(card: CardHolder, payments: ArrayList<GetScheduledPayment>) {
        val rows = card.rows ?: return
        rows.removeAllViews()
        for (payment in payments) {
            val row = TextView(rows.context)
            row.text = "${payment.paymentDateTime.orEmpty()}  ${payment.amount.orEmpty()}"
            // Tapping the payment opens the payment methods it was scheduled with.
            row.setOnClickListener { actionCallback?.onPaymentMethodsClick() }
            rows.addView(row)
            val cancel = TextView(rows.context)
            cancel.text = getMessageById(R.string.ML_Cancel_Scheduled_Payment)
            cancel.setOnClickListener { paymentViewModel?.cancelScheduledPayment(payment.futurePayId) }
            rows.addView(cancel)
        }
    }

    /**
     * A tip title opens the tip through the ways-to-save navigator, its description through the
     * savings tip navigator; both show the same detail.
     */
    private fun bindTips(card: CardHolder, data: EfficiencyModuleData) {
        card.title?.text = getMessageById(R.string.ML_Programs_Navigation_Savings_Tips)
        card.info?.visibility = View.GONE
        val rows = card.rows ?: return
        rows.removeAllViews()
        for (tip in data.filteredEfficiencyList) {
            val title = TextView(rows.context)
            title.text = tip.title
            title.setOnClickListener { tipNavigator?.openWaysToSaveDetail(tip) }
            rows.addView(title)
            val description = TextView(rows.context)
            description.text = tip.description
            description.setOnClickListener { savingsTipNavigator?.openWaysToSaveDetail(tip) }
            rows.addView(description)
        }
    }
}
