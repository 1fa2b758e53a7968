/*
 * Downloads the activity's PDF on the IO dispatcher while a progress indicator shows. It then
 * displays the PDF if one came back and cancels the scope it ran in, so any other work in that
 * scope stops too.
 */
package app.pdfviewer

import app.ui.util.AppUtils2
import app.ui.util.FileUtils
import app.ui2.PdfDownloader
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class PdfLoadCoroutine(private val activity: PDFViewerActivity, private val scope: CoroutineScope) {
    suspend fun load() {
        AppUtils2.showProgress(activity)
        val pdfData = withContext(Dispatchers.IO) {
            val url = activity.pdfUrl
            PdfDownloader.downloadPdf(
                activity,
                url,
                FileUtils.getFileName(url, "pdf"),
                ""
            )
        }
        AppUtils2.dismissProgress()
        // A null download skips display but still reaches the cancel below.
        if (pdfData != null) {
            activity.displayPdf(pdfData)
        }
        scope.cancel()
    }

}
