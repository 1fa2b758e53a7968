/*
 * Maps a click to an action chosen by kind: kinds 0 and 1 pass the value of the owner's first item
 * to its listener when any items exist, and every other kind calls goBack.
 */
package app.payment2

import android.view.View
import android.widget.LinearLayout

internal class ClickHandler(
    private val owner: JsonMappers,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val list = owner.items
                if (list.isNotEmpty()) {
                    var l = owner.listener
                    l?.onValueChanged(list.get(0).value)
                }
            }
            1 -> {
                val list = owner.items
                if (list.isNotEmpty()) {
                    (owner.binding!!.container as LinearLayout).isEnabled = false
                    var l = owner.listener
                    l?.onValueChanged(list.get(0).value)
                }
            }
            else -> owner.goBack()
        }
    }
}
