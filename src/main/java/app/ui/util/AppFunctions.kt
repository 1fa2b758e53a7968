package app.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import com.pelnelio.scm.application.GlobalAccess
import app.text.span.BottomSheetCollapsible
import app.text.span.LinkTouchHandler
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

/**
 * The current app language code, e.g. "EN".
 */
val language: String
    get() = AppUtils2.getLanguageCode()

fun getLanguageCode(): String = AppUtils2.getLanguageCode()

fun dismissProgress() = AppUtils2.dismissProgress()

fun Context.showProgress() = AppUtils2.showProgress(this)

fun getColor(@ColorRes color: Int): Int = AppUtils2.getColor(color)

/** The colour of this colour resource id, e.g. R.color.icon_color_green.getColor(). */
@JvmName("colorOf")
fun @receiver:ColorRes Int.getColor(): Int = AppUtils2.getColor(this)

fun getStringResource(@StringRes id: Int): String = AppUtils2.getStringResource(id)

/** An amount with the currency symbol and two decimals, e.g. 12.5 gives "$12.50". */
fun formatAmountValue(amount: Double): String = AppUtils.getCurrencyFormat() + UiHelper.formatAmount(amount)

/** An integer resource as a float, e.g. a text size in sp. */
fun getIntegerValue(@IntegerRes id: Int): Float = GlobalAccess.appContext.resources.getInteger(id).toFloat()

/** A credit ("CR") or negative amount as a plain negative number, e.g. "120.00CR" gives "-120.00". */
fun normalizeCreditAmount(amount: String): String =
    "-" + amount.replace("CR", "", true).replace("-", "").trim()

/** The text with [part] set in italics; text without [part] is returned unstyled. */
fun styleTextPart(text: String, part: String): CharSequence {
    val styled = SpannableString(text)
    val start = text.indexOf(part)
    if (start >= 0) styled.setSpan(StyleSpan(Typeface.ITALIC), start, start + part.length, 0)
    return styled
}

/** The string of this resource id, e.g. an icon glyph such as R.string.scm_icon_information. */
fun @receiver:StringRes Int.getString2(): String = UiHelper.getString2(this)

@JvmName("stringOf")
fun getString2(@StringRes stringRes: Int): String = UiHelper.getString2(stringRes)

/** The trailing icon glyph in [textColor] at [textSize], with no click of its own. */
fun InputFieldController.setEndIconAction(iconName: String, @ColorInt textColor: Int, textSize: Int) =
    setEndIconActionFull(iconName, textColor, textSize)

/**
 * The label text for a string resource, looked up by the resource text as its key.
 */
fun getMessageById(@StringRes id: Int): String = LabelHelper.getResourceLabel(id)

fun getLabelText(@StringRes id: Int): String = LabelHelper.getResourceLabel(id)

fun getLabelText(controlId: String): String = LabelHelper.resolveLabel(controlId)

/**
 * The label text for a control id (label key).
 */
fun getMessageByControlId(controlId: String): String = LabelHelper.resolveLabel(controlId)

fun hasReadRightForAddress(rightName: String): Boolean = AppUtils.hasReadRightForAddress(rightName)

/**
 * The service address the screens show, the one selected or else the default one.
 */
val serviceAddress: ServiceAddress?
    get() = SessionManager.getServiceAddress()

val dateFormatPattern: String
    get() = AppUtils.getDateFormatPattern()

fun nullSafe(text: String?): String = text ?: ""

fun getResourceText(@StringRes id: Int): String = AppUtils.getResourceText(id)

fun getModuleTitle(moduleId: String): String = ModuleHelper.getModuleTitle(moduleId)

fun formatDecimal(digits: Int, value: Double): String = AppUtils.formatDecimal(digits, value.toString())

/**
 * The amount with the currency sign, as UiHelper.formatNumber writes it.
 */
fun formatCurDouble(digits: Int, amount: Double): String = UiHelper.formatNumber(digits, amount)

fun getCurrencyFormat(): String = AppUtils.getCurrencyFormat()

/** A value as the text a request parameter carries; null is sent as empty. */
fun toRequestParam(value: Any?): String = value?.toString() ?: ""

fun String.formatAmount(): String = UiHelper.formatAmount(parseDoubleOrDefault(0.0))

/**
 * The phone number's digits alone, as the requests send it: "(123) 456-7890" gives "1234567890".
 */
fun cleanPhoneNumber(phone: String?): String = phone?.filter { it.isDigit() } ?: ""

fun setClickableSpan(view: TextView, data: String, spanLabel: String, listener: BottomSheetCollapsible?) =
    AppUtils.setClickableSpan(view, data, spanLabel, listener)

/**
 * Like the listener form, with [span] set over the first case-insensitive match of [spanLabel].
 */
fun setClickableSpan(view: TextView, data: String, spanLabel: String, span: ClickableSpan) {
    if (view.text.isEmpty()) view.text = data
    if (spanLabel.isValidText() && data.isValidText() && data.contains(spanLabel, true)) {
        view.movementMethod = LinkTouchHandler.getInstance()
        val start = data.indexOf(spanLabel, 0, true)
        val text = SpannableStringBuilder(data)
        text.setSpan(span, start, start + spanLabel.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        view.text = text
    }
}

fun Context.resolveThemeColor(@AttrRes attr: Int): Int = resolveThemeColor(this, attr)

fun Activity.hideKeyboardFromActivity() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.hideSoftKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideSoftKeyboard() {
    val root = view ?: return
    requireContext().hideSoftKeyboard(root)
}

/** The view's bounds in screen coordinates. */
val View.viewBounds: android.graphics.Rect
    get() = UiHelper.getViewBounds(this)
