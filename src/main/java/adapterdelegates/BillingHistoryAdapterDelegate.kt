/*
 * Draws billing history rows in a RecyclerView, in one of two modes set by type: 0 shows prepaid
 * bill history entries in a BudgetViewHolder, and any other value shows payment history entries in
 * a PaymentHistoryViewHolder. isForViewType, createViewHolder and bindItem all branch on the same
 * type, so each mode handles only its own item and holder classes. Each bound row turns a stored
 * timestamp into a date line and a 12-hour time line, and sends clicks to a ClickDispatcher
 * carrying the row's data.
 */
package adapterdelegates

import adapter.ItemViewDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.billing2.ValueHolder
import app.core.base.LazyProvider
import app.storage.ViewFinder
import app.ui.animation.ClickDispatcher
import app.ui.util.AppUtils
import app.ui.util.commonFormats
import app.ui.util.setForegroundHighlight
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import androidx.core.content.ContextCompat
import http.ViewBindingHolder

/**
 * listener goes to every row's click dispatcher and may be null; type stays fixed for the
 * delegate's life.
 */
class BillingHistoryAdapterDelegate(private val listener: ValueHolder?,private val type :Int): ItemViewDelegate() {
    // type 0 uses the bill history module, every other type the payment module
    private val holder=LazyProvider<Any>(if(type== 0) ModuleFactory.SLOT_6 else ModuleFactory.SLOT_10)

    /**
     * Type 0 claims PrePaidBillHistoryModuleData rows, not BillHistoryModuleData; every other type
     * claims PaymentHistoryModuleData rows.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return when(type) {
            0->items[position] is PrePaidBillHistoryModuleData
            else ->items[position] is PaymentHistoryModuleData
        }
    }

    /**
     * payloads are passed on, but bindItem never reads them, so a partial update rebinds the whole
     * row.
     */
    override fun bindViewHolder( items: ArrayList<*>,  position: Int,  holder: RecyclerView.ViewHolder,  payloads: MutableList<*>) {
        bindItem(items, position, holder, payloads)
    }

    /**
     * holder here is the LazyProvider field, and its value is cast to match the slot chosen for
     * this type: in ModuleFactory SLOT_6 builds a BalanceResponse and SLOT_10 a PaymentResponse.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (type) {
            0->{
                BudgetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.billing_history_list_item,parent, false),holder.get() as BalanceResponse)
            }
            else->{
               PaymentHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.prepaid_billing_layout_history_payment_row,parent, false),holder.get() as PaymentResponse,parent.context)
            }

        }
    }

    /**
     * Inside this method holder is the parameter, which shadows the LazyProvider field; the view
     * holder must come from createViewHolder of the same type, or the casts below throw.
     */
    fun bindItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        holder.apply {
            when (type) {
                0 -> {
                    val item = items[position]  as PrePaidBillHistoryModuleData
                    (this as BudgetViewHolder).apply {
                        val binding = ViewBindingHolder.bind(itemView)
                        val billHistoryData = item.billHistoryData
                        // The timestamp is parsed with the fixed pattern MMMM dd, yyyy HH:mm and
                        // reformatted with the app's date pattern; a null timestamp leaves date
                        // null before trimOrEmpty.
                        val date = billHistoryData.billingTimestamp?.commonFormats("MMMM dd, yyyy HH:mm", AppUtils.getDateFormatPattern(), true)
                        (binding.headers as SCMTextView).setText(date.trimOrEmpty())
                        (binding.uri as SCMTextView).setText(billHistoryData.type)
                        val time = billHistoryData.billingTimestamp?.let {
                            // result not used; the time is always shown in 12-hour form
                            AppUtils.is24HourFormat()
                            it.commonFormats("MMMM dd, yyyy HH:mm", "hh:mm aa", true)
                        }
                        (binding.correlationId as SCMTextView).setText(time.trimOrEmpty())
                        itemView.setForegroundHighlight()
                        // Click code 17 carries the bill history entry to the listener.
                        itemView.setOnClickListener(ClickDispatcher(17, listener, billHistoryData))
                    }
                }
                else -> {
                    val item = items[position] as PaymentHistoryModuleData
                    (this as PaymentHistoryViewHolder).apply {
                        // id of the last looked-up child, reported when it is missing
                        var missingId = R.id.iconFWArrow
                        // Each lookup that succeeds moves missingId on to the next ID, so the
                        // exception names the first view not found; with iconFWArrow and imgStatus
                        // present but layoutDetail absent, the message names layoutDetail.
                        // iconFWArrow and layoutDetail are only checked for presence.
                        if (ViewFinder.findChildView<IconTextView>(itemView, R.id.iconFWArrow) != null) {
                            missingId = R.id.imgStatus
                            val imgStatus = ViewFinder.findChildView<IconTextView>(itemView, R.id.imgStatus)
                            if (imgStatus != null) {
                                missingId = R.id.layoutDetail
                                if (ViewFinder.findChildView<RelativeLayout>(itemView, R.id.layoutDetail) != null) {
                                    missingId = R.id.txtTransactionAmount
                                    val txtTransactionAmount = ViewFinder.findChildView<SCMTextView>(itemView, R.id.txtTransactionAmount)
                                    if (txtTransactionAmount != null) {
                                        missingId = R.id.txtTransactionDate
                                        val txtTransactionDate = ViewFinder.findChildView<SCMTextView>(itemView, R.id.txtTransactionDate)
                                        if (txtTransactionDate != null) {
                                            missingId = R.id.txtTransactionStatus
                                            val txtTransactionStatus = ViewFinder.findChildView<SCMTextView>(itemView, R.id.txtTransactionStatus)
                                            if (txtTransactionStatus != null) {
                                                // the row's root has to be a LinearLayout
                                                itemView as LinearLayout
                                                val keyValueInfo = item.keyValueInfo
                                                // label holds the timestamp text, parsed with the
                                                // same fixed pattern as the bill rows, and note
                                                // holds the amount text shown as it is.
                                                val date = keyValueInfo.label?.commonFormats("MMMM dd, yyyy HH:mm", AppUtils.getDateFormatPattern(), true)
                                                txtTransactionDate.setText(date.trimOrEmpty())
                                                txtTransactionAmount.setText(keyValueInfo.note.trimOrEmpty())
                                                val time = keyValueInfo.label?.let {
                                                    // result not used; the time is always shown in 12-hour form
                                                    AppUtils.is24HourFormat()
                                                    it.commonFormats("MMMM dd, yyyy HH:mm", "hh:mm aa", true)
                                                }
                                                txtTransactionStatus.setText(time.trimOrEmpty())
                                                // Every payment row shows the check icon in green,
                                                // colored through the holder's stored context.
                                                imgStatus.setText(R.string.scm_check)
                                                imgStatus.setTextColor(ContextCompat.getColor(context, R.color.icon_color_green))
                                                itemView.setForegroundHighlight()
                                                // Click code 20 carries keyValueInfo to the
                                                // listener.
                                                itemView.setOnClickListener(ClickDispatcher(20, listener, keyValueInfo))
                                                // Returning here skips the exception below, which is
                                                // reached only when a lookup fails.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
                    }
                }
            }
        }
    }
}
