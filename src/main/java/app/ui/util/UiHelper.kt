/*
 * Helpers shared by the app's screens, grouped in one stateless object apart from the cached
 * `toast` reference. They route module ids and attachments to activities and build ripple, card,
 * progress and stroked drawables through DrawableBuilder. They also set status bar colors, format
 * amounts and masked text, style the wizard stepper and progress bar, and track permission
 * requests. Theme and button colors come from preferences first. On a miss they are loaded from
 * theme configuration by a blocking call, and they fall back to the color resource defaults. The
 * long tail of one-line functions are aliases that delegate to these helpers or to AppUtils2 and
 * ResourceHelper.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.material.textfield.TextInputLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.common.view.mfa.MFAActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.efficiency.view.DRActivity
import com.pelnelio.scm.module.efficiency.view.EfficiencyActivity
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceActivity
import com.pelnelio.scm.module.electric_vehicle.view.EVActivity
import com.pelnelio.scm.module.feedback.view.FeedbackActivity
import com.pelnelio.scm.module.greenbuttondownload.view.GreenButtonDownloadActivity
import com.pelnelio.scm.module.guest_user.view.GuestUserActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.menu.MyAccountActivity
import com.pelnelio.scm.module.message.view.MessagingActivity
import com.pelnelio.scm.module.my_profile.view.MyProfileActivity
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity
import com.pelnelio.scm.module.outage.view.activities.OutageActivity
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodActivity
import com.pelnelio.scm.module.postLoginonboarding.OnBoardingTutorial
import com.pelnelio.scm.module.preLoginonboarding.PreLoginOnboarding
import com.pelnelio.scm.module.services.view.ServiceActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import com.pelnelio.scm.module.smart_home.view.SmartHomeActivity
import com.pelnelio.scm.module.usage.view.UsageActivity

import app.cache.sync.LabelHelper
import app.cache.sync.loadThemeConfiguration
import androidx.core.content.ContextCompat
import app.config3.PreferenceHelper
import app.dialog.ActionCallback
import app.dialog.NoConnectionDialog
import app.drawable.DrawableBuilder
import app.drawable.DrawableHolder
import app.drawable.EntryList
import app.efficiency.report.IntentFactory
import app.model3.Attachment
import app.report.ErrorReporter
import app.security.KeyMaterial
import app.ui2.Level2
import app.util.StringUtils
import app.util.StringUtils2
import app.util.toCharList

import java.io.File
import java.lang.reflect.Field
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object UiHelper {

    /**
     * Routes an attachment by its numeric media type: 1 and 2 go to the attachment viewer with the
     * application context, 3 and 4 are treated as files, and any other value does nothing.
     */
    fun openAttachment(
        attachment: Attachment,
        activity: FragmentActivity,
        isFromMessage: Boolean
    ) {
        when (attachment.mediaType.toInt()) {
            1, 2 -> {
                app.billing5.AppUtils.openAttachmentViewer(
                    GlobalAccess.appContext, attachment,
                    isFromMessage
                )
            }

            // File attachments need a valid file name. A name ending in ".pdf" is opened from the
            // local filePath; any other name is handed to downloadFile by name.
            3, 4 -> {
                if (isValidText(attachment.fileName)) {
                    try {
                        if (StringUtils.endsWith(attachment.fileName, ".pdf")) {
                            val file = File(attachment.filePath)
                            AppUtils.openPdfViewer(
                                activity,
                                file,
                                LabelHelper.getResourceLabel(R.string.Ml_Notification_Lbl_Attach_PDF)
                            )
                        } else {
                            // The last argument is a key read from secure preferences: "ENC_KEY"
                            // while SessionManager reports a valid session, otherwise
                            // "PRELOGIN_ENC_KEY". Either falls back to the empty default when the
                            // preference is absent.
                            AppUtils.downloadFile(
                                activity, attachment.fileName,
                                LabelHelper.getResourceLabel(R.string.Ml_Notification_Lbl_Attach_PDF),
                                if (SessionManager.isSessionValid()) PreferenceHelper.getSecurePreference(
                                    "ENC_KEY",
                                    ""
                                ) else PreferenceHelper.getSecurePreference(
                                    "PRELOGIN_ENC_KEY",
                                    ""
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Failures while opening or downloading are logged and reported, not
                        // rethrown, so the caller continues normally.
                        e.printStackTrace()
                        ErrorReporter.report()
                    }
                }
            }
        }
    }

    /**
     * A null context makes this a no-op.
     */
    fun openUrl(context: Context?, url: String) {
        context?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets the view intent start from a non-Activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // startActivity throws ActivityNotFoundException when nothing handles the URI. That
            // and any other exception is swallowed, so a bad URL fails silently.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Maps a module id to an Intent through the when expression, then adds NEW_TASK and starts it.
     * An id with no branch yields null, so nothing is started and no error is raised.
     */
    @Suppress("LocalVariableName")
    fun openModule(context: Context, moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "FOOTPRINT", "EFFICIENCY_TIP_DETAIL", "BILLING_PAPERLESS", "WAYS_TO_SAVE",
            "WAYS_TO_SAVE_DETAIL", "EFFICIENCY", "SAVING_TIPS", "FOOTPRINT_DETAIL",
            "ENROLL_PAPERLESS_BILLING" -> {
                newIntent(context, EfficiencyActivity::class.java, moduleId, bundle)
            }

            "BILLING_QUERIES" -> {
                // The caller's bundle is ignored here: the local bundle shadows the parameter and
                // the form id replaces moduleId, so this branch always opens the connect-me form.
                val formName = "DYNAMIC_FORM_CONNECT_ME"
                val fromBillHistory = "252"
                val bundle = IntentFactory.createBundle(fromBillHistory, "")
                newIntent(context, GarvaVioActivity::class.java, formName, bundle)
            }

            "OUTAGE" -> {
                newIntent(context, OutageActivity::class.java, moduleId, bundle)
            }

            "ENERGY_ASSISTANCE" -> {
                newIntent(context, EnergyAssistanceActivity::class.java, moduleId, bundle)
            }

            "DYNAMIC_FORM_SERVICE" -> {
                newIntent(context, GarvaVioActivity::class.java, moduleId, bundle)
            }

            "DYNAMIC_FORM_CONNECT_ME", "ABOUT_MY_BUSINESS", "ABOUT_MY_HOME" -> {
                newIntent(context, GarvaVioActivity::class.java, moduleId, bundle)
            }

            "ELECTRIC_VEHICLE", "ELECTRIC_VEHICLE_DETAIL", "EV_CHARGING_STATION",
            "EV_CHARGING_STATION_DETAIL" -> {
                newIntent(context, EVActivity::class.java, moduleId, bundle)
            }

            "LEGAL", "FAQ", "APP_SETTING", "CONTACT_SUPPORT", "CONTACT_US" -> {
                newIntent(context, CommonActivity::class.java, moduleId, bundle)
            }

            "MESSAGE_FILTER", "MESSAGE_NEW", "INBOX" -> {
                // Same steps as newIntent, written inline.
                val intent = Intent(context, MessagingActivity::class.java)
                intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                intent
            }

            "USAGE_ENERGY_USAGE_DATA", "USAGE_COMPARE", "USAGE_DEMAND_RESPONSE",
            "USAGE_FILTER", "USAGE_HISTORY", "USAGE_SNAPSHOT" -> {
                newIntent(context, UsageActivity::class.java, moduleId, bundle)
            }

            "TRACK_SERVICE_REQUEST", "SAVED_SERVICE_REQUEST", "SERVICES", "CONNECT_ME" -> {
                newIntent(context, ServiceActivity::class.java, moduleId, bundle)
            }

            "OUTAGE_DETAIL", "OUTAGE_REPORT" -> {
                newIntent(context, OutageActivity::class.java, moduleId, bundle)
            }

            "PRELOGIN_ON_BOARDING" -> {
                // Onboarding screens get a null bundle, so caller extras are dropped here and in
                // the post-login branch.
                newIntent(context, PreLoginOnboarding::class.java, moduleId, null)
            }

            "Pay_Bill", "BILLING", "LEVEL_PAY", "BILLING_SET_BILL_ALERTS",
            "BILLING_BUDGET_MY_BILL", "BILLING_UTILITY_BILL", "BILLING_RATE_ANALYSIS",
            "BILLING_PAYMENT_LOCATION", "BILLING_PAYMENT_PLAN", "RECHARGE_PRE_LOGIN",
            "PAYMENT_LOCATION_DETAIL", "ENROLL_TEXT_TO_PAY", "ENROLL_AUTO_PAY",
            "ENROLL_PAYMENT_PLAN", "BILLING_AUTO_PAY", "BILLING_TEXT_TO_PAY",
            "SCHEDULED_PAYMENTS", "PAY_BILL_PRELOGIN", "BILLING_HISTORY" -> {
                val intent = Intent(context, BillingActivity::class.java)
                intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                intent
            }

            "NOTIFICATION_PREFF" -> {
                newIntent(context, NotificationfPreffActivity::class.java, moduleId, bundle)
            }

            "GREEN_BUTTOON_DOWNLOAD" -> {
                newIntent(context, GreenButtonDownloadActivity::class.java, moduleId, bundle)
            }

            "DEMAND_RESPONSE_PRELOGIN" -> {
                newIntent(context, DRActivity::class.java, moduleId, bundle)
            }

            "FEEDBACK" -> {
                val intent = Intent(context, FeedbackActivity::class.java)
                // Unlike the other branches, the module id extra is the Int 1, not the moduleId
                // string. A reader calling getStringExtra on this key gets null.
                intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", 1)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                intent
            }

            "SMART_HOME", "SELECT_THERMOSTAT", "ADD_THERMOSTAT_DEVICE" -> {
                newIntent(context, SmartHomeActivity::class.java, moduleId, bundle)
            }

            "POSTLOGIN_ON_BOARDING" -> {
                newIntent(context, OnBoardingTutorial::class.java, moduleId, null)
            }

            "GUEST_USER" -> {
                newIntent(context, GuestUserActivity::class.java, moduleId, bundle)
            }

            "MENU_MY_ACCOUNT" -> {
                val intent = Intent(context, MyAccountActivity::class.java)
                intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                intent
            }

            "MULTI_FACTOR_AUTH" -> {
                newIntent(context, MFAActivity::class.java, moduleId, bundle)
            }

            "ACCOUNT_INFO" -> {
                // Account info opens through IntentFactory with start-fragment index 3 and an
                // explicitly null default service address. It ignores moduleId and the caller's
                // bundle.
                val args = Bundle()
                args.putInt("START_FRAGMENT_KEY", 3)
                args.putSerializable("DEFAULT_SELECTED_SERVICE_ADDRESS_KEY", null)
                IntentFactory.createServiceAccountIntent(args, context, "SERVICE_ACCOUNTS")
            }

            "PAYMENT_METHODS" -> {
                // No module id and no caller extras are attached for payment methods.
                val intent = Intent(context, ManagePaymentMethodActivity::class.java)
                intent
            }

            "MY_PROFILE" -> {
                // Profile always receives a fresh empty Bundle, so the caller's bundle is not
                // forwarded.
                newIntent(context, MyProfileActivity::class.java, "MY_PROFILE", Bundle())
            }

            else -> {
                null
            }
        }?.let {
            // NEW_TASK is added to every resolved intent because context may not be an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }

    /**
     * An intent for the given screen carrying the module id, plus the caller's extras if any.
     */
    private fun newIntent(context: Context, screen: Class<*>, moduleId: String, bundle: Bundle?): Intent {
        val intent = Intent(context, screen)
        intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        if (bundle != null) {
            // Extras are copied after the module id, so a KEY_MODULE_ID inside the caller's bundle
            // replaces moduleId. The inline branches above follow the same order.
            intent.putExtras(bundle)
        }
        return intent
    }

    /**
     * Concatenates the three KeyMaterial parts and returns two Base64 strings. Entry 0 encodes a
     * zeroed byte array and entry 1 the key's bytes.
     */
    fun createEncodedKeys(): Array<String?> {
        val keyMaterial = KeyMaterial(1)
        val encodedKey =
            keyMaterial.part1 + keyMaterial.part2 + keyMaterial.part3
        // Both arrays have one slot per character of encodedKey, and the loop fills them index by
        // index from token.
        val noise = ByteArray(encodedKey.length)
        val embeddedKey = ByteArray(encodedKey.length)
        val token: ByteArray = encodedKey.toByteArray()
        val tLen: Int = encodedKey.length
        for (i in 0 until tLen) {
            noise[i] = 0.toByte()
            embeddedKey[i] = token[i]
        }
        val encodedTrack = arrayOfNulls<String>(2)
        // Base64.DEFAULT wraps lines every 76 characters and appends a newline, so neither string
        // is a single bare line.
        encodedTrack[0] = android.util.Base64.encodeToString(noise, android.util.Base64.DEFAULT)
        encodedTrack[1] =
            android.util.Base64.encodeToString(embeddedKey, android.util.Base64.DEFAULT)
        return encodedTrack
    }

    /**
     * Recolors an EditText cursor by reflection. It reads TextView's private mCursorDrawableRes,
     * loads and tints that drawable, and writes a two-element array into the editor's private
     * mCursorDrawable field. A missing field or denied access lands in the catch, which only
     * prints the stack trace and leaves the cursor as it was.
     */
    fun tintCursor(view: EditText, cursorColor: Int) {
        try {
            val f: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            val mCursorDrawableRes: Int = f.getInt(view)
            val fEditor: Field = TextView::class.java.getDeclaredField("mEditor")
            fEditor.isAccessible = true
            val editor: Any? = fEditor.get(view)
            val drawable: Drawable? =
                ContextCompat.getDrawable(view.context, mCursorDrawableRes)
            // From API 29 BlendModeColorFilter replaces the deprecated PorterDuff overload. Both
            // use SRC_ATOP, so only the drawable's opaque pixels take the color.
            if (Build.VERSION.SDK_INT >= 29) {
                drawable?.colorFilter = BlendModeColorFilter(cursorColor, BlendMode.SRC_ATOP)
            } else {
                drawable?.setColorFilter(cursorColor, PorterDuff.Mode.SRC_ATOP)
            }
            // The same tinted drawable fills both slots of the array.
            val drawables: Array<Drawable?> = arrayOf(drawable, drawable)
            val fCursorDrawable: Field =
                editor!!.javaClass.getDeclaredField("mCursorDrawable")
            fCursorDrawable.isAccessible = true
            fCursorDrawable.set(editor, drawables)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets a ripple background over a state list whose three states all use the same stroked fill,
     * so bgPressed shows only as the ripple color.
     */
    fun applyStateBackground(
        view: View,
        @ColorInt bgNormal: Int,
        @ColorInt bgPressed: Int,
        strokeWidth: Int,
        @ColorInt stroke: Int,
        cornerRadiusPx: Int
    ) {

        val drawable = StateListDrawable().apply {

            addState(
                intArrayOf(android.R.attr.state_focused),
                createStrokedDrawable(strokeWidth, stroke, bgNormal, cornerRadiusPx)
            )
            addState(
                intArrayOf(android.R.attr.state_active),
                createStrokedDrawable(strokeWidth, stroke, bgNormal, cornerRadiusPx)
            )
            // The empty state set matches every state. A StateListDrawable takes the first
            // matching entry, so this default has to stay last.
            addState(
                intArrayOf(),
                createStrokedDrawable(strokeWidth, stroke, bgNormal, cornerRadiusPx)
            )
        }

        // DrawableBuilder wraps the state list as baseDrawable with a ripple, and the built
        // drawable becomes the view's background.
        DrawableBuilder().apply {
            baseDrawable = drawable
            properties.useRipple = true
            properties.rippleColor = bgPressed
        }.build().also { view.background = it }
    }

    /**
     * The string is parsed once before the loop. A malformed color therefore throws before any
     * view changes, so no view is recolored and the error is reported.
     */
    fun setTextColors(color: String, vararg views: TextView) {
        try {
            val parsedColor = Color.parseColor(color)
            for (view in views) {
                view.setTextColor(parsedColor)
            }
        } catch (e: Exception) {
            ErrorReporter.report()
        }
    }

    /**
     * Looks up localized text for controlId and applies it as hint or text depending on the view
     * type. A null, invalid or unmapped id leaves the view unchanged.
     */
    fun setLocalizedText(view: View, controlId: String?) {
        if (controlId?.let { isValidText(it) } == true) {
            if (AppUtils.getMessageByControlId(controlId).isNotEmpty()) {
                // EditText and Button both extend TextView, so they must be tested before the
                // TextView branch. TextInputLayout is not a TextView and is reached only when the
                // others fail.
                if (view is EditText) {
                    view.hint = AppUtils.getMessageByControlId(controlId)
                } else if (view is Button) {
                    // The comparison is against the resolved text of the string resource, not a
                    // resource name. So controlId must match that text under
                    // StringUtils.matchesIgnoreCase for the label to skip formatNameCase.
                    val loginWithOTP: String = AppUtils.getStringResource(R.string.ML_Loginwithotp)
                    val resultTxt = AppUtils.getMessageByControlId(controlId)

                    // The login-with-OTP label keeps its original case
                    if (StringUtils.matchesIgnoreCase(controlId, loginWithOTP, true)) view.text =
                        resultTxt else view.text = formatNameCase(resultTxt)
                } else if (view is TextView) {
                    view.text = AppUtils.getMessageByControlId(controlId)
                } else if (view is TextInputLayout) {
                    view.hint = AppUtils.getMessageByControlId(controlId)
                }
            }
        }
    }

    /**
     * Applies the theme color to multiple TextViews.
     *
     * @param views The TextViews to color.
     */
    fun setThemeTextColors(vararg views: TextView) {
        // getThemeColor may block on a configuration load when no color is cached yet.
        val color = getThemeColor()
        setTextColors(color, *views)
    }

    fun showNoConnectionDialog(
        fragmentManager: FragmentManager,
        callback: ActionCallback
    ) {
        // The dialog gets an empty arguments bundle and the callback before show. The tag
        // "NoConnectionDialogFragment" lets it be found later in the FragmentManager.
        NoConnectionDialog().apply {
            arguments = Bundle()
            connectionReceiver = callback
        }.run {
            show(fragmentManager, "NoConnectionDialogFragment")
        }
    }

    // Removes from the text every character that is a literal of the mask pattern
    fun applyMask(
        text: String,
        maskPattern: String
    ): String {
        // Example: mask "(###) ###-####" leaves the literals "() -", so text "(555) 123-4567"
        // becomes "5551234567". Empty text returns "" without reading the mask.
        var maskedText = ""
        if (text.isNotEmpty()) {
            // Only '#' is removed from the pattern. Every other mask character counts as a literal
            // to strip.
            val noHash = StringUtils.replace(maskPattern, "#", "", false)
            val builder = StringBuilder()
            val length = text.length
            text.forEachIndexed { index, ch ->
                if (index < length && !StringUtils2.containsIgnoreCase(noHash, ch.toString(), true)) {
                    builder.append(text[index])
                }
            }
            maskedText = builder.toString()
        }
        return maskedText
    }

    @ColorInt
    fun withAlpha(@ColorInt baseColor: Int, alpha: Float): Int {
        // Scales the existing alpha rather than replacing it. An opaque color (255) at 0.75 gets
        // round(191.25) = 191, while a color already at 128 gets 96.
        val alpha1: Int = (Color.alpha(baseColor) * alpha).roundToInt()
        val red: Int = Color.red(baseColor)
        val green: Int = Color.green(baseColor)
        val blue: Int = Color.blue(baseColor)
        return Color.argb(alpha1, red, green, blue)
    }


    // Sets the window background and the status bar color
    fun setStatusBarBackground(
        activity: Activity,
        color: Int
    ) {
        // `color` is a resource id, not a ColorInt: it goes to setBackgroundDrawableResource and
        // ContextCompat.getColor. The value -1 selects the stored theme color instead.
        val window: Window = activity.window
        // Drawing system bar backgrounds and clearing translucent status are needed for
        // statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (color != -1) {

            // The status bar is made transparent so the window background set next shows behind
            // it.
            window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
            window.setBackgroundDrawableResource(color)
            // This is a probe: if the resource cannot be read as a color, the system UI flags are
            // cleared and the method returns, keeping the background drawable already set.
            try {
                ContextCompat.getColor(activity, color)
            } catch (e: Exception) {
                window.decorView.systemUiVisibility = 0
                return
            }
            // Dark status bar icons are requested only for a color that is not dark. For a dark
            // color, systemUiVisibility keeps whatever value it had.
            if (!isDarkColor(ContextCompat.getColor(activity, color))) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            val themeColor = getThemeColor()
            // Theme colors are stored as strings and parsed with Color.parseColor, which throws on
            // a malformed value.
            window.statusBarColor = Color.parseColor(themeColor)
            window.decorView.systemUiVisibility = 0
        }

    }

    // Set status bar color
    fun setStatusBarColor(
        activity: Activity,
        color: Int,
    ) {
        // Takes a ColorInt directly. White has brightness 255 and is not dark, so it gets the
        // light-status-bar flag; a dark color clears the flags.
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color
        if (!isDarkColor(color)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = 0
        }
    }

    fun createStrokedDrawable(
        @Px strokeWidth: Int,
        @ColorInt stroke: Int,
        @ColorInt fill: Int,
        cornerRadiusPx: Int
    ): GradientDrawable? {

        // A two-stop top-to-bottom gradient with both stops equal to fill draws as a solid fill
        // with the given stroke and corner radius. Any exception yields null.
        return try {
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                IntArray(2) {
                    fill
                }
            ).apply {
                setStroke(strokeWidth, stroke)
                cornerRadius = cornerRadiusPx.toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Converts dp to px.
     *
     * @param dp The dp value to convert.
     *
     * @return The equivalent px value.
     */
    @Px
    fun dpToPx(dp: Int): Int {
        val context = GlobalAccess.appContext
        // Converts with the application's display metrics and truncates: 5dp at density 2.75 is
        // 13.75px and returns 13.
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        )
        return px.toInt()
    }

    // Sets the alpha of a view to indicate enabled state
    fun setViewEnabledAlpha(view: View, isEnabled: Boolean) {
        // Disabled views are drawn at half opacity. Alpha does not change whether the view is
        // actually enabled.
        if (isEnabled) {
            view.alpha = 1.0f
        } else {
            view.alpha = 0.5f
        }
    }

    /**
     * Always two decimal places.
     */
    fun formatAmount(amount: Double) = formatNumber(2, amount)

    /**
     * Formats the amount anywhere in the application
     *
     * @param maxFractionDigits when greater than zero, two decimal places are shown
     * @param amount            amount
     */
    fun formatNumber(maxFractionDigits: Int, amount: Float): String = formatNumber(maxFractionDigits, amount.toDouble())

    fun formatNumber(maxFractionDigits: Int, amount: Double): String {
        // The English locale fixes the grouping and decimal separators. With maxFractionDigits 0
        // or less, NumberFormat's default fraction digits apply.
        val numberFormat = NumberFormat.getInstance(AppUtils.getEnglishLocale())
        if (maxFractionDigits > 0) {
            // Any positive maxFractionDigits yields exactly two decimals; the value itself is not
            // used as a count.
            numberFormat.maximumFractionDigits = 2
            numberFormat.minimumFractionDigits = 2
        }
        // The minus sign goes after the currency prefix: -1234.5 with two decimals becomes the
        // currency string followed by "-1,234.50".
        return if (amount >= 0) {
            AppUtils.getCurrencyFormat() + numberFormat.format(amount)
        } else {
            AppUtils.getCurrencyFormat() + "-" + numberFormat.format(abs(amount))
        }
    }

    /**
     * Reads the cached button color from preferences. On a miss it loads theme configuration 48
     * with runBlocking on Dispatchers.IO, which blocks the calling thread until the load returns.
     */
    fun getButtonColor(): String {
        // Check if the button color is stored in preferences
        val storedButtonColor = PreferenceHelper.getPreference("com.pelnelio.scm.button_color", "")

        return if (isInvalidText(storedButtonColor)) {
            // Load the theme configuration if not stored in preferences
            val configurationEntity: GetThemeConfiguration? =
                runBlocking(Dispatchers.IO) { loadThemeConfiguration(48) }

            val newButtonColor = configurationEntity?.configValue

            if (isValidText(newButtonColor)) {
                // Only a valid loaded value is cached. The default fallback is not stored, so
                // later calls try the load again until configuration supplies a value.
                PreferenceHelper.setPreference("com.pelnelio.scm.button_color", newButtonColor)
                newButtonColor!!
            } else {
                // Fallback to default
                getDefaultButtonColor()
            }
        } else {
            // Return the stored value
            storedButtonColor
        }
    }

    /**
     * Returns the resolved attribute's data with references followed, or -1 when the theme does
     * not define the attribute.
     */
    fun resolveThemeAttribute(context: Context, attribute: Int): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attribute, typedValue, true)) {
            typedValue.data
        } else {
            -1
        }
    }

    /**
     * Gets a dimension resource as pixels.
     *
     * @param resId The dimension resource ID.
     *
     * @return The dimension in pixels.
     */
    fun getDimensionPixels(@DimenRes resId: Int): Int {
        val context = GlobalAccess.appContext
        // getDimension returns float pixels and toInt truncates, so 1dp at density 2.75 gives 2.
        return context.resources.getDimension(resId).toInt()
    }

    /**
     * Builds a card background: a stroked, rounded drawable whose accent colors come from the
     * theme color. Its faded stroke and fill are the normal card colors at 75% alpha. A second
     * builder wraps it in a ripple.
     */
    fun createCardDrawable(context: Context): Drawable {
        val themeColorStr = getThemeColor()
        val themeColor = Color.parseColor(themeColorStr)

        val drawable = DrawableBuilder().apply {
            accentStrokeColor = themeColor
            properties.strokeColor = AppUtils2.getStrokeColor(context)
            fadedStrokeColor = withAlpha(AppUtils2.getStrokeColor(context), 0.75f)
            accentSolidColor = themeColor
            properties.solidColor =
                AppUtils2.resolveThemeColor(context, R.attr.scmCardBackgroundColor)
            fadedSolidColor = withAlpha(
                AppUtils2.resolveThemeColor(context, R.attr.scmCardBackgroundColor), 0.75f
            )
            properties.strokeWidth = getDimensionPixels(R.dimen.margin_1dp)
            cornerRadius(getDimensionPixels(R.dimen.card_corner_radius))
        }.build()

        val uiColor = AppUtils2.getUiBackgroundColor(context)
        // The ripple tint depends on the UI background. On a dark background it is white at 40%;
        // otherwise it is the theme color at 20%, so an opaque theme color's alpha drops from 255
        // to 51.
        val baseColor = if (isDarkColor(uiColor)) {
            Color.WHITE
        } else {
            themeColor
        }

        val alpha = if (isDarkColor(uiColor)) .4f else .2f

        val bgColor = withAlpha(baseColor, alpha)

        return DrawableBuilder().apply {
            properties.useRipple = true
            baseDrawable = drawable
            properties.rippleColor = bgColor
        }.build()
    }

    /**
     * An oval filled with fillColor, built by DrawableBuilder.
     */
    fun createSolidDrawable(@ColorInt fillColor: Int): Drawable {
        return DrawableBuilder().apply {
            properties.solidColor = fillColor
            properties.shape = GradientDrawable.OVAL
        }.build()
    }

    // Get string from resources
    fun getString2(stringRes: Int): String {
        return GlobalAccess.appContext.resources.getString(stringRes)
    }

    fun getThemeColor(): String {
        // Check if the theme color is stored in preferences
        val storedThemeColor = PreferenceHelper.getPreference("com.pelnelio.scm.theme_color", "")

        // Same cache-then-load flow as getButtonColor, using the theme_color preference and
        // configuration 50. It has the same blocking load and the same uncached default.
        return if (isInvalidText(storedThemeColor)) {
            // Load the theme configuration if not stored in preferences
            val configurationEntity: GetThemeConfiguration? =
                runBlocking(Dispatchers.IO) { loadThemeConfiguration(50) }

            val newThemeColor = configurationEntity?.configValue

            if (isValidText(newThemeColor)) {
                PreferenceHelper.setPreference("com.pelnelio.scm.theme_color", newThemeColor)
                newThemeColor!!
            } else {
                // Fallback to default
                getDefaultThemeColor()
            }
        } else {
            // Return the stored value
            storedThemeColor
        }
    }

    /**
     * Styles the progress bar inside the given view and sets its progress.
     *
     * @param wizardStateView The container view of the progress bar.
     * @param color   The fill color of the progress.
     * @param progress    The progress percentage to set.
     */
    @Suppress("LocalVariableName")
    fun updateProgressBar(
        wizardStateView: View?,
        @ColorInt color: Int,
        progress: Int
    ) {
        // A null container is ignored.
        if (wizardStateView == null) return
        val radiusPx = dpToPx(5)
        val customProgressBar = wizardStateView.findViewById<SCMProgressBar>(R.id.progressBar)
        val txtProgress = wizardStateView.findViewById<TextView>(R.id.txtProgress)
        // One builder is reused: after the progress drawable is built, its corner radius is set
        // again and its solid color is switched to grey for the background drawable.
        val builder = DrawableBuilder().apply {
            cornerRadius(radiusPx)
            properties.solidColor = color
        }
        val progressDrawable = builder.build()

        builder.apply {
            cornerRadius(radiusPx)
            val progressColor = AppUtils2.getColor(R.color.md_grey_100)
            properties.solidColor = progressColor
        }
        val progressBgDrawable = builder.build()

        // Set the drawable as a clip drawable
        val clipDrawable = ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL)

        // Create layers for background and progress
        val d = EntryList()
        d.entries.add(DrawableHolder().apply { drawable = progressBgDrawable })
        d.entries.add(DrawableHolder().apply { drawable = clipDrawable })

        val layerDrawable = LayerDrawable(
            d.entries.map { entry ->
                (entry as DrawableHolder).drawable
            }.toTypedArray()
        )

        // Each layer gets zero insets and no gravity. Its start/end insets are set to
        // Int.MIN_VALUE, LayerDrawable's undefined value, so the left/right insets apply. The
        // per-index ids set here are overwritten below.
        d.entries.forEachIndexed { index, _ ->
            layerDrawable.setLayerInset(index, 0, 0, 0, 0)
            layerDrawable.setId(index, index)
            layerDrawable.setLayerGravity(index, Gravity.NO_GRAVITY)
            layerDrawable.setLayerInsetStart(index, Int.MIN_VALUE)
            layerDrawable.setLayerInsetEnd(index, Int.MIN_VALUE)
        }
        layerDrawable.setPaddingMode(LayerDrawable.PADDING_MODE_NEST)
        layerDrawable.setPadding(0, 0, 0, 0)

        layerDrawable.setPaddingRelative(0, 0, 0, 0)

        // The ids android.R.id.background and android.R.id.progress are the ones a ProgressBar
        // looks up to find its track and the clip it levels by progress.
        layerDrawable.setId(0, android.R.id.background)

        layerDrawable.setId(1, android.R.id.progress)

        customProgressBar.progressDrawable = layerDrawable
        // Set the progress callback listener
        customProgressBar.setOnProgressBarChangeListener(ProgressTextBinder(txtProgress))
        customProgressBar.setProgress(progress, true)
    }

    /**
     * Configures and initializes a SCMStepper for wizard-like navigation between progress states.
     *
     * This method sets up the visual appearance and behavior of an SCMStepper,
     * including styling and connection to the FragmentManager for handling fragment transitions.
     *
     * @param view            The view containing the SCMStepper.
     * @param maxStates The maximum number of progress states in the wizard.
     * @param fragmentManager The FragmentManager for managing fragment lifecycle events.
     */
    fun setupStepper(
        view: View?,
        maxStates: Level2,
        fragmentManager: FragmentManager
    ) {

        // With a single state the stepper container is hidden, but the stepper below is still
        // styled.
        val containerView = view?.findViewById<View>(R.id.layStepperContainer)

        if (maxStates == Level2.ONE) {
            containerView?.hide()
        } else {
            containerView?.show()
        }

        val stepper: SCMStepper? = view?.findViewById(R.id.stepper)
        if (stepper != null) {
            val context = stepper.context

            stepper.setBackgroundColor(
                AppUtils2.resolveThemeColor(
                    context, R.attr.scmStepperBackgroundColorUpdated
                )
            )

            // The foreground uses the button color and the current step's description uses the
            // theme color. Both strings are parsed here, and either lookup may block on a first
            // configuration load.
            stepper.setForegroundColor(Color.parseColor(getButtonColor()))

            // The state-number background and the plain description color resolve the same
            // attribute, scmStepperTextBackgroundColor. A missing attribute gives -1.
            stepper.setStateNumberBackgroundColor(
                resolveThemeAttribute(
                    stepper.context, R.attr.scmStepperTextBackgroundColor
                )
            )


            stepper.setStateNumberForegroundColor(
                resolveThemeAttribute(
                    stepper.context, R.attr.scmStepperTextForegroundColor
                )
            )
            stepper.setCurrentStateDescriptionColor(Color.parseColor(getThemeColor()))
            stepper.setStateDescriptionColor(
                resolveThemeAttribute(
                    stepper.context, R.attr.scmStepperTextBackgroundColor
                )
            )

            // Custom styling is enabled and the view redrawn before the max and current states are
            // set; the stepper always starts at Level2.ONE.
            stepper.useCustomStyle = true
            stepper.invalidate()
            stepper.setMaxStateNumber(maxStates)
            stepper.setCurrentStateNumber(Level2.ONE)

            // Both listeners take the FragmentManager, tying the stepper to fragment lifecycle and
            // back-stack changes.
            stepper.setLifeCycleChangeListener(fragmentManager)

            stepper.setFragmentBackStackChangeListener(fragmentManager)
        }

        // The step-change listener is set through a safe call, so nothing happens when view or
        // stepper is missing.
        stepper?.setOnStepChangedListener(ViewWrapper(view))
    }

    fun isDarkColor(@ColorInt color: Int): Boolean {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Weighted luma with 0.299/0.587/0.114. Darkness of at least 0.8 means brightness of at
        // most 51, so #333333 (51) counts as dark and #404040 (64, darkness 0.75) does not. Alpha
        // is ignored.
        val brightness = (red * 0.299 + green * 0.587 + blue * 0.114)
        val darkness = 1 - brightness / 255
        return darkness >= 0.8
    }

    /**
     * Checks if the given color is the default theme color or the default button color.
     *
     * @param bgColor The color to check.
     *
     * @return `true` if the color matches one of the default colors, otherwise `false`.
     */
    fun isThemeColor(@ColorInt bgColor: Int): Boolean {
        // Compares against the resource defaults, not the stored colors. Six-digit strings parse
        // as opaque, so a translucent bgColor never matches.
        return bgColor == Color.parseColor(getDefaultThemeColor())
                || bgColor == Color.parseColor(getDefaultButtonColor())
    }


    // Get default button color
    fun getDefaultButtonColor(): String =
        String.format(
            "#%06X",
            GlobalAccess.instance!!
                .applicationContext.resources.getColor(R.color.app_theme_button_color, null) and 0xFFFFFF
        )

    /**
     * Gets the default theme color.
     *
     * @return The default theme color as a hex string.
     */
    fun getDefaultThemeColor(): String = String.format(
        "#%06X",
        GlobalAccess.instance!!
            .applicationContext.resources.getColor(R.color.app_theme_color, null) and 0xFFFFFF
    )

    fun getViewBounds(view: View): Rect {
        // Uses screen coordinates from getLocationOnScreen. Before layout, width and height are 0,
        // giving an empty rect at the view's position.
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        return Rect(
            location[0],
            location[1],
            location[0] + view.width,
            location[1] + view.height
        )
    }

    fun createSizedSpan(firstString: String, secondString: String): SpannableString {
        val combinedText = firstString + secondString
        val spannableString = SpannableString(combinedText)
        // Only the first part is drawn at twice the text size, for example the "$" of "$" +
        // "12.50".
        spannableString.setSpan(RelativeSizeSpan(2f), 0, firstString.length, 0)
        return spannableString
    }

    fun applyMaskedSpannable(
        text: String,
        mask: String
    ): String? {
        // Reformats text onto the mask. Literals are first stripped by applyMask; then each '#'
        // takes the next letter or digit, and each other mask character is written out. An empty
        // stripped result returns "".
        val maskedString = applyMask(text, mask)
        val editable = SpannableStringBuilder(maskedString)
        if (maskedString.isEmpty()) return ""

        val updatedString = StringBuilder()
        val characters = toCharList(editable)

        // Example: mask "(###) ###-####" with text "5551234" yields "(555) 123-4". Leading
        // literals are written even before any digit, and output stops as soon as the characters
        // run out, so no trailing literals are added. Characters beyond the mask's '#' slots are
        // dropped.
        for (maskChar in mask) {
            if (characters.isEmpty()) break

            var currentChar = characters[0]
            if (maskChar == '#') {
                // Non-alphanumeric characters at the head are removed until a letter or digit is
                // found. If none remain, the list empties and nothing is appended for this '#'.
                if (!currentChar.isLetterOrDigit()) {

                    val iterator = characters.iterator()
                    while (iterator.hasNext()) {
                        currentChar = iterator.next()
                        if (currentChar.isLetterOrDigit()) break
                        iterator.remove()
                    }
                }
                if (characters.isNotEmpty()) {
                    updatedString.append(currentChar)
                    characters.removeAt(0)
                }
            } else {
                updatedString.append(maskChar)
                // A literal consumes the head character only when the two are equal; applyMask has
                // normally removed such characters already.
                if (maskChar == currentChar) {
                    characters.removeAt(0)
                }
            }
        }


        // The result is written through the SpannableStringBuilder but returned as a plain String,
        // so no spans survive.
        editable.replace(0, editable.length, updatedString, 0, updatedString.length)

        return editable.toString()
    }

    fun navigateToDashboard(activity: Activity) {
        // The dashboard opens on "HOME" in a fresh task. CLEAR_TASK takes effect only when
        // combined with NEW_TASK.
        val intent = DashboardActivity.newIntent(activity, "HOME", null)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        // finishAffinity also finishes the caller and the activities below it that share its
        // affinity.
        activity.finishAffinity()
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * True until markPermissionRequested has been called for the permission.
     */
    fun isFirstPermissionRequest(context: Context, permission: String): Boolean =
        !PreferenceHelper.getBooleanPreference("PERMISSION_REQUESTED_$permission")

    fun markPermissionRequested(context: Context, permission: String) {
        // Stores one Boolean per permission, under "PERMISSION_REQUESTED_" followed by the
        // permission string.
        PreferenceHelper.setPreference("PERMISSION_REQUESTED_$permission", true)
    }

    /**
     * Opens the system settings page of this app, where the user can grant a denied permission.
     */
    fun openAppSettings(activity: Activity) {
        // The package URI points the settings screen at this app's own details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    fun navigateToLogin(activity: Context, bundle: Bundle?) {
        // Clears the task before showing login. Because the parameter is a Context, NEW_TASK is
        // what lets a non-Activity start it.
        val loginIntent = LoginActivity.newIntent(activity, bundle)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(loginIntent)
    }

    /**
     * The toast shown by AppUtils.showToast, kept so the next message replaces it.
     */
    var toast: android.widget.Toast? = null

    /**
     * JvmName avoids a JVM signature clash between this property's getter and the getButtonColor()
     * function. Every read runs getButtonColor again.
     */
    @get:JvmName("buttonColorValue")
    val buttonColor: String
        get() = getButtonColor()

    /**
     * These are aliases for the theme color. Each call reads preferences again and may trigger the
     * blocking load.
     */
    fun getPrimaryColor(): String = getThemeColor()

    fun getPrimaryColorHex(): String = getThemeColor()

    fun getIconColor(): String = getThemeColor()

    /**
     * These are aliases for the button color, with the same lookup and blocking behaviour.
     */
    fun highlightColor(): String = getButtonColor()

    fun getHighlightColor(): String = getButtonColor()

    fun accentColor(): String = getButtonColor()

    fun getUnreadIndicatorColor(): String = getButtonColor()

    /**
     * resolveThemeColor gives -1 for an attribute the theme does not define.
     */
    fun isValidColor(@ColorInt color: Int): Boolean = color != -1

    /**
     * Both multiply the color's existing alpha through withAlpha rather than setting it.
     */
    @ColorInt
    fun applyAlpha(@ColorInt color: Int, alpha: Float): Int = withAlpha(color, alpha)

    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, alpha: Float): Int = withAlpha(color, alpha)

    fun resolveThemeColor(context: Context, attrId: Int): Int = AppUtils2.resolveThemeColor(context, attrId)

    fun getColor(resId: Int): Int = AppUtils2.getColor(resId)

    /**
     * All four resolve the id through getString2, against the application context's resources.
     */
    fun getString(resId: Int): String = getString2(resId)

    fun getStringResource(resId: Int): String = getString2(resId)

    fun getResourceString(resId: Int): String = getString2(resId)

    fun getIconText(resId: Int): String = getString2(resId)

    fun getDimension(@DimenRes resId: Int): Float = GlobalAccess.appContext.resources.getDimension(resId)

    fun dimenPx(@DimenRes resId: Int): Int = getDimensionPixels(resId)

    fun getLanguageCode(): String = AppUtils2.getLanguageCode()

    fun getPhoneMinLength(): Int = AppUtils2.getPhoneMinLength()

    fun getPhoneMaxLength(): Int = AppUtils2.getPhoneMaxLength()

    fun getAccountMinLength(): Int = AppUtils2.getAccountMinLength()

    fun getAccountMaxLength(): Int = AppUtils2.getAccountMaxLength()

    /**
     * Both names delegate to ResourceHelper.formatText with the same arguments.
     */
    fun formatWithMask(text: String?, mask: String): String = ResourceHelper.formatText(text, mask)

    fun formatWithPattern(text: String?, mask: String): String = ResourceHelper.formatText(text, mask)

    /**
     * Alias of openModule, including its silent no-op for unknown ids.
     */
    fun launchModule(context: Context, moduleId: String, bundle: Bundle?) = openModule(context, moduleId, bundle)

    fun showAlertDialog(message: String?, activity: Activity) = AlertDialogHelper.showAlertDialog(message, activity)

    fun hideLoading() = AppUtils2.dismissProgress()
}
