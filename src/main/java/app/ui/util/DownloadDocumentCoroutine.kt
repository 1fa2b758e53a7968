/*
 * Shows the shared progress dialog, fetches the document on the IO dispatcher through
 * SaveDocumentCoroutine, hides the dialog, then opens the returned path with
 * AppUtils.openPdfViewer.
 */
package app.ui.util

import android.content.Context
import com.pelnelio.scm.application.GlobalAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import java.io.File

suspend fun DownloadDocumentCoroutine(context: Context, localPath: String, coroutineScope: CoroutineScope, fileCacheId: String, authority: String) {
    AppUtils2.showProgress(context)
    val downloadedFilePath = withContext(Dispatchers.IO) {
        val path = SaveDocumentCoroutine(context, fileCacheId, authority)
        path
    }
    AppUtils2.dismissProgress()
    AppUtils.openPdfViewer(GlobalAccess.appContext, File(trimOrEmpty(downloadedFilePath)), localPath)
    // Cancelling the passed scope ends any other work in it as well, so it should be a scope made
    // for this download.
    coroutineScope.cancel()
}
