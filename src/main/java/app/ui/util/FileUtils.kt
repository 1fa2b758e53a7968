/*
 * Helpers for file names and types: extension parsing, content display names, a cleaned pdf name
 * and a hashed cache name built from a url. The type checks all look at the text after the last
 * dot.
 */
package app.ui.util

import android.content.Context
import android.net.Uri
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.SecureConstant
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

object FileUtils {

    /**
     * Built once from the application's package name, when the object is first used.
     */
    @JvmField
    val fileProviderAuthority: String = "${GlobalAccess.instance?.packageName}.FileProvider"

    @JvmStatic
    fun getFileExtension(url: String): String {
        // The last dot anywhere counts, so "a.tar.gz" gives "gz", and a url with no dot gives
        // empty text.
        val lastIndex = url.lastIndexOf(".")
        return if (lastIndex == -1) "" else url.substring(lastIndex + 1, url.length)
    }

    @JvmStatic
    fun getDisplayName(context: Context, uri: Uri?): String {
        val contentResolver = context.getContentResolver()
        // A null uri throws at uri!!; the first row's _display_name column is read.
        val cursor = contentResolver.query(uri!!, null, null, null, null)
        return if (cursor != null) {
            val columnIndex = cursor.getColumnIndex("_display_name")
            cursor.moveToFirst()
            val result: String = cursor.getString(columnIndex)
            cursor.close()
            result
        } else {
            ""
        }
    }

    @JvmStatic
    fun toSafeFileName(fileNameWithoutExtension: String): String {
        // Spaces are dropped and the other replaced sequences become underscores: "My Bill,May"
        // gives "MyBill_May.pdf" when isValidText accepts it.
        var result = fileNameWithoutExtension
            .replace(" ", "", false)
            .replace("\\/", "_", false)
            .replace(",", "_", false)
            .replace(":", "_", false)
        result = if (isValidText(result.trim())) {
            "$result.pdf"
        } else {
            // Otherwise the name is SCM_ followed by the current time in milliseconds.
            val timeStamp = System.currentTimeMillis()
            "SCM_$timeStamp.pdf"
        }
        return result
    }

    @JvmStatic
    fun hashedCachePath(url: String, extension: String): String {
        val messageDigest = MessageDigest.getInstance(SecureConstant.sh1)
        messageDigest.reset()
        val bytes = url.toByteArray(Charsets.UTF_8)
        messageDigest.update(bytes)
        val hashBytes = messageDigest.digest()
        // %040x pads the positive digest value with leading zeros to at least 40 hex digits, so
        // leading zero bytes are not lost.
        val hexLength40 = String.format("%040x", BigInteger(1, hashBytes))
        return "/" + hexLength40 + "." + extension
    }

    /**
     * A cache file name made from the whole url, so two urls never share a file.
     */
    @JvmStatic
    fun getFileName(url: String?, extension: String): String =
        hashedCachePath(url.orEmpty(), extension).removePrefix("/")

    @JvmStatic
    fun isImageUrl(webUrl: String): Boolean {
        val extension = getFileExtension(webUrl).lowercase(Locale.ROOT)
        // Matching uses endsWith on the lowercased extension, so "JPG" matches and so does "apng".
        return extension.endsWith("png", false)
                || extension.endsWith("jpg", false)
                || extension.endsWith("jpeg", false)
                || extension.endsWith("gif", false)
    }

    @JvmStatic
    fun isPdfUrl(webUrl: String): Boolean {
        val extension = getFileExtension(webUrl).lowercase(Locale.ROOT)
        return extension.endsWith("pdf", false)
    }

    @JvmStatic
    fun isVideoUrl(webUrl: String): Boolean {
        val extension = getFileExtension(webUrl).lowercase(Locale.ROOT)
        return extension.endsWith("mp4", false)
                || extension.endsWith("avi", false)
    }
}
