package app.payment.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.model.contact.PaymentProfile
import app.outage.click.ClickHandler
import app.payment2.ConfigHolder
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import payment.ui.PaymentMethodViewHolder

/**
 * With the add right, position 0 is the add-payment row and stored profiles follow from position 1.
 */
class PaymentMethodAdapter(
    val items: ArrayList<PaymentProfile>,
    val listener: PaymentMethodListener,
    val addCardListener: ConfigHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TYPE_ITEM = 1
    val TYPE_ADD = 2

    /** Whether position 0 is the add-payment row, which needs the edit-only add right. */
    private fun hasAddRow() = AppUtils.hasReadRightForAddress("MyAccount.PaymentInformation.AddPaymentButton.EditOnly")

    /**
     * The add row is counted only when the edit-only add right is granted, so three profiles give
     * 4 rows.
     */
    override fun getItemCount(): Int {
        return if (hasAddRow()) {
            if (items.isEmpty())
                1 // Only Add New card option
            else
                items.size + 1 // List + Add button
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the add row, and only with the add right; every other position is a profile.
        return if (position == 0 && hasAddRow()) TYPE_ADD else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaymentMethodViewHolder) {
            // Shifts past the add row, so position 3 shows items[2].
            val realPosition = if (hasAddRow()) position - 1 else position // Adjust position to account for "Add New Card"
            val item = items[realPosition]
            holder.bind(listener, item, false)
        } else if (holder is PaymentMethodHolder) {
            val binding = holder.binding
            val addText = binding.addText as SCMTextView ?: null
            addText?.text = "+ " + LabelHelper.getResourceLabel(R.string.ml_add_payment_method)
            // Underlines the whole prefixed label from 0 to its length, so "+ Add" spans 0 to 5.
            val mSpannableString = SpannableString(addText?.text.toString())
            mSpannableString.setSpan(
                UnderlineSpan(),
                0,
                addText?.text.toString().length,
                0
            )
            addText?.text = mSpannableString
            (binding.addRow as RelativeLayout).setOnClickListener(ClickHandler(holder, 9))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM inflates the add-card row.
        return if (viewType == TYPE_ITEM) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_payment_method, parent, false)
            PaymentMethodViewHolder(parent.context, view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_add_newcard,
                parent, false
            );
            PaymentMethodHolder(view, addCardListener)
        }
    }
}
