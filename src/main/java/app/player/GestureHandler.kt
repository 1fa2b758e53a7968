/*
 * Turns touches on the player view into seek drags, volume drags and taps. onTouch passes each
 * event to handleTouch. Once a move passes 100 px, handleTouch picks a mode, calls startGesture
 * once and then updateGesture on later moves. On release it either seeks or times the gap between
 * taps. startGesture and updateGesture do nothing unless player.m0 equals 2.
 */
package app.player

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import app.maps2.MapHelpers
import com.halilibo.bvpkotlin.BetterVideoPlayer
import com.pelnelio.intellismart.mgvcl.R

class GestureHandler(val player: BetterVideoPlayer, context: Context) : View.OnTouchListener {
    /**
     * 0 while no drag has been chosen, 1 for a horizontal drag, 2 for a vertical drag. It is reset
     * on down and after a drag ends.
     */
    var touchMode = 0
    var downX = 0f
    var downY = 0f
    var lastX = 0f
    var lastY = 0f
    var lastTapTime = 0L
    var savedVolume = 0
    var maxVolume = 0
    val handler = Handler()
    val hideRunnable = androidx.activity.d_2(this, 20)
    var seekDelta = -1f
    /**
     * -1 means no seek is pending. Release seeks only when this is at least 0, and a volume update
     * sets it back to -1.
     */
    var seekTarget = -1f

    /**
     * dir 1 and 2 start a leftward or rightward seek drag; dir 3 and 4 start an upward or downward
     * volume drag.
     */
    fun startGesture(dir: Int) {
        if (player.m0 != 2) return
        when (dir) {
            1, 2 -> {
                player.N = player.p?.isPlaying ?: false
                player.p?.pause()
                player.mPositionTextView.visibility = View.VISIBLE
            }
            else -> {
                maxVolume = player.q?.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) ?: 100
                savedVolume = player.q?.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) ?: 100
                player.mPositionTextView.visibility = View.VISIBLE
            }
        }
    }

    fun updateGesture(dir: Int, distance: Float) {
        if (player.m0 != 2) return
        when (dir) {
            1, 2 -> {
                val mp = player.p ?: return
                // Example, when mp.duration exceeds 60: with O at 1080, a 540 px drag gives 540 *
                // 60000 / 1080 = 30000.
                val total = if (mp.duration <= 60) { distance * mp.duration / player.O } else { distance * 60000f / player.O }
                seekDelta = total
                if (dir == 1) { seekDelta *= -1f }
                var target = mp.currentPosition + seekDelta
                // Continuing the example: at position 10000 with duration 25000, the target of
                // 40000 clamps to 25000. seekDelta then becomes 15000, which the label shows as
                // the jump.
                target = when {
                    target < 0f -> 0f
                    target > mp.duration -> mp.duration.toFloat()
                    else -> target
                }
                seekDelta = target - mp.currentPosition
                seekTarget = target
                val seekStr = MapHelpers.formatDuration(false, target.toLong())
                player.mPositionTextView.text = "$seekStr [${if (dir == 1) "-" else "+"}${MapHelpers.formatDuration(false, Math.abs(seekDelta).toLong())}]"
            }
            else -> {
                seekTarget = -1f
                val halfWidth = player.O / 2
                val halfHeight = player.P / 2f
                // Example: with maxVolume 15, P at 1920 and a 480 px downward drag, deltaVol is 15
                // * 480 / 960 = 7.5. dir 4 negates it and toInt truncates it to -7, so a saved
                // volume of 10 becomes 3 before clamping to 0..maxVolume.
                val deltaVol = (maxVolume.toFloat() * distance / halfHeight)
                val volDelta = if (dir == 4) { -deltaVol } else { deltaVol }
                var vol = savedVolume + volDelta.toInt()
                if (vol < 0) { vol = 0 } else if (vol > maxVolume) { vol = maxVolume }
                player.mPositionTextView.text = String.format(player.resources.getString(R.string.volume), vol)
                player.q?.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, vol, 0)
            }
        }
    }

    fun handleTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                touchMode = 0
            }
            MotionEvent.ACTION_MOVE -> {
                // Before a mode is chosen, distance is measured from the down point; after that,
                // it is measured from the point where the threshold was crossed.
                val deltaX = event.x - (if (touchMode == 0) downX else lastX)
                val deltaY = event.y - (if (touchMode == 0) downY else lastY)
                // Horizontal movement is tested first, so a move past 100 px on both axes becomes
                // a seek.
                if (touchMode == 0 && Math.abs(deltaX) > 100f) {
                    touchMode = 1
                    lastX = event.x
                    lastY = event.y
                    if (deltaX > 0) startGesture(2) else startGesture(1)
                } else if (touchMode == 0 && Math.abs(deltaY) > 100f) {
                    touchMode = 2
                    lastX = event.x
                    lastY = event.y
                    if (deltaY > 0) startGesture(4) else startGesture(3)
                }
                // The negated deltas pass a positive distance for left and up moves, and the dir
                // value carries the sign.
                val absDeltaY = -deltaY
                val absDeltaX = -deltaX
                if (touchMode == 1) {
                    if (deltaX > 0) updateGesture(2, deltaX) else updateGesture(1, absDeltaX)
                } else if (touchMode == 2) {
                    if (deltaY > 0) updateGesture(4, deltaY) else updateGesture(3, absDeltaY)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchMode == 0) {
                    // A second tap within 150 ms of the recorded one counts as a double tap. The 0
                    // check keeps the very first tap from qualifying.
                    if (System.currentTimeMillis() - lastTapTime <= 150L && lastTapTime != 0L) {
                        handler.removeCallbacks(hideRunnable)
                        if (player.m0 == 3) {
                            player.viewForward.text = String.format(player.resources.getString(R.string.seconds), 0)
                            player.viewBackward.text = String.format(player.resources.getString(R.string.seconds), 0)
                            // Taps to the right of O / 2 use viewForward and all others use
                            // viewBackward. In both cases a HintHider runs 500 ms later.
                            if (event.x > player.O / 2) {
                                BetterVideoPlayer.a(player, player.viewForward, 1)
                                Handler().postDelayed(HintHider(player, player.viewForward, 0), 500L)
                                val currentPos = player.getCurrentPosition()
                                player.p?.seekTo(currentPos, 3)
                            } else {
                                BetterVideoPlayer.a(player, player.viewBackward, 1)
                                Handler().postDelayed(HintHider(player, player.viewBackward, 1), 500L)
                                val currentPos = player.getCurrentPosition()
                                player.p?.seekTo(currentPos, 3)
                            }
                        }
                    } else {
                        lastTapTime = System.currentTimeMillis()
                        handler.postDelayed(hideRunnable, 150L)
                    }
                } else {
                    // Only a seek drag leaves seekTarget at 0 or more, because a volume drag has
                    // already reset it. So releasing a volume drag seeks nothing.
                    if (seekTarget >= 0f && player.m0 == 2) {
                        player.p?.seekTo(seekTarget.toInt(), 3)
                        if (player.N) {
                            player.p?.start()
                        }
                    }
                    player.mPositionTextView.visibility = View.GONE
                    touchMode = 0
                }
            }
        }
        return true
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        handleTouch(v!!, event!!)
        return true
    }
}
