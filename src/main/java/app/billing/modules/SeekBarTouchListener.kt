package app.billing.modules

import android.view.MotionEvent
import android.view.View

/**
 * The recommendation seek bars only show a level: every touch on them is consumed, so the user
 * cannot move them.
 */
class SeekBarTouchListener(val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
}
