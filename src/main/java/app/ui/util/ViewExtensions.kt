/*
 * Helpers for screens: showing and hiding views, reading numbers and flags out of text without
 * throwing, turning null numbers into zero, resolving theme colours, and setting underline and
 * font on text views. The parsing functions give their default or zero for null, empty or
 * unparseable text. With JvmMultifileClass the functions go into the UiExtensionsKt facade that
 * Java calls. A top-level function and an extension of the same name therefore need distinct
 * JvmName values, since the extension's receiver compiles to the same first parameter.
 */
@file:JvmName("UiExtensionsKt")
@file:JvmMultifileClass

package app.ui.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import app.font.FontLoader
import com.pelnelio.intellismart.mgvcl.R
import java.util.Locale

/**
 * GONE also takes the view out of layout, so it uses no space; hide and gone do the same thing.
 */
fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * This is the form Java calls with a view that may be null; a null view is left alone.
 */
@JvmName("hideView")
fun hide(view: View?) {
    view?.hide()
}

@JvmName("showView")
fun show(view: View?) {
    view?.show()
}

/**
 * The JvmName is needed because this has the same JVM signature as the String? extension further
 * down. Null, blank text and the text "null" in any case are all invalid.
 */
@JvmName("isValidTextOf")
fun isValidText(value: String?): Boolean = value.isValidText()

@JvmName("isInvalidTextOf")
fun isInvalidText(value: String?): Boolean = !isValidText(value)

@JvmName("trimOrEmptyOf")
fun String?.trimOrEmpty(): String = trimOrEmpty(this)

fun orEmpty(value: String?): String = value ?: ""

/**
 * The text is trimmed before parsing, so " 42 " gives 42. "4.2", or a number past Int range,
 * throws NumberFormatException inside and yields defaultValue.
 */
fun parseIntOrDefault(defaultValue: Int, value: String?): Int = try {
    if (value.isNullOrEmpty()) defaultValue else value.trim().toInt()
} catch (ignored: NumberFormatException) {
    defaultValue
}

@JvmName("parseIntOrDefaultOf")
fun String?.parseIntOrDefault(defaultValue: Int = 0): Int = parseIntOrDefault(defaultValue, this)

fun toIntOrDefault(defaultValue: Int, value: String?): Int = parseIntOrDefault(defaultValue, value)

@JvmName("toIntOrDefaultOf")
fun String?.toIntOrDefault(defaultValue: Int = 0): Int = parseIntOrDefault(defaultValue, this)

/**
 * The value comes first here, unlike parseIntOrDefault; "1e3" parses to 1000.0.
 */
fun parseDoubleOrDefault(value: String?, defaultValue: Double): Double = try {
    if (value.isNullOrEmpty()) defaultValue else value.trim().toDouble()
} catch (ignored: NumberFormatException) {
    defaultValue
}

@JvmName("parseDoubleOrDefaultOf")
fun String?.parseDoubleOrDefault(defaultValue: Double = 0.0): Double = parseDoubleOrDefault(this, defaultValue)

fun parseDoubleSafe(value: String?): Double = parseDoubleOrDefault(value, 0.0)

@JvmName("parseDoubleSafeOf")
fun String?.parseDoubleSafe(): Double = parseDoubleOrDefault(this, 0.0)

fun parseLongSafe(value: String?): Long = try {
    if (value.isNullOrEmpty()) 0L else value.trim().toLong()
} catch (ignored: NumberFormatException) {
    0L
}

@JvmName("parseLongSafeOf")
fun String?.parseLongSafe(): Long = parseLongSafe(this)

fun parseFloatSafe(value: String?): Float = try {
    if (value.isNullOrEmpty()) 0F else value.trim().toFloat()
} catch (ignored: NumberFormatException) {
    0F
}

@JvmName("parseFloatSafeOf")
fun String?.parseFloatSafe(): Float = parseFloatSafe(this)

/**
 * Only "true" in any case, after trimming, gives true; "yes" or "1" gives false.
 */
fun parseBooleanSafe(value: String?): Boolean =
    if (value.isNullOrEmpty()) false else java.lang.Boolean.parseBoolean(value.trim())

@JvmName("parseBooleanSafeOf")
fun String?.parseBooleanSafe(): Boolean = parseBooleanSafe(this)

fun unboxInt(value: Int?): Int = value ?: 0

@JvmName("unboxIntOf")
fun Int?.unboxInt(): Int = this ?: 0

fun unboxDouble(value: Double?): Double = value ?: 0.0

@JvmName("unboxDoubleOf")
fun Double?.unboxDouble(): Double = this ?: 0.0

fun trimOrEmpty(value: String?): String = if (value != null && !value.isInvalidText()) value.trim() else ""

/**
 * The "null" check runs before trimming, so " null " still counts as valid, and trimOrEmpty turns
 * it into "null".
 */
fun String?.isValidText() = this != null && !equals("null", ignoreCase = true) && trim().isNotEmpty()

fun String?.isInvalidText() = !isValidText()

fun Double?.orZero(): Double = this ?: 0.0

fun Int?.orZero(): Int = this ?: 0

fun String?.toSafeBoolean(): Boolean = try {
    if (this.isNullOrEmpty()) false else java.lang.Boolean.parseBoolean(this)
} catch (ignored: NumberFormatException) {
    false
}

fun String?.toSafeDouble(): Double = toSafeDouble(0.0)

fun String?.toSafeDouble(defaultValue: Double): Double = try {
    if (this.isNullOrEmpty()) defaultValue else toDouble()
} catch (ignored: NumberFormatException) {
    defaultValue
}

fun String?.toSafeFloat(): Float = try {
    if (this.isNullOrEmpty()) 0F else toFloat()
} catch (ignored: NumberFormatException) {
    0F
}

/**
 * Unlike parseIntOrDefault this does not trim, so " 5".toSafeInt(0) gives 0.
 */
fun String?.toSafeInt(defaultValue: Int): Int = try {
    if (this.isNullOrEmpty()) defaultValue else toInt()
} catch (ignored: NumberFormatException) {
    defaultValue
}

fun String?.toSafeLong(): Long = try {
    if (this.isNullOrEmpty()) 0L else toLong()
} catch (ignored: NumberFormatException) {
    0L
}

/**
 * With resolveRefs set, a colour resource behind the attribute yields its colour int. Any other
 * type, or an attribute the theme lacks (the type stays TYPE_NULL), gives -1, which as ARGB is
 * opaque white.
 */
fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attr, typedValue, true)
    return when (typedValue.type) {
        in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> typedValue.data
        else -> -1
    }
}

fun getThemeColor(context: Context): Int = resolveThemeColor(context, R.attr.colorPrimary)

fun getTextColorPrimary(context: Context): Int = resolveThemeColor(context, R.attr.scmTextColorPrimary)

fun Context.getTextColorSecondary(): Int = resolveThemeColor(this, R.attr.scmTextColorSecondary)

/**
 * Each word starts upper case and goes on lower case, e.g. "MY ACCOUNT" gives "My Account".
 */
fun formatNameCase(text: String?): String =
    (text ?: "").split(" ").joinToString(" ") { word ->
        word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }

@JvmName("formatNameCaseOf")
fun String?.formatNameCase(): String = formatNameCase(this)

/**
 * The flag is ORed in, so other paint flags stay and repeated calls change nothing.
 */
fun TextView.underlineText() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

@JvmName("underlineTextOf")
fun underlineText(view: TextView?) {
    view?.underlineText()
}

fun getUiBackgroundColor(context: Context): Int = resolveThemeColor(context, R.attr.uiBackgroundColor)

/**
 * Sets the app font that matches android:textStyle, which the widgets' styleables hold at index 0.
 */
fun TextView.applyTextStyle(typedArray: TypedArray) {
    val style = typedArray.getInt(0, Typeface.NORMAL)
    // Bold and bold-italic (1 and 3) both have the BOLD bit and get the bold font; italic alone
    // gets the regular font.
    val fontId = if (style and Typeface.BOLD != 0) R.font.opensans_bold else R.font.opensans_regular
    // If the font can't be loaded, the current typeface stays.
    FontLoader.getFont(context, fontId)?.let { typeface = it }
}

/**
 * Finds the view with [id] in this view's tree, or null if there is none.
 */
fun <T : View?> View.findView(id: Int): T? = findViewById<View>(id) as T?
