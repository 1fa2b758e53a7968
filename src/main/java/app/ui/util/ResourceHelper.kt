package app.ui.util

import com.pelnelio.scm.application.GlobalAccess

/**
 * Resource texts and mask formatting. In a mask each '#' takes the next character of the text and
 * every other character is copied as it stands, so "##########" keeps the first ten characters.
 */
object ResourceHelper {

    fun getResourceString(resId: Int): String = GlobalAccess.appContext.getString(resId)

    fun getStringResource(resId: Int): String = GlobalAccess.appContext.getString(resId)

    fun formatText(text: String?, mask: String): String {
        val value = text ?: ""
        val builder = StringBuilder()
        var index = 0
        for (ch in mask) {
            if (index >= value.length) break
            if (ch == '#') {
                builder.append(value[index])
                index++
            } else {
                builder.append(ch)
            }
        }
        return builder.toString()
    }

    fun maskText(text: String?, mask: String): String = formatText(text, mask)
}
