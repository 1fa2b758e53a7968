package app.payment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.payment2.ConfigHolder
import com.pelnelio.intellismart.mgvcl.R

/**
 * The add-payment-method row at the top of the saved methods list. Its click opens the new method
 * screen through the fragment in configHolder.
 */
class PaymentMethodHolder(itemView: View, val configHolder: ConfigHolder?) : RecyclerView.ViewHolder(itemView) {

    class Binding(val addRow: View, val addText: View)

    val binding = Binding(itemView, itemView.findViewById(R.id.addText))
}
