/*
 * Builds the network pieces used for requests. The Retrofit instance and the OkHttp client come
 * from lazy providers. The companion functions turn loosely typed maps into the string maps, JSON
 * bodies and multipart file parts that ApiService methods take. The companion helpers keep no
 * state of their own.
 */
package app.network2

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import app.chooser.ui.StyleSupplier
import app.core.base.LazyProvider
import app.payment2.ProviderFactory
import java.io.File
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

class ApiClient(context: Context, certificatePinData: CertificatePinData?) {
    /**
     * The provider's result is cast on each access to scmRetrofit, so anything other than a
     * Retrofit makes that getter throw ClassCastException.
     */
    private val scmRetrofitHolder = LazyProvider(ProviderFactory(this, 14))
    val scmRetrofit: Retrofit get() = scmRetrofitHolder.get() as Retrofit

    /**
     * The context and the optional pin data are handed to the supplier behind this provider.
     */
    val okHttpClientProvider = LazyProvider(
        StyleSupplier(
            2,
            context,
            certificatePinData
        )
    )

    companion object {
        // A null map gives an empty map and null values are dropped. Every other value becomes its
        // toString(), keys pass through unchanged, and the HashMap keeps no order.
        fun toHashMapStrings(option: Map<*, *>?): HashMap<Any?, String?> {
            val map = HashMap<Any?, String?>()
            option?.forEach { (key, value) -> if (value != null) map[key] = value.toString() }
            return map
        }

        // Works like toHashMapStrings but keeps the input's iteration order. Each type branch
        // stores the value's text, so {"a": 1, "b": null, "c": true} becomes {a=1, c=true}.
        fun toStringValues(map: Map<*, *>): LinkedHashMap<Any?, String> {
            val result = LinkedHashMap<Any?, String>()
            map.forEach { (key, value) ->
                if (value != null) when (value) {
                    is JSONObject -> result[key] = value.toString()
                    is JSONArray -> result[key] = value.toString()
                    is String -> result[key] = value
                    is Boolean -> result[key] = value.toString()
                    is Int -> result[key] = value.toString()
                    is Long -> result[key] = value.toString()
                    is Float -> result[key] = value.toString()
                    is Double -> result[key] = value.toString()
                    else -> result[key] = value.toString()
                }
            }
            return result
        }

        fun withContentType(
            contentType: Int,
            headers: HashMap<String, String>
        ): LinkedHashMap<String, String> {
            val result = LinkedHashMap(headers)
            // Copies the headers and overwrites any Content-Type already there. Only 1 selects
            // JSON; every other code, such as 0 or 2, selects the form encoding. The caller's map
            // is left unchanged.
            result["Content-Type"] = if (contentType != 1) {
                "application/x-www-form-urlencoded"
            } else {
                "application/json"
            }
            return result
        }

        // Null values are left out of the JSON rather than written as null. Each key is cast to
        // String, so a non-String key throws ClassCastException.
        fun toJsonString(option: Map<*, *>): String {
            val json = JSONObject()
            option.forEach { (key, value) ->
                if (value != null) {
                    when (value) {
                        is JSONObject -> json.put(key as String?, value)
                        is JSONArray -> json.put(key as String?, value)
                        is String -> json.put(key as String?, value)
                        is Boolean -> json.put(key as String?, value)
                        is Int -> json.put(key as String?, value)
                        is Long -> json.put(key as String?, value)
                        is Float -> json.put(key as String?, value)
                        is Double -> json.put(key as String?, value)
                        else -> json.put(key as String?, value)
                    }
                }
            }
            return json.toString()
        }

        fun toRequestBody(value: String): RequestBody {
            // "text/plain" carries no charset parameter, so the branch below runs and the body
            // goes out as UTF-8 bytes labelled "text/plain; charset=utf-8".
            var mediaType = "text/plain".toMediaTypeOrNull()
            var charsetToUse: Charset? = Charsets.UTF_8
            mediaType?.let {
                charsetToUse = it.charset(null)
                if (charsetToUse == null) {
                    mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
                    charsetToUse = Charsets.UTF_8
                }
            }
            val bytes = value.toByteArray(charsetToUse!!)
            return bytes.toRequestBody(mediaType, 0, bytes.size)
        }

        // Values must be File or null. Null, missing and zero-length files are skipped, and the
        // parts that remain keep the map's iteration order.
        fun buildMultipartParts(multipartData: Map<*, *>?): ArrayList<MultipartBody.Part> {
            val onesChanes = ArrayList<MultipartBody.Part>()
            multipartData?.forEach { (entryKey, value) ->
                val file = value as File?
                if (file != null && file.exists() && file.length() > 0) {
                    val key = entryKey as String
                    // Keep only tabs and printable ASCII characters of the file name
                    val nameBuilder = StringBuilder()
                    try {
                        for (c in file.name) {
                            // Example: a file named "résumé.pdf" is sent as "rsum.pdf", because é
                            // lies above the kept range.
                            if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                                nameBuilder.append(c)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("File Name Exception", "==>" + e.stackTrace)
                    }
                    val fileName = nameBuilder.toString()
                    val extension = file.name.indexOf(".").run {
                        if (this >= 0) file.name.substring(this) else ""
                    }
                    val mimeType = if (extension.isNotEmpty()) {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1))
                            ?: "image/*"
                    } else {
                        "application/octet-stream"
                    }
                    onesChanes.add(
                        MultipartBody.Part.createFormData(
                            key,
                            fileName,
                            file.asRequestBody(mimeType.toMediaTypeOrNull())
                        )
                    )
                }
            }
            return onesChanes
        }

        // The forms ApiRequestSender hands to ApiService: string maps for queries, fields and
        // headers (nulls dropped), the JSON request body and the file parts.
        fun createQueryMap(params: Map<*, *>): Map<String, String> =
            toHashMapStrings(params) as Map<String, String>

        // Header values are turned into strings with nulls dropped, and Content-Type is then set
        // from contentType.
        fun createHeaders(contentType: Int, headers: Map<*, *>): Map<String, String> =
            withContentType(contentType, toHashMapStrings(headers) as HashMap<String, String>)

        fun toFieldValues(params: Map<*, *>): LinkedHashMap<Any?, String> = toStringValues(params)

        fun createFieldMap(values: Map<Any?, String>): Map<String, String> = values as Map<String, String>

        // The params are serialized to JSON text and wrapped as a UTF-8 text/plain body.
        fun createRequestBody(params: Map<*, *>): RequestBody = toRequestBody(toJsonString(params))

        fun createMultipartParts(files: Map<*, *>): List<MultipartBody.Part> = buildMultipartParts(files)
    }
}
