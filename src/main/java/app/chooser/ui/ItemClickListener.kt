/*
 * Handles a tap on one option row by flipping its checked state on the views held by
 * OptionViewHolder, recolouring the title to match, and then passing the item to the optional
 * ActionInterface. The type given at construction decides whether the row's selected flag or the
 * radio button leads the toggle.
 */
package app.chooser.ui

import android.view.View
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class ItemClickListener(
    private val holder: OptionViewHolder, private val listener: ActionInterface?,
    private val item: OptionItem, private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Type 0 treats itemView's selected flag as the source of truth and copies it to
                // the radio button and title, so the three never disagree after a tap.
                holder.itemView.isSelected = !holder.itemView.isSelected
                holder.binding.radioButton.isChecked = holder.itemView.isSelected
                holder.binding.titleView.isSelected = holder.itemView.isSelected
                // The background colour is set only when the row becomes selected.
                if (holder.itemView.isSelected) {
                    holder.itemView.setBackgroundColor(holder.context.getColor(R.color.attachmentColor))
                }
                if (holder.binding.radioButton.isChecked) {
                    holder.binding.titleView.setTextColor(AppUtils2.getColor(R.color.white))
                } else {
                    holder.binding.titleView.setTextColor(AppUtils2.getTextColorSecondary(holder.context))
                }
                // The listener is told about the tap whether the row was just checked or
                // unchecked, so it must work out the new state itself.
                listener?.onItemSelected(
                    item
                )
            }

            else -> {
                // Other types lead with the radio button and copy its state onto itemView, leaving
                // the title's selected flag and the background untouched.
                holder.binding.radioButton.isChecked = !holder.binding.radioButton.isChecked
                holder.itemView.isSelected = holder.binding.radioButton.isChecked
                if (holder.binding.radioButton.isChecked) {
                    holder.binding.titleView.setTextColor(AppUtils2.getColor(R.color.white))
                } else {
                    holder.binding.titleView.setTextColor(AppUtils2.getTextColorSecondary(holder.context))
                }
                listener?.onItemSelected(
                    item
                )
            }
        }
    }
}
