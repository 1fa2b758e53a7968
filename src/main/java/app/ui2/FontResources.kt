package app.ui2

import android.content.Context
import android.graphics.Typeface
import app.font.FontLoader
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess

object FontResources {
    /**
     * Keys are local lookup numbers, not resource ids; each getter below reads one fixed key.
     */
    val fontIds = hashMapOf(
        10 to R.font.opensans_semibold,
        2 to R.font.scmfonts_10,
        3 to R.font.smarthome,
        12 to R.font.opensans_regular,
        20 to R.font.opensans_bold
    )

    /**
     * Returns null if FontLoader returns null; a missing key would throw on the !!.
     */
    fun getSemiboldTypeface(): Typeface? {
        val context = GlobalAccess.appContext
        return FontLoader.getFont(context, fontIds.get(10)!!)
    }

    fun getRegularTypeface(): Typeface? {
        val context = GlobalAccess.appContext
        return FontLoader.getFont(context, fontIds.get(12)!!)
    }

    /**
     * Always loads the key-12 font and throws if the loader returns null, so callers get a
     * non-null typeface.
     */
    fun getRegularTypefaceFor(context: Context?): Typeface {
        val typeface = if (fontIds.containsValue(12)) {
            FontLoader.getFont(context ?: GlobalAccess.appContext, fontIds.get(12)!!)!!
        } else {
            FontLoader.getFont(context ?: GlobalAccess.appContext, fontIds.get(12)!!)!!
        }
        return typeface
    }

    /** The typeface of chart axis and legend labels: the regular font. */
    fun getTypeface(context: Context?): Typeface = getRegularTypefaceFor(context)

    /** The regular chart typeface; null if the font cannot be loaded. */
    fun regularTypeface(): Typeface? = getRegularTypeface()

    /** The typeface for emphasised chart values: the semibold font, null if it cannot be loaded. */
    fun mediumTypeface(): Typeface? = getSemiboldTypeface()

    /**
     * The chart axis label size: 10 scaled by the user's font-size setting, so larger system text
     * gives larger axis labels.
     */
    fun axisTextSize(context: Context): Float = 10.0f * context.resources.configuration.fontScale
}
