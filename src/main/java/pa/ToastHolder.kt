package pa

import android.widget.Toast

/**
 * The one Toast that AppHelper.showToast reuses.
 */
object ToastHolder {
    var toast: Toast? = null
}
