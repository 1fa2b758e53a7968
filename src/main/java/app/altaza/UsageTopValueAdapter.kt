/*
 * Shows one card per usage item in a RecyclerView. Each card is inflated from usage_top_value and
 * filled by the private holder, then the adapter sets the width of its container. The holder keeps
 * a reference to the adapter so that bind can read columnWidth from it. Values in the currency
 * unit are shown as money with two decimals, other values as a number followed by their unit, and
 * a missing (NaN) value becomes "N/A".
 */
package app.altaza

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout.UsageTopValueBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.model2.UsageTopValueDataItem
import app.ui.util.UiHelper
import app.ui.util.formatDouble
import app.ui.util.AppUtils
import app.ui.util.hide
import app.ui.util.show
import app.adapters.ActionClickListener
import ui.constraint.MarginLayoutParams

/**
 * The list is read directly on each count and bind, so changes to it appear only after the adapter
 * is notified.
 */
class UsageTopValueAdapter(
    private val topUsageValues: ArrayList<UsageTopValueDataItem>,
    private val columnWidth: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return topUsageValues.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val usageValueData = topUsageValues[position]
        (holder as InfoCardViewHolder).bind(usageValueData)
        val params = MarginLayoutParams(holder.listener.columnWidth)

        // If the inflated card has no container view, the layout params are silently not applied.
        holder.itemView.findViewById<View>(R.id.container)?.layoutParams = params

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        InfoCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.usage_top_value, parent, false),
            this
        )

    private class InfoCardViewHolder(view: View, listener: UsageTopValueAdapter) :
        RecyclerView.ViewHolder(view) {
        private var binding: UsageTopValueBinding = UsageTopValueBinding.bind(view)
        val listener = listener

        private val subTitle2: SCMTextView = binding.subTitle2


        fun bind(usageTopValue: UsageTopValueDataItem) {

            with(binding) {
                title.text = usageTopValue.title
                val usageValue: Double = usageTopValue.usageValue
                val formattedUsageValue:String
                val usageUnit =usageTopValue.usageUnit

                val usageCharges:Double= usageTopValue.usageCharges

                // A unit equal to the currency symbol means the value is an amount of money
                if (usageUnit.equals(AppUtils.getCurrencySymbol(), ignoreCase = false)) {
                    if (usageValue.isNaN()){
                        subTitle.text = "N/A"
                    } else {
                        // Charges are shown in preference to the value. For example, charges 3.4
                        // with value 12.5 shows the charges, but charges 0.0 with value 12.5 shows
                        // the value instead. NaN charges give "N/A" even when the value is valid.
                        formattedUsageValue = if (!usageCharges.isNaN()){
                            if (usageCharges==0.0&&usageValue!=0.0){
                                UiHelper.formatNumber(2,usageValue)
                            } else {
                                UiHelper.formatNumber(2,usageCharges)
                            }
                        } else {
                            "N/A"
                        }

                        subTitle.text = formattedUsageValue
                    }

                } else {
                    if (!usageValue.isNaN()) {
                        // Uses the item's own decimal places. For example, 12.345 with unit kWh
                        // becomes the formatted number, a space, then "kWh".
                        formattedUsageValue =
                            "${formatDouble(usageTopValue.uptoDecimalPlace, usageValue)} $usageUnit"

                        subTitle.text = formattedUsageValue
                    } else {
                        subTitle.text = "N/A"
                    }
                }

                // The second subtitle is hidden on every bind, so it never shows for any item.
                subTitle2.hide()

                if (usageTopValue.showInfoIcon) {
                    // Show info icon click handler
                    btnInfo.tag = usageTopValue.informationText
                    btnInfo.show()
                    btnInfo.setOnClickListener(ActionClickListener(7))
                } else {
                    btnInfo.hide()
                    // Holders are recycled, so the listener must be cleared here. Otherwise a card
                    // reused from an item with an icon would keep that item's click handling.
                    btnInfo.setOnClickListener(null)
                }

            }


        }
    }


}
