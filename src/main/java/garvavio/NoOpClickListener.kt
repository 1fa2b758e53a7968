package garvavio

import android.view.View

/**
 * Click listener that does nothing; it replaces a recycled row's listener where a click must not
 * act. kind only tells the call sites apart.
 */
class NoOpClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
