/*
 * Shows a message as a long-duration toast for any caller holding a context.
 */
package app.common

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
