/*
 * Downloads a PDF over HTTP into the app's cache directory and returns its absolute path, or null
 * on any failure. The cache file name is derived from the given file name through
 * FileUtils.hashedCachePath, so an existing file skips the request entirely. The request carries
 * token headers, plus account headers when the session is valid. The whole body is buffered in
 * memory before it is written to the file.
 */
package app.ui2

import android.content.Context
import app.config3.PreferenceHelper
import app.ui.util.FileUtils
import app.ui.util.SessionManager
import app.util.StringUtils2
import com.braintreepayments.api.k_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object PdfDownloader {

    fun downloadPdf(
        context: Context,
        urlString: String?,
        fileName: String,
        encKey: String
    ): String? {
        val app_dir = context.cacheDir
        // This is the same path as the save location built below. Both must stay in sync, or the
        // cache check will never match a saved file.
        val cachePath  = "/" + FileUtils.hashedCachePath(fileName, "pdf")
        val existed: File =  File(app_dir, cachePath)

        if (existed.exists()) {
            return existed.absolutePath
        }

        try {
            val url = URL(urlString)
            // ACCESS_TOKEN is the two secure preference values joined by a colon.
            val token = PreferenceHelper.getSecurePreference(
                "com.pelnelio.scm.PRELOGIN_TOKEN_KEY",
                ""
            ) + ":" + PreferenceHelper.getSecurePreference(
                "com.pelnelio.scm.PRELOGIN_TOKENID",
                ""
            )
            val urlConnection = url.openConnection() as HttpURLConnection

            urlConnection.requestMethod = "GET"
            urlConnection.setRequestProperty("AUTH_TOKEN", encKey)
            urlConnection.setRequestProperty("ACCESS_TOKEN", token)
            // UserId and AccountNumber come from the default service address. Without a valid
            // session, only the two token headers are sent.
            if (SessionManager.isSessionValid()) {
                urlConnection.setRequestProperty("isMobile", "true")
                val serviceAddress = SessionManager.getDefaultServiceAddress()
                urlConnection.setRequestProperty(
                    "UserId",
                    serviceAddress?.userID
                )
                val serviceAddress1 = SessionManager.getDefaultServiceAddress()
                urlConnection.setRequestProperty(
                    "AccountNumber",
                    serviceAddress1?.accountNumber
                )
            }

            k_2.i("PDFdownload ", urlString!!)

            urlConnection.connect()
            System.setProperty("http.keepAlive", "false")
            // For HTTP error statuses HttpURLConnection throws here, so the outer catch returns
            // null rather than caching an error body.
            val inputStream: InputStream = urlConnection.inputStream
            val contentDisposition = urlConnection.getHeaderField("Content-Disposition")

            if (contentDisposition != null) {
                StringUtils2.getIntValue(contentDisposition, "=", false)
            }

            val byteArrayOutputStream = ByteArrayOutputStream()

            val byteArray = ByteArray(1024)
            var bytesRead: Int

            try {
                // Copies the body in 1024-byte chunks until read returns -1. The finally closes
                // the stream and the connection even if reading fails.
                while (inputStream.read(byteArray, 0, byteArray.size).also { bytesRead = it } != -1) {
                    byteArrayOutputStream.write(byteArray, 0, bytesRead)
                }
            } finally {
                inputStream.close()
                urlConnection.disconnect()
            }

            byteArrayOutputStream.flush()
            val fileBytes = byteArrayOutputStream.toByteArray()

            inputStream.close()

            val fileSavePath = context.cacheDir.toString() + "/" + FileUtils.hashedCachePath(fileName, "pdf")
            val file = File(fileSavePath)

            val fileOutputStream = FileOutputStream(file)
            try {
                fileOutputStream.write(fileBytes)
            } catch (e: Exception) {
                // Removes a partly written file so the exists() check above cannot later return a
                // truncated PDF.
                file.delete()
                throw e
            } finally {
                fileOutputStream.close()
            }

            return file.absolutePath

        } catch (e: Exception) {
            // Any exception, including a malformed URL or a failed connection, is printed and ends
            // in the null below.
            e.printStackTrace()
        }
        return null
    }
}
