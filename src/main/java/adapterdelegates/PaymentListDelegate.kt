package adapterdelegates

import adapter.ItemViewDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing2.PaymentActions
import app.ui.util.getMessageById
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.GetScheduledPayment

/**
 * Rows of single payments on the current bill screen. Kind 0: a scheduled payment
 * (GetScheduledPayment) showing its date and amount, with a cancel link that asks the screen's
 * view model to cancel that payment.
 */
class PaymentListDelegate(val callback: PaymentActions, val kind: Int) : ItemViewDelegate() {

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tvPaymentRowText)
        val cancel: TextView = itemView.findViewById(R.id.tvPaymentRowCancel)
    }

    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean =
        kind == 0 && items[position] is GetScheduledPayment

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_list_row, parent, false))

    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        val row = holder as RowHolder
        val payment = items[position] as GetScheduledPayment
        row.text.text = "${payment.paymentDateTime.orEmpty()}  ${payment.amount.orEmpty()}"
        row.cancel.text = getMessageById(R.string.ML_Cancel_Scheduled_Payment)
        row.cancel.setOnClickListener { callback.fragment.viewModel.cancelScheduledPayment(payment.futurePayId) }
    }
}
