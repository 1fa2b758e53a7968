/*
 * Handles clicks from both the row and the radio button of a device row. Option 0 and any other
 * value run the same loop, and notifyDataSetChanged then rebinds every row.
 */
package app.device

import android.view.View

/** Marks the device type at the holder's position as the only selected one. */
class SelectionClickListener(
    val bindableAdapter: DeviceTypeAdapter,
    val viewHolder: DeviceViewHolder,
    val option: Int
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (option) {
            0 -> for (i in 0 until bindableAdapter.items.size) {
                bindableAdapter.items[i].isSelected = viewHolder.adapterPosition == i
            }
            else -> for (i in 0 until bindableAdapter.items.size) {
                bindableAdapter.items[i].isSelected = viewHolder.adapterPosition == i
            }
        }
        bindableAdapter.notifyDataSetChanged()
    }
}
