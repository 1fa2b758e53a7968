/*
 * Fetches a file from the server and stores it in the cache. downloadFile sends a POST with an
 * optional JSON body and Basic credentials built from the session, then reads the whole reply. It
 * keeps the reply only when the status is 200 and Content-Disposition contains "=", naming the
 * file from parseFilenameHeader or falling back to fileName plus ".xml". It returns the saved
 * path, or null for any other outcome. writeToUri copies bytes to a URI through the activity's
 * ContentResolver.
 */
package app.altaza

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.k_2
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONObject
import app.util.StringUtils
import app.util.StringUtils2
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty

object GreenButtonUtils {

fun downloadFile(context: Context, strURL: String?, payload: JSONObject?, fileName: String): String? {
    var connection: HttpURLConnection? = null
    try {
        // Runs and tests on a workstation point the call at a server there: -Dscm.server=URL
        val url = URL(System.getProperty("scm.server")?.let { strURL?.replace(Regex("^https?://[^/]+"), it) } ?: strURL)
        // The credentials are "userId:token", Base64-encoded without line breaks and sent as a
        // Basic Authorization header.
        val encodedStr = "${SessionManager.getEncryptedUserId()}:${SessionManager.getSessionToken()}"
            .toByteArray(Charsets.UTF_8).let { Base64.encodeToString(it, Base64.NO_WRAP) }

        val urlConnection = url.openConnection() as HttpURLConnection
        connection = urlConnection
        urlConnection.requestMethod = "POST"
        // doOutput must be set before outputStream is requested, or the connection refuses to
        // provide one.
        urlConnection.doOutput = true
        urlConnection.setRequestProperty("SourceType", "1")
        urlConnection.setRequestProperty("Content-Type", "application/json-patch+json")
        urlConnection.setRequestProperty("Authorization", "Basic $encodedStr")

        // With a null payload nothing is written before connect.
        if (payload != null) {
            val outputPost = urlConnection.outputStream
            val writer = BufferedWriter(OutputStreamWriter(outputPost, "UTF-8"))
            writer.write(payload.toString())
            k_2.i("Green Button Payload", payload.toString())
            writer.flush()
            writer.close()
            outputPost.close()
        }

        urlConnection.connect()
        System.setProperty("http.keepAlive", "false")
        k_2.i("Green Button", "getGreenButtonData: ${urlConnection.getResponseCode()}" )
        k_2.i("Green Button", "getGreenButtonData: ${urlConnection.getResponseMessage()}" )


        // For a status of 400 or above, inputStream throws IOException, so those replies end in
        // the catch and return null instead of reaching the status check below.
        val inputStream = urlConnection.inputStream
        k_2.i("Green Button", "getGreenButtonData: ${urlConnection.getResponseCode()}" )
        k_2.i("Green Button", "getGreenButtonData: ${urlConnection.getResponseMessage()}" )

        val disposition = urlConnection.getHeaderField("Content-Disposition")
        val isDownload = disposition != null && StringUtils2.contains(disposition, "=", false)

        // The whole body is buffered in memory before anything is written to disk.
        val byteArrayOutputStream = ByteArrayOutputStream()
        var buff: Int
        val data = ByteArray(1024)
        while (inputStream.read(data, 0, data.size).also { buff = it } != -1) {
            byteArrayOutputStream.write(data, 0, buff)
        }
        byteArrayOutputStream.flush()

        val out = byteArrayOutputStream.toByteArray()
        inputStream.close()

        // The body has already been read even when it is discarded here; for example, a 200 reply
        // with no "=" in Content-Disposition returns null.
        if (!isDownload || urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            urlConnection.disconnect()
            return null
        }

        // disposition cannot be null here because isDownload required it.
        val segments = parseFilenameHeader(disposition)

        val file = when {
            segments != null -> {
                // .name drops any folder part, so the file always lands directly in cacheDir.
                File(context.cacheDir, File(segments.first).name)
            }
            else -> {
                // Used when no filename= segment exists; a fileName of "usage" gives usage.xml in
                // cacheDir.
                File("${context.cacheDir}/$fileName.xml")
            }
        }

        var fos = FileOutputStream(file)
        try {
            // use closes the stream even if write throws; the partial file is then deleted and the
            // error rethrown to the outer catch, which returns null.
            fos.use { it.write(out) }
        } catch (e: IOException) {
            file.delete()
            throw e
        }
        return file.absolutePath // Return the path of the saved file
    } catch (e: MalformedURLException) {
        e.printStackTrace()
        k_2.i("GreenButton", trimOrEmpty(e.message))
    } catch (e: IOException) {
        e.printStackTrace()
        k_2.i("GreenButton", trimOrEmpty(e.message))
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Runs on every exit, including the early null return and the successful return.
        connection?.disconnect()
    }

    return null // In case any exception occurred, return null
}

/**
 * For attachment; filename="data.xml", the segments are "attachment" and filename="data.xml"; the
 * second starts with filename=, so the name is data.xml. Only the first such segment counts, and
 * with none, or with an empty name, the result is null.
 */
fun parseFilenameHeader(headerValue: String): Pair<String, String>? {
    var fileName: String = ""
    var extension: String = ""
    val segsList: MutableList<String> = ArrayList()
    val split: List<String> = StringUtils2.split(headerValue, ";")
    for (seg in split) {
        segsList.add(StringUtils2.trim(seg).toString())
    }

    for (seg in segsList) {
        if (StringUtils.startsWith(seg, "filename=")) {
            fileName = StringUtils2.substringAfter(seg, "filename=")
            fileName = fileName.trim('"')
            extension = StringUtils2.fallback(fileName, "")
            break
        }
    }

    k_2.i("GreenButton", fileName)
    k_2.i("GreenButton", extension)

    return if (fileName.isNotEmpty()) Pair(fileName, extension) else null
}

/**
 * Writes the given bytes to the chosen URI.
 */
fun writeToUri(activity: FragmentActivity, uri: Uri, data: ByteArray) {
    try {
        // If openOutputStream returns null, nothing is written and nothing is logged.
        val output = activity.contentResolver.openOutputStream(uri)
        if (output != null) {
            output.use { it.write(data) }
        }
    } catch (ex: Exception) {
        // Any failure is only logged, so the caller cannot tell whether the bytes were written.
        k_2.i("TAG", "Error while writing file.")
    }
}
}
