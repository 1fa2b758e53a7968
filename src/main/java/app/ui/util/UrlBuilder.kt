package app.ui.util

import android.net.Uri
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedList

/**
 * Utility class used to construct URLs in a clean way.
 */
class UrlBuilder(url: String) {
    val url: StringBuilder = StringBuilder(url)
    val params = LinkedList<QueryParam>()

    /**
     * Appends the given segment to the path, separating the two with a '/'.
     *
     * @param segment The segment of the path to append.
     */
    fun appendPath(vararg segment: String) {
        for (s in segment) {
            if (TextUtils.isEmpty(s)) continue

            if (url[url.length - 1] != '/' && !s.startsWith("/")) {
                url.append('/')
            }

            try {
                url.append(Uri.encode(s, "/"))
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException(e) // should never happen
            }
        }
    }

    /**
     * Adds the given URL query parameter to the the URL.
     *
     * @param key The name of the query parameter.
     * @param value The value of the query parameter.
     */
    fun createBrowseUrl(key: String, value: String?) {
        if (isValidText(value)) { // empty values are not permitted
            var encodedValue: String?
            try {
                encodedValue = URLEncoder.encode(value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException(e) // should never happen
            }

            params.add(QueryParam(encodedValue!!, key))
        }
    }

    /**
     * Assembles the final URL string.
     *
     * @return The URL as a string.
     */
    fun build(): String {
        val builder = StringBuilder(url)
        if (params.size > 0) {
            builder.append('?')
            for (field in params) {
                builder.append(field.key + "=" + field.value)
                builder.append('&')
            }
            builder.deleteCharAt(builder.length - 1) // remove last '&'
        }
        return builder.toString()
    }

    override fun toString(): String {
        return build()
    }

    companion object {
        /**
         * Adds the query parameter key=value to builder; an empty value is left out.
         */
        @JvmStatic
        fun addParam(builder: UrlBuilder, key: String, value: String?) {
            builder.createBrowseUrl(key, value)
        }
    }
}
