package app.demandresponse

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import app.chooser.OptionItem

/**
 * The options of a form field as a popup list anchored to the field: a tap hands the option to
 * [onItemSelected] and closes the popup; [onDismiss] runs whenever it closes.
 */
class OptionAdapter(
    val items: ArrayList<OptionItem>,
    val onItemSelected: (OptionItem) -> Unit,
    val onDismiss: PopupWindow.OnDismissListener?
) {
    fun showWithAnchor(anchor: View) {
        val popup = ListPopupWindow(anchor.context)
        popup.anchorView = anchor
        popup.setAdapter(ArrayAdapter(anchor.context, android.R.layout.simple_list_item_1, items.map { it.title }))
        popup.setOnItemClickListener { _, _, position, _ ->
            onItemSelected(items[position])
            popup.dismiss()
        }
        popup.setOnDismissListener(onDismiss)
        popup.show()
    }
}
