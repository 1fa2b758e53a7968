/*
 * Downloads the PDF for fileCacheId into a hashed cache path, returning its path or an empty
 * string on null.
 */
package app.ui.util

import android.content.Context
import app.ui2.PdfDownloader

suspend fun SaveDocumentCoroutine(context: Context, fileCacheId: String, authority: String): String {
    val cachePath = FileUtils.hashedCachePath(fileCacheId, "pdf")
    return PdfDownloader.downloadPdf(context, fileCacheId, cachePath, authority) ?: ""
}
