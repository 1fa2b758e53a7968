/*
 * Provides the base for dialogs that fill the screen in AppDialogTheme unless another theme is
 * applied. On each start it picks light or dark status bar icons from the window's status bar
 * color. It also offers helpers that show the host activity's progress dialog and hide the soft
 * keyboard. trackDialogEvent builds session-based TrackingData, as the activity form does, and
 * sends it through an AnalyticsTracker scoped to this fragment.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import analytics2.AnalyticsTracker
import app.tracking.TrackingData
import app.proto.WireDecoders.Companion.resolveActionLabel
import app.proto.WireDecoders.Companion.resolveActionMessage
import app.ui.util.UiHelper
import app.ui.util.isValidText
import app.ui.util.parseIntOrDefault
import app.ui.util.showProgress
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider

open class BaseDialogFragment : DialogFragment() {
    /**
     * The progress dialog, shown over the host activity while a request runs.
     */
    fun showLoader() {
        activity?.let { it.showProgress() }
    }

    fun hideKeyboard() {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // Focus is looked up on the dialog first, then on the activity, then falls back to the
            // dialog's decor view, so a window token is found even when nothing has focus.
            val view = dialog?.currentFocus ?: it.currentFocus ?: dialog?.window?.decorView
            view?.let { v -> imm?.hideSoftInputFromWindow(v.windowToken, 0) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, so it is set here; a later
        // applyTheme call during onCreate replaces it.
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme)
    }

    /**
     * Shows this dialog in [themeResId] instead of AppDialogTheme; called from onCreate.
     */
    fun applyTheme(themeResId: Int) {
        setStyle(STYLE_NORMAL, themeResId)
    }

    /** Shows the dialog in [theme] instead of AppDialogTheme; call it in onCreate. */
    fun setTheme(theme: Int) = applyTheme(theme)

    override fun onResume() {
        super.onResume()
        k_2.m("Current_Activity:", "(${javaClass.simpleName}.kt:0)")
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, which is why the layout is set here; both
        // dimensions match the parent.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The null check fails only when there is no dialog or window, and then the else branch's
        // safe calls do nothing. A light color gets dark status bar icons, while a dark color
        // clears the flags to 0.
        if (dialog
                ?.window?.statusBarColor != null &&
            !UiHelper.isDarkColor(dialog?.window?.statusBarColor!!)) {
            dialog?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            dialog?.window?.decorView?.systemUiVisibility = 0
        }
    }

    /**
     * Sends a user behaviour event for this dialog; see the companion form for the fields.
     */
    fun trackDialogEvent(moduleName: String, screenName: String, eventActionName: String, eventActionType: String) {
        // Arguments map by position: moduleName becomes the category, screenName the appVersion
        // field, eventActionName the pageName and eventActionType customAttribute2.
        trackDialogEvent(this, moduleName, screenName, eventActionName, eventActionType)
    }

    companion object {
        /**
         * The Java form of the call with an event detail: [defaults] is the default mask that the
         * Java callers pass; the event name, which they never give, keeps its default.
         */
        @JvmStatic
        fun trackDialogEvent(
            fragment: BaseDialogFragment, category: String, appVersion: String, pageName: String,
            customAttribute2: String, eventDetailReplace: String, defaults: Int
        ) = trackDialogEvent(fragment, category, appVersion, pageName, customAttribute2, eventDetailReplace)

        fun trackDialogEvent(
            fragment: BaseDialogFragment,
            category: String,
            appVersion: String,
            pageName: String,
            customAttribute2: String,
            eventDetailReplace: String = "",
            eventNameReplace: String = ""
        ) {
            // The tracker is scoped to this fragment, so repeated events from one dialog share one
            // tracker instance.
            val analyticsTracker = ViewModelProvider(fragment).get(
                AnalyticsTracker::class.java
            )
            // Session fields are filled as in the activity form. With no valid session, userId is
            // empty, responseCode is 0 and userType is "0".
            val trackingData = TrackingData()
            trackingData.appName = "https://analytics.example/UserBehaviourAPI/api/1/userbehavior/api/js"
            trackingData.appVersion = appVersion
            trackingData.deviceId = "string"
            trackingData.deviceModel = "string"
            trackingData.sessionId =
                app.ui.util.SessionManager.getServiceAddress()?.accountNumber ?: ""
            trackingData.eventType = "string"
            trackingData.userId =
                (if (!app.ui.util.SessionManager.isSessionValid()) "" else app.ui.util.SessionManager.getServiceAddress()?.userID) ?: ""
            val statusCode = if (app.ui.util.SessionManager.isSessionValid()) parseIntOrDefault(
                0,
                app.ui.util.SessionManager.getServiceAddress()?.userID
            ) else 0
            trackingData.responseCode = statusCode
            trackingData.screenName = pageName
            trackingData.resetCustomAttribute()
            val userType =
                if (app.ui.util.SessionManager.isSessionValid()) trimOrEmpty(
                    app.ui.util.SessionManager.getServiceAddress()?.selectedIndex.toString()
                ) else "0"
            trackingData.customAttributes["userType"] = userType.toString()
            trackingData.eventCategory = category
            trackingData.eventLabel =
                resolveActionLabel(pageName, eventNameReplace) ?: ""
            trackingData.eventName =
                resolveActionMessage(pageName, eventDetailReplace) ?: ""
            // Unlike the activity form, this has no caller fallback: without an address or utility
            // account number the key holds an empty string. No customAttribute9 or extra
            // attributes are set.
            trackingData.customAttributes["customAttribute22"] = app.ui.util.SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
            // The branches differ only in adding the customAttribute2 key; the event is sent
            // either way.
            if (isValidText(customAttribute2)) {
                trackingData.customAttributes["customAttribute2"] = customAttribute2
                analyticsTracker.sendEvent(trackingData.toPayload())
            } else {
                analyticsTracker.sendEvent(trackingData.toPayload())
            }
        }
    }
}
