/*
 * Shares an exported usage file through the system chooser. This happens only when the fragment
 * still has a context and the file exists. The file is wrapped in a content URI from the app's
 * file provider and sent with a SEND_MULTIPLE intent whose type is guessed from the file name. The
 * intent is addressed to the logged-in user's decrypted email. The progress indicator is dismissed
 * in every case, including when nothing is sent.
 */
package app.altaza

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.ui.util.AppUtils2
import app.ui.util.FileUtils
import app.ui.util.SessionManager
import app.ui.util.decryptString
import app.ui.util.trimOrEmpty
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import java.io.File
import java.net.URLConnection

class SendUsageFileLambda(val fragment: UsageOverviewFragment, val target: File) {
    fun run() {
        val subject = fragment.getLocalizedString(R.string.ML_USAGE)
        val attach = fragment.context
        if (attach != null && target.exists()) {
            val streamItems = k3_2.m(
                arrayOf<Uri?>(
                    FileProvider.getUriForFile(
                        attach,
                        FileUtils.fileProviderAuthority, target
                    )
                )
            )
            val sendIntent = Intent("android.intent.action.SEND_MULTIPLE")
            sendIntent.setType(URLConnection.guessContentTypeFromName(target.getName()))
            sendIntent.putExtra(
                "android.intent.extra.EMAIL",
                arrayOf(
                    SessionManager.getLoginData()?.let { it.emailID.decryptString() }.trimOrEmpty()
                )
            )
            sendIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", streamItems)
            sendIntent.putExtra("android.intent.extra.SUBJECT", subject)
            // Flags 1 and 2 are Intent.FLAG_GRANT_READ_URI_PERMISSION and
            // FLAG_GRANT_WRITE_URI_PERMISSION, which let the receiving app open the content URI.
            sendIntent.addFlags(1)
            sendIntent.addFlags(2)
            fragment.startActivity(Intent.createChooser(sendIntent, ""))
        }
        AppUtils2.dismissProgress()
    }
}
