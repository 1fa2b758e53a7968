/*
 * Calls BetterVideoPlayer.a with argument 0 for one hint view; both kind branches make the same
 * call.
 */
package app.player

import android.widget.TextView
import com.halilibo.bvpkotlin.BetterVideoPlayer

class HintHider(val player: BetterVideoPlayer, val hintView: TextView, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> BetterVideoPlayer.a(player, hintView, 0)
            else -> BetterVideoPlayer.a(player, hintView, 0)
        }
    }
}
