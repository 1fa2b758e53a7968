/*
 * Turns a tap on a contact span in MfaFailedFragment into a mail or dial intent that the fragment
 * starts. The type chosen at construction decides which of the two actions runs.
 */
package app.mfa

import android.content.Intent
import android.net.Uri
import android.view.View
import app.text.span.BottomSheetCollapsible
import app.ui.util.AppUtils

class FailedFragmentLinkListener(
    private val fragment: MfaFailedFragment,
    private val type: Int
) : BottomSheetCollapsible {
    override fun onSpanClick(widget: View, span: String) {
        // Type 0 opens mail. Every other value falls through to the dialer.
        when (type) {
            0 -> emailDailer(fragment)
            else -> phoneDialer(fragment)
        }
    }

    private fun emailDailer(fragment: MfaFailedFragment) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:" + AppUtils.getAccountNumber())
        fragment.startActivity(intent)
    }

    private fun phoneDialer(fragment: MfaFailedFragment) {
        // ACTION_DIAL only fills in the dialer with the number; the user still has to place the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + AppUtils.getFormattedAccountNumber())
        fragment.startActivity(intent)
    }
}
