package app.config

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import app.cache.sync.loadValidationValue
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.Objects

/**
 * Reads the validation rules stored per control (MobileValidations) and loads configured images.
 */
object ConfigReader {

    /** The trimmed rule value for a control and property, "" when none is stored. */
    @JvmStatic
    fun getValue(controlName: String?, propertyName: String?): String =
        runBlocking(Dispatchers.IO) { loadValidationValue(controlName, propertyName) }

    @JvmStatic
    fun getString(controlName: String?, propertyName: String?): String = getValue(controlName, propertyName)

    @JvmStatic
    fun getConfigValue(controlName: String?, propertyName: String?): String = getValue(controlName, propertyName)

    @JvmStatic
    fun <T> checkNotNull(value: T?): T = Objects.requireNonNull(value)!!

    /**
     * The colour list at index: a referenced colour resource is resolved through AppCompat, a
     * literal colour is read from the array.
     */
    @JvmStatic
    fun getColorStateList(context: Context, typedArray: TypedArray, index: Int): ColorStateList? {
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList = AppCompatResources.getColorStateList(context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /** Loads the image at uri into view, sending headers with the request. */
    @JvmStatic
    fun loadImage(uri: Uri, headers: Map<String, String?>, view: ImageView, placeholder: Int) {
        val lazyHeaders = LazyHeaders.Builder()
        for ((key, value) in headers) {
            if (value != null) {
                lazyHeaders.addHeader(key, value)
            }
        }
        Glide.with(view)
            .load(GlideUrl(uri.toString(), lazyHeaders.build()))
            .placeholder(placeholder)
            .error(placeholder)
            .into(view)
    }
}
