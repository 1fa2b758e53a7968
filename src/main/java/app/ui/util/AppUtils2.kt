/*
 * Groups app-wide UI helpers in one object, mostly working through the application context held by
 * GlobalAccess. Theme colors all go through resolveThemeColor, field length limits come from
 * ConfigReader with fixed fallbacks, and distance gives a great-circle distance in a unit picked
 * through ModeHelper. The fields progressDialog and toast are shared by every caller, so
 * showProgress and dismissProgress act on one dialog at a time and showMessage replaces the
 * previous toast. Many members only forward, under a second name, to another member or to
 * AppUtils, UiHelper or AlertDialogHelper.
 */
package app.ui.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.widget.Toast
import app.cache.sync.LabelHelper
import app.cache.sync.LanguageChangeListener
import app.cache.sync.SyncLabelMlData
import app.config.ConfigReader
import app.config3.PreferenceHelper
import app.ui2.FontResources
import app.mode.ModeHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.SecureConstant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import password.ItemsListener
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Suppress("NAME_SHADOWING")
object AppUtils2 {

    private val helper = AppUtils

    fun getHelper(): AppUtils = helper

    /**
     * At most one progress dialog is tracked; showProgress replaces it and dismissProgress closes
     * it and sets it back to null.
     */
    var progressDialog: Dialog? = null
    /**
     * The last toast from showMessage, kept so the next message can cancel it first.
     */
    var toast: Toast? = null
    val supportedLanguages = arrayOf("DE", "EN", "ES", "FR", "RU")

    /**
     * Uses the spherical law of cosines to get the central angle, turns it into degrees and then
     * miles at 69.09 per degree, and scales by the unit index from ModeHelper.ordinalOf(3).
     * Example: two points one degree of latitude apart give 69.09 miles, so index 0 returns about
     * 111.19 (69.09 × 1.609344). Index 2 multiplies by 1.609344 × 0.621371, which is about 1, so
     * it stays near the mile figure; any other index throws.
     */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        if (lat1 == lat2 && lon1 == lon2) {
            return 0.0
        }
        val radlat1 = lat1 * Math.PI / 180.0
        val radlat2 = lat2 * Math.PI / 180.0
        val theta = lon1 - lon2
        val radtheta = theta * Math.PI / 180.0
        var dist =
            Math.sin(radlat1) * Math.sin(radlat2) + Math.cos(radlat1) * Math.cos(radlat2) * Math.cos(radtheta)
        // Rounding can push the cosine just above 1, where acos returns NaN; capping it at 1 gives
        // 0 for nearly equal points.
        if (dist > 1) dist = 1.0
        dist = Math.acos(dist)
        // Degrees to miles (69.09 miles per degree), then converted to the selected unit
        dist = dist * 180.0 / Math.PI * 69.09
        return when (ModeHelper.ordinalOf(3)) {
            0 -> dist * 1.609344
            1 -> dist * 0.8684
            2 -> dist * 1.609344 * 0.621371
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * States are tried in order, so a checked or selected view gets activeColor; the empty state
     * set matches every view and must stay last to act as the fallback.
     */
    fun createColorStateList(activeColor: Int, inactiveColor: Int): ColorStateList {
        return ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(activeColor, activeColor, inactiveColor)
        )
    }

    /**
     * The key's UTF-8 bytes serve as both the secret key and the IV, with the cipher names taken
     * from SecureConstant; init throws if that byte length doesn't suit the cipher. The result is
     * Base64 with the DEFAULT flag, which adds line breaks.
     */
    fun encrypt(value: String, key: String): String {
        val c = Cipher.getInstance(SecureConstant.alpAdd)
        c.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), SecureConstant.ae),
            IvParameterSpec(key.toByteArray(Charset.forName("UTF-8")))
        )
        return Base64.encodeToString(c.doFinal(value.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
    }

    fun getUiBackgroundColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.uiBackgroundColor)
    }

    fun getStringResource(id: Int): String {
        return GlobalAccess.appContext.getString(id)
    }

    fun getColor(color: Int): Int {
        return androidx.core.content.ContextCompat.getColor(GlobalAccess.appContext, color)
    }

    /**
     * Follows attribute references (resolveRefs is true) and returns the value only when it
     * resolves to a color literal; a missing attribute or one that resolves to any other type
     * gives -1, the same int as opaque white 0xFFFFFFFF.
     */
    fun resolveThemeColor(context: Context, attrId: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrId, typedValue, true)
        return when (typedValue.type) {
            in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> typedValue.data
            else -> -1
        }
    }

    /**
     * parseIntOrDefault gets 12 as its default, and takeIf also maps a result of 0 to 12, so "0"
     * gives 12 and "15" gives 15; the other length getters repeat this with their own defaults.
     */
    fun getAccountMaxLength(): Int {
        return parseIntOrDefault(12, ConfigReader.getValue("Account", "Max_Length")).takeIf { it != 0 } ?: 12
    }

    fun getAccountMinLength(): Int {
        return parseIntOrDefault(8, ConfigReader.getValue("Account", "Min_Length")).takeIf { it != 0 } ?: 8
    }

    fun getPhoneMaxLength(): Int {
        return parseIntOrDefault(10, ConfigReader.getValue("Phone", "Max_Length")).takeIf { it != 0 } ?: 10
    }

    fun getPhoneMinLength(): Int {
        return parseIntOrDefault(10, ConfigReader.getValue("Phone", "Min_Length")).takeIf { it != 0 } ?: 10
    }

    fun getUserIdMaxLength(): Int {
        return parseIntOrDefault(50, ConfigReader.getValue("UserID", "Max_Length")).takeIf { it != 0 } ?: 50
    }

    fun getUserIdMinLength(): Int {
        return parseIntOrDefault(5, ConfigReader.getValue("UserID", "Min_Length")).takeIf { it != 0 } ?: 5
    }

    @JvmStatic
    fun getZipCodeMaxLength(): Int {
        return parseIntOrDefault(5, ConfigReader.getValue("ZipCode", "Max_Length")).takeIf { it != 0 } ?: 5
    }

    /**
     * By default the color is resolved against the application context's theme, which can differ
     * from an activity's theme.
     */
    fun getPrimaryColor(context: Context = GlobalAccess.appContext): Int {
        return resolveThemeColor(context, R.attr.colorPrimary)
    }

    fun getThemeColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.colorPrimary)
    }

    fun getIconColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmIconColor)
    }

    fun getHighlightColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmHighlightColor)
    }

    fun getStrokeColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmStrokeColor)
    }

    fun getDefaultColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmDefaultColor)
    }

    fun getIntegerResource(id: Int): Int {
        return GlobalAccess.appContext.resources.getInteger(id)
    }

    /**
     * The product is truncated, not rounded: 3 dp at density 2.625 is 7.875 and becomes 7.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * GlobalAccess.appContext.resources.displayMetrics.density).toInt()
    }

    fun nonNull(value: String?): String = value ?: ""

    fun formatNumber(maxFractionDigits: Int, amount: Double): String = UiHelper.formatNumber(maxFractionDigits, amount)

    fun createSolidDrawable(color: Int): GradientDrawable {
        return GradientDrawable().apply { setColor(color) }
    }

    fun getStepperBackgroundColor(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmStepperBackgroundColor)
    }


    /**
     * Falls back to "EN" when no code is stored; changeLanguage writes the same key.
     */
    fun getLanguageCode(): String {
        return PreferenceHelper.get("com.pelnelio.scm.language_code", "EN")
    }


    fun getEmailMaxLength(): Int {
        return parseIntOrDefault(256, ConfigReader.getValue("Email", "Max_Length")).takeIf { it != 0 } ?: 256
    }

    fun getTextColorPrimary(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmTextColorPrimary)
    }

    fun getTextColorSecondary(context: Context): Int {
        return resolveThemeColor(context, R.attr.scmTextColorSecondary)
    }


    /**
     * With an empty SessionManager.pendingModules list it returns the English label; otherwise it
     * returns the name of the first entry whose code matches the stored one ignoring case, or an
     * empty string if none does.
     */
    fun getLanguageName(): String {
        val response = SessionManager.pendingModules
        if (response.isEmpty()) {
            return LabelHelper.getResourceLabel(R.string.ML_Settings_Lbl_LanguageEnglish)
        } else {
            val appLanguageCode: String = getLanguageCode()
            val count = response.size
            var index = 0
            while (index < count) {
                val languageData = response[index]
                if (appLanguageCode.equals(languageData.languageCode, ignoreCase = true))
                    return languageData.languageName
                index++
            }
            return ""
        }
    }

    /**
     * The field is cleared even when the dialog was already hidden, so the next showProgress
     * starts fresh.
     */
    fun dismissProgress() {
        progressDialog?.let {
            if (it.isShowing ) { it.dismiss() }
        }
        progressDialog = null
    }



    /**
     * Activities that are finishing or destroyed are skipped, since a dialog can't be shown on
     * them. A dialog still showing is dismissed first, and exceptions are only printed, so callers
     * get no sign that nothing appeared.
     */
    fun showProgress(context: Context) {
        try {
            if ((context is Activity) && (context.isFinishing || context.isDestroyed)) return
            progressDialog?.let { if (it.isShowing) {it.dismiss(); progressDialog = null} }

            val dialog = Dialog(context, R.style.progress_dialog).apply {
                setContentView(R.layout.custom_progress_dialog)
                findViewById<TextView>(R.id.id_tv_loadingmsg)?.text = ""
                // Not cancelable, so the back key doesn't close it; dismissProgress is the way to
                // remove it.
                setCancelable(false)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            progressDialog = dialog
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishes at once when the code is already stored or is the literal text "null"; otherwise
     * stores the new code, then starts SyncLabelMlData with the listener in a new IO-dispatcher
     * scope that isn't kept anywhere.
     */
    fun changeLanguage(languageCode: String, language: LanguageChangeListener) {
        if (AppUtils2.getLanguageCode() == languageCode || languageCode == "null") {
            language.onComplete()
            return
        }
        // The code is saved before the sync starts, so getLanguageCode already returns the new
        // code while labels are still loading.
        PreferenceHelper.put("com.pelnelio.scm.language_code", languageCode)
        CoroutineScope(Dispatchers.IO).launch {
            SyncLabelMlData(language)
        }
    }

    fun getAppLanguage(): String = getLanguageCode()

    /** showProgress under the name the language chooser uses. */
    fun prepare(context: Context) = showProgress(context)

    /** changeLanguage under the name the language chooser uses. */
    fun dispatch(languageCode: String, language: LanguageChangeListener) = changeLanguage(languageCode, language)

    fun getString(id: Int): String = getStringResource(id)

    fun getIconString(id: Int): String = getStringResource(id)

    fun getPrimaryColorHex(): String = UiHelper.getThemeColor()

    fun getUserNameMaxLength(): Int = getUserIdMaxLength()

    fun getAttrColor(context: Context, attrId: Int): Int = resolveThemeColor(context, attrId)

    fun getAttributeColor(context: Context, attrId: Int): Int = resolveThemeColor(context, attrId)

    fun getColorFromAttr(context: Context, attrId: Int): Int = resolveThemeColor(context, attrId)

    fun getBackgroundColor(context: Context): Int = getUiBackgroundColor(context)

    fun getTextColor(context: Context): Int = getTextColorPrimary(context)

    fun getCustomAttributes(pushToken: String): String = AppUtils.getCustomAttributes(pushToken)

    /** Shows message as a toast, in place of any toast still showing. */
    fun showMessage(message: String, listener: ItemsListener) {
        toast?.cancel()
        toast = Toast.makeText(GlobalAccess.appContext, message, Toast.LENGTH_LONG).apply { show() }
    }

    fun showSessionExpiredDialog(activity: Activity) = AlertDialogHelper.showSessionExpiredDialog(activity)

    fun showAlertDialog(message: String?, activity: Activity, onPositiveClick: (View) -> Unit) =
        AlertDialogHelper.showAlertDialog(message, activity, positiveListener = View.OnClickListener(onPositiveClick))

    /** The same alert, with an OK button that only closes it. */
    fun showAlertDialog(message: String?, activity: Activity) = showAlertDialog(message, activity) {}

    fun hideKeyboard(context: Context, view: View) {
        // hideSoftInputFromWindow needs the window token of an attached view; a detached view has
        // none and the keyboard stays up.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Adds the fragment over the container, or replaces what is there when removeExisting is true.
     */
    fun addFragment(
        fragmentManager: FragmentManager,
        containerId: Int,
        fragment: Fragment,
        tag: String,
        addToBackStack: Boolean,
        removeExisting: Boolean
    ) {
        val transaction = fragmentManager.beginTransaction()
        if (removeExisting) {
            transaction.replace(containerId, fragment, tag)
        } else {
            transaction.add(containerId, fragment, tag)
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        // commit() runs the transaction asynchronously and throws IllegalStateException if the
        // activity has already saved its state.
        transaction.commit()
    }

    /**
     * Chart labels and values use the app's regular font.
     */
    fun getChartTypeface(context: Context): android.graphics.Typeface = FontResources.getRegularTypefaceFor(context)
}
