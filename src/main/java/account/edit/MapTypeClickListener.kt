/*
 * Forwards a click to owner.f with MapType.MAP for 0, SATELLITE for 1, and HYBRID for any other
 * value.
 */
package account.edit

import android.support.v4.media.MapTypeSheetBinding
import android.view.View
import app.ui.MapType

class MapTypeClickListener(
    private val owner: MapTypeSheetBinding,
    private val mapType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mapType) {
            0 -> owner.f(MapType.MAP)
            1 -> owner.f(MapType.SATELLITE)
            else -> owner.f(MapType.HYBRID)
        }
    }
}
