/*
 * Shows a list of DeviceType entries as single-choice radio rows whose look follows each entry's
 * isSelected and isDisabled flags. A click on a row or its radio button goes to
 * SelectionClickListener, which rewrites isSelected across the items and redraws the whole list.
 * The flags on the items are therefore the only selection state.
 */
package app.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.smarthome.model.DeviceType

import com.pelnelio.intellismart.mgvcl.R

import androidx.core.content.ContextCompat

import app.ui.util.AppUtils

class DeviceTypeAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The secondary constructor replaces this list as a whole, and SelectionClickListener changes
     * its entries in place.
     */
    var items = arrayListOf<DeviceType>()

    constructor(items: ArrayList<DeviceType>) : this() {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deviceType = items[(holder as DeviceViewHolder).adapterPosition]
        holder.binding.also {
            it.binding.text = deviceType.name
            // The listener is cleared before isChecked is set, so the programmatic check cannot
            // fire a change callback left over from an earlier binding of this view.
            it.rbDevice.setOnCheckedChangeListener(null)
            holder.binding.rbDevice.isEnabled = !deviceType.isDisabled
            holder.binding.llRadioBtn.isEnabled = !deviceType.isDisabled
            it.rbDevice.isChecked = deviceType.isSelected
            // There are three looks: disabled rows are grey, enabled selected rows are blue with
            // white text, and enabled unselected rows have a border and the themed text color.
            if (!deviceType.isDisabled) {
                if (deviceType.isSelected) {
                    it.llRadioBtn.background =
                        ContextCompat.getDrawable(
                            it.llRadioBtn.context,
                            R.drawable.solid_blue_color_rectangle
                        )
                    it.binding.setTextColor(AppUtils.getColor(R.color.white))
                } else {
                    it.llRadioBtn.background =
                        ContextCompat.getDrawable(
                            it.llRadioBtn.context,
                            R.drawable.border_rectangle_black_white
                        )
                    it.binding.setTextColor(
                        AppUtils.getColorFromAttr(
                            it.llRadioBtn.context,
                            R.attr.endIconFontResColor
                        )
                    )
                }
            } else {

                it.llRadioBtn.background =
                    ContextCompat.getDrawable(it.llRadioBtn.context, R.drawable.grey_solid_rounded)
                it.binding.setTextColor(
                    AppUtils.getColorFromAttr(
                        it.llRadioBtn.context,
                        R.attr.endIconFontResColor
                    )
                )
            }
            // Fresh listeners are attached on every bind and share the same holder; code 0 marks
            // the row and code 1 marks the radio button.
            it.llRadioBtn.setOnClickListener(
                SelectionClickListener(
                    this,
                    holder,
                    0
                )
            )

            it.rbDevice.setOnClickListener(
                SelectionClickListener(
                    this,
                    holder,
                    1
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The view is inflated without a parent, so its layout params are set here to fill the
        // width and wrap the height.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.smart_item_added, null)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return DeviceViewHolder(view)
    }
}
