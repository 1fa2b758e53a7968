/*
 * Opens a mail composer or the phone dialer when one of the two contact spans in the
 * failed-verification dialog is tapped. The constructor's type picks the action, and
 * MfaFailedDialogFragment starts the resulting intent.
 */
package app.mfa

import android.content.Intent
import android.net.Uri
import android.view.View
import app.text.span.BottomSheetCollapsible
import app.ui.util.AppUtils

class ContactLinkClickListener(
    private val fragment: MfaFailedDialogFragment,
    private val type: Int
) : BottomSheetCollapsible {

    override fun onSpanClick(widget: View, span: String) {
        // Type 0 opens mail. Any other value, not only 1, opens the dialer.
        when (type) {
            0 -> emailClick(fragment)
            else -> phoneClick(fragment)
        }
    }

    private fun emailClick(fragment: MfaFailedDialogFragment) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The address is the value returned by AppUtils.getAccountNumber(), the same text that
        // MfaFailedDialogFragment inserts into its message.
        intent.data = Uri.parse("mailto:" + AppUtils.getAccountNumber())
        fragment.startActivity(intent)
    }

    private fun phoneClick(fragment: MfaFailedDialogFragment) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + AppUtils.getFormattedAccountNumber())
        fragment.startActivity(intent)
    }
}
