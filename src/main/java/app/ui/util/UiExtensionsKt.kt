/*
 * Kotlin extension and top-level helpers for the UI: ripple highlights, soft-keyboard control,
 * text watchers and spans, number formatting, tab styling and prefixed encryption and decryption
 * of strings. The multifile JvmName puts all of them on one class, UiExtensionsKt, as static
 * methods for Java callers. Some extensions have a plain-argument twin that @JvmName renames so
 * that their JVM signatures do not clash. The helpers keep no state and read colours, fonts,
 * locale and keys from UiHelper, AppUtils and AppUtils2 on each call.
 */
@file:JvmName("UiExtensionsKt")
@file:JvmMultifileClass

package app.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.pelnelio.intellismart.mgvcl.R
import androidx.core.view.get
import androidx.core.content.res.ResourcesCompat
import app.drawable.DrawableBuilder
import security.RequestEncryptor
import app.billing5.ResponseParser
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.text.Charsets

/**
 * The ripple uses the highlight colour passed through UiHelper.adjustAlpha with 0.2. Because it is
 * set as the foreground, any background the view has stays in place.
 */
fun View.setForegroundHighlight() {
    val drawable = DrawableBuilder().apply {
        properties.useRipple = true
        properties.rippleColor = UiHelper.adjustAlpha(Color.parseColor(UiHelper.highlightColor()), 0.2f)
    }.build()
    foreground = drawable
}

/**
 * The extension above already compiles to a static setForegroundHighlight(View), so this twin
 * needs another JVM name.
 */
@JvmName("highlightForeground")
fun setForegroundHighlight(view: View) = view.setForegroundHighlight()

/**
 * This uses the same ripple, but it replaces the background drawable.
 */
fun View.setBackgroundHighlight() {
    val drawable = DrawableBuilder().apply {
        properties.useRipple = true
        properties.rippleColor = UiHelper.adjustAlpha(Color.parseColor(UiHelper.highlightColor()), 0.2f)
    }.build()
    background = drawable
}

@JvmName("highlightBackground")
fun setBackgroundHighlight(view: View) = view.setBackgroundHighlight()

/**
 * URLEncoder writes spaces as '+', and the code turns them into %20. For example, "a b&c" becomes
 * "a%20b%26c". Literal plus signs are safe because the encoder has already turned them into %2B.
 */
fun String.urlEncode(): String {
    // The Charset overload of URLEncoder.encode exists only from API 33. Older devices use the
    // one-argument form, which encodes with the platform default charset, and that charset is
    // UTF-8 on Android.
    val encodedString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val value = URLEncoder.encode(this, Charsets.UTF_8)
        value.replace("+", "%20")
    } else {
        URLEncoder.encode(this).replace("+", "%20")
    }
    return encodedString
}

fun View.makeGone() {
    this.visibility = View.GONE
}

fun TextView.setUnderline() {
    // The flag is ORed in, so the other paint flags, such as strike-through, are kept.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * The Editable, which may be null, reaches the caller unchanged. The crossinline modifier lets the
 * lambda be inlined into the listener but forbids non-local returns.
 */
inline fun TextInputEditText.addTextWatcher(crossinline action: (Editable?) -> Unit) {
    addTextChangedListener(afterTextChanged = action)
}

/** Hands [action] the field's text after every change. */
@JvmName("addTextValueWatcher")
fun TextInputEditText.addTextWatcher(action: (String) -> Unit) {
    // A null Editable arrives as an empty string. The JVM rename keeps this overload from clashing
    // with the one above, because both take a Function1.
    addTextChangedListener(afterTextChanged = { action(it?.toString() ?: "") })
}

fun View.makeVisible() {
    this.visibility = View.VISIBLE
}

fun EditText.showKeyboard(context: Context?) {
    // Nothing happens when the context is null or gives no InputMethodManager.
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@SuppressLint("ClickableViewAccessibility")
fun TextInputEditText.installTouchHandler() {
    setOnTouchListener { _, motionEvent ->
        val editText = this
        // Index 2 is the right-hand compound drawable. The hit area reaches from its left edge to
        // the view's right edge: with width 600, paddingRight 24 and an icon 48 wide, iconStart is
        // 528, and a finger lifted at x 528 or more clears the text.
        val drawableEnd: Drawable? = editText.compoundDrawables[2]
        if (drawableEnd != null) {
            val iconStart = editText.width - editText.paddingRight - drawableEnd.bounds.width()
            if ( motionEvent.action == MotionEvent.ACTION_UP && motionEvent.x >= iconStart) {
                editText.text?.clear()
            }
        }
        // Returning false lets the EditText still handle the event, so focus and cursor placement
        // keep working.
        false
    }
}

/**
 * Rounds or pads the value to exactly maxDecimalValue fraction digits, using the default locale's
 * grouping and separators. For example, formatDouble(2, 1234.5) gives "1,234.50" in an English
 * locale. DecimalFormat rounds half-even by default.
 */
fun formatDouble(maxDecimalValue:Int,value:Double):String{
    val numberFormat=DecimalFormat().also {
        it.maximumFractionDigits=maxDecimalValue
        it.minimumFractionDigits=maxDecimalValue
    }

    return numberFormat.format(value)
}

/**
 * The rules are the same as for formatDouble, with a Float argument.
 */
fun formatFloat(maxDecimalValue:Int,value:Float):String{
    val numberFormat=DecimalFormat().also {
        it.maximumFractionDigits=maxDecimalValue
        it.minimumFractionDigits=maxDecimalValue
    }

    return numberFormat.format(value)
}

fun View.hideKeyboard(){
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // A detached view has a null window token, so nothing is hidden then.
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/** Hides the keyboard from [view]'s window, through [context] when given. */
fun hideKeyboard(view: View, context: Context?) {
    // When no context is given, the view's own context is used.
    val imm = (context ?: view.context).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun hideKeyboardFromActivity( activity: FragmentActivity){
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    val view = activity.currentFocus
    // Nothing is hidden while no view in the activity has focus.
    if (view != null) {
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Only the first occurrence of specialWord is spanned. For example, "Read the terms" with "terms"
 * gives start 9 and end 14. A TextView needs a movement method such as LinkMovementMethod before
 * the click fires.
 */
fun makeClickableSpan(text: String, specialWord: String, forecolor: Int, callback: (View) -> Unit): SpannableString {
    val clickableSpan=StyledClickableSpan(callback, true, false)
    val str = text
    val startIndex = str.indexOf(specialWord)
    val endIndex = startIndex + specialWord.length
    val span = SpannableString(str)
    // A text without the word (a translated label, say) is returned without spans.
    if (startIndex < 0) return span
    span.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // A forecolor of 0 skips the colour span, so 0 cannot ask for transparent black.
    if(forecolor!=0) {
        span.setSpan(
            ForegroundColorSpan(forecolor), startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return  span
}

fun String.capitalize(): String {
    // Only a lower-case first character changes, so "hello world" becomes "Hello world".
    return replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

fun String.toTitleCase(): String {
    if (AppUtils2.getAppLanguage().contains("", ignoreCase = true)) {
        // Words from this set stay in lower case unless they are the first word
        val lowerCaseWords = setOf(
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", ""
        )
        // When the language check passes, the whole text is lower-cased, split on single spaces
        // and rebuilt. Each word is capitalised, except listed words after the first. For example,
        // "HELLO WORLD" becomes "Hello World". Runs of spaces give empty words, so the spacing
        // survives the join; when the check fails, the text comes back unchanged.
        return lowercase().split(" ").mapIndexed { index, word ->
            if (lowerCaseWords.contains(word.lowercase()) && index != 0) word.lowercase() else word.capitalize()
        }.joinToString(" ")
    }
    return this
}

fun setupTabLayout(tabLayout: TabLayout) {

    tabLayout.setBackgroundColor(AppUtils2.getBackgroundColor(tabLayout.context))

    val unselectedColor: Int = AppUtils2.getAttributeColor(tabLayout.context, R.attr.tabUnSelectedColor)

    // Color.parseColor throws IllegalArgumentException if the accent string is not a colour it
    // recognises.
    tabLayout.setTabTextColors(unselectedColor, Color.parseColor(UiHelper.accentColor()))
    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(UiHelper.accentColor()))
    tabLayout.setTabIndicatorFullWidth(true)
    // Three or fewer tabs switch to fixed mode. With more tabs, the layout keeps the mode it
    // already has.
    if (tabLayout.tabCount <= 3) {
        tabLayout.tabMode = TabLayout.MODE_FIXED
    }
    // Fonts follow the selection at the moment of the call, so updateTabFonts must run again after
    // the selection changes.
    updateTabFonts(tabLayout)
}

/**
 * In the TabLayout's first child, the selected tab's label gets the bold font and each other label
 * gets the regular font, all at the 10sp dimension. Each tab view must be a LinearLayout whose
 * second child is a TextView; otherwise a cast throws ClassCastException.
 */
fun updateTabFonts(tabLayout: TabLayout) {
    var textView: TextView?
    val tabStrip = tabLayout.getChildAt(0) as? ViewGroup
    // A missing strip gives zero passes, so the loop body never sees a null strip.
    for (i in 0 until (tabStrip?.childCount ?: 0)) {
        if (tabStrip != null && tabStrip[i].isSelected) {
            textView = (tabStrip[i] as LinearLayout).getChildAt(1) as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.context.resources.getDimension(R.dimen.textSize_10sp))
            textView.setTypeface(ResourcesCompat.getFont(tabLayout.context, R.font.opensans_bold), Typeface.NORMAL)
        } else {
            val tabViewChild = if (tabStrip != null) tabStrip[i] else null
            textView = (tabViewChild as LinearLayout).getChildAt(1) as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.context.resources.getDimension(R.dimen.textSize_10sp))
            textView.setTypeface(ResourcesCompat.getFont(tabLayout.context, R.font.opensans_regular), Typeface.NORMAL)

        }
    }
}

/**
 * Decrypts the given string if it starts with the prefix "".
 */
fun String?.decodeIfPrefixed(): String {
    val value = this ?: trimOrEmpty(this)
    // The prefix is removed wherever it occurs in the text, not only at the start, before
    // ResponseParser.decrypt runs.
    return if (value.isValidText() && value.startsWith("")) {
        ResponseParser.decrypt(value.replace("", ""))
    } else {
        value
    }
}

/**
 * Encrypts the given string unless it already starts with the prefix "".
 */
fun String?.encryptIfNotPrefixed(): String {
    val value = this ?: trimOrEmpty(this)
    // Text that isInvalidText flags, or that already carries the prefix, is returned unchanged.
    if (!value.isInvalidText() && !value.startsWith("")) {
        // createEncodedKeys is called once for each part, and each part is Base64-decoded with
        // default flags.
        val keyBytes = Base64.decode(UiHelper.createEncodedKeys()?.get(0), 0)
        val maskBytes = Base64.decode(UiHelper.createEncodedKeys()?.get(1), 0)
        // The key is the byte-wise XOR of both decoded parts
        val key = ByteArray(keyBytes.size)
        // The loop runs over the second part's length, which must not exceed the first part's
        // length. Key bytes past that point stay zero.
        for (i in maskBytes.indices) {
            key[i] = (keyBytes[i].toInt() xor maskBytes[i].toInt()).toByte()
        }
        // The UTF-8 bytes of the text are encrypted, and the prefix is put in front of the result.
        return "" + RequestEncryptor.encrypt(value.toByteArray(Charsets.UTF_8), key, false)
    }
    return value
}

/**
 * Null text, or text that isInvalidText flags, becomes an empty string. Other text is trimmed and
 * then passed to AppUtils.formatText.
 */
fun trimNonNull(value: String?): String = if (value != null && !value.isInvalidText()) AppUtils.formatText(value.trim()) else ""

/**
 * Null becomes an empty string, and any other text is formatted with a ten-place pattern.
 */
fun String?.formatMaskedNumber(): String = if (this == null) "" else UiHelper.formatWithPattern(this, "##########")

/** The same as [String.formatDecimalString], with the text given as the second argument. */
fun formatDecimalString(maxDecimalValue: Int, value: String?): String = value.formatDecimalString(maxDecimalValue)

fun String?.formatDecimalString(maxDecimalValue: Int):String{
    if(this.isInvalidText()){
        // Invalid text is formatted as "0", so null with 2 digits gives "0.00".
        return "0".formatDecimalString(maxDecimalValue)
    }
    // The format has no grouping, and its symbols come from AppUtils.getLocale(). The digit
    // settings override the pattern's two decimals: "1234.5" gives "1234.50" with 2 digits and
    // "1234" with 0 digits, because of half-even rounding.
    val numberFormat=DecimalFormat("#0.00",DecimalFormatSymbols.getInstance(AppUtils.getLocale())).also {
        it.maximumFractionDigits=maxDecimalValue
        it.minimumFractionDigits=maxDecimalValue
    }

    val doubleValue = try {
        this!!.toDouble()
    } catch (e: NumberFormatException) {
        // Text that is not a number comes back as it was, so "abc" stays "abc".
        return "" + this
    }
    return numberFormat.format(doubleValue)
}
