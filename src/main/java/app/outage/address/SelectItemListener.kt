/*
 * Selects the row at position: each item's flag becomes true only at that index, so exactly one
 * row stays selected; kind does not change the result.
 */
package app.outage.address

import android.view.View

internal class SelectItemListener(
    private val adapter: ServiceAddressAdapter,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> select()
            else -> select()
        }
    }

    private fun select() {
        adapter.items.forEachIndexed { index, resultHolder ->
            resultHolder.flag = index == position
        }
        // The whole list is redrawn, because the row that was selected before also has to restyle.
        // For example, with three rows and a click on position 1, the flags become false, true,
        // false.
        adapter.notifyDataSetChanged()
    }
}
