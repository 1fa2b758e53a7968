package app.font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object FontLoader {

    /**
     * Returns null when the font resource cannot be loaded.
     */
    @JvmStatic
    fun getFont(context: Context, fontResId: Int): Typeface? {
        return ResourcesCompat.getFont(context, fontResId)
    }
}
