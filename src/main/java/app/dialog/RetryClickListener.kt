/*
 * Sends each retry-button click to MaintenanceDialog.retryLogin; kind 0 and any other value make
 * the same call.
 */
package app.dialog

import android.view.View

internal class RetryClickListener(
    private val dialog: MaintenanceDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> dialog.retryLogin()
            else -> dialog.retryLogin()
        }
    }
}
