package adapterdelegates

import android.content.Intent
import android.view.View
import app.billing.BillHistoryRecord
import app.billing2.ValueHolder
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity

/**
 * Click of a billing history row: opens the bill summary of the row. Kind 0 is a bill entry and
 * passes its bill and due dates, kind 1 a payment summary and passes its payment date.
 */
class DemandResponseScreen(
    private val holder: ValueHolder?,
    private val record: BillHistoryRecord,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = holder?.value ?: return
        val activity = fragment.activity ?: return
        val intent = Intent(activity, BillingSummaryActivity::class.java)
        when (kind) {
            0 -> {
                intent.putExtra("billDate", record.transactionDate)
                intent.putExtra("dueDate", record.dueDate)
                intent.putExtra("amount", record.amount)
            }
            else -> {
                intent.putExtra("paymentDate", record.paymentDate)
                intent.putExtra("amount", record.totalAmount)
            }
        }
        fragment.startActivity(intent)
    }
}
