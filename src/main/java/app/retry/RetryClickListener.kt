package app.retry

import android.view.View
import app.billing2.AutoPayFragment

/**
 * The Retry action of an error snackbar, created as RetryClickListener(kind, owner, error); kind
 * names the screen. Kind 5: the auto-pay screen loads its data again.
 */
class RetryClickListener(private val kind: Int, private val owner: Any?, private val error: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            5 -> (owner as AutoPayFragment).loadAutoPayData()
        }
    }
}
