/*
 * Forwards every click to onToggle, passing the dismissOnClick flag fixed at construction.
 */
package adapterdelegates

import android.view.View

class CallbackClickListener(
    private val callBack: CheckChangeListener,
    private val dismissOnClick: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        callBack.onToggle(dismissOnClick)
    }
}
