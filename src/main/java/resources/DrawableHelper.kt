/*
 * Looks up a drawable through ContextCompat, which uses the context's theme where the platform
 * supports it.
 */
package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Drawable lookups by resource id.
 */
object DrawableHelper {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
