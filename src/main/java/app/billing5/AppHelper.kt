/*
 * Collects UI, parsing and navigation helpers for the billing screens, almost all as companion
 * functions that callers use without an instance. The JSON parsers turn server objects into
 * Account2, AddressInfo and LabelData; the first two swap null input for an empty object so every
 * field still gets a value. Other helpers build a tinted option background, open the in-app
 * browser, check Play Services before loading a map, and show the MFA failure dialog.
 * saveMapLocation and showToast write shared static state (FootprintDetailFragment fields and
 * ToastHolder.toast), so what they do outlasts the call. The instance side only satisfies
 * ActionCallback and adds pass-through hooks and a logger.
 */
package app.billing5

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.billing.AddressInfo
import app.billing.Account2
import app.billing2.CurrentBillFragment
import app.cache.sync.LabelHelper
import app.click.ActionClickListener
import app.footprint.FootprintDetailFragment
import app.location.Location2
import app.mfa.MfaFailedDialogFragment
import app.params.CommonUtils
import app.mfa.MfaFailedCallback
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.trimOrEmpty
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.datepicker.q_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.LabelData
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import androidx.core.content.ContextCompat
import okhttp3.Protocol
import app.dialog.ActionCallback
import r0.BlendModeFilters
import pa.ToastHolder
import org.json.JSONObject

class AppHelper : ActionCallback {

    constructor() {
        ColorDrawable(0)
    }

    /**
     * The no-connection dialog's retry on the registration form: nothing is repeated, the step is
     * submitted again by its own button.
     */
    override fun run() {}

    constructor(variant: Int)

    companion object {
        /** Same lookup as [AppHelper2.findAutoCompleteView]. */
        fun findAutoCompleteView(activity: FragmentActivity): DelayAutoCompleteTextView =
            AppHelper2.findAutoCompleteView(activity)

// Drops every HTTP_1_0 entry, compared by identity, and turns the rest into their OkHttp
// identifier strings while keeping their order, e.g. [HTTP_1_0, HTTP_1_1, HTTP_2] gives
// ["http/1.1", "h2"]; an empty list gives an empty list.
fun filterProtocols(protocols: List<Protocol>): ArrayList<String> {
    val filtered = ArrayList<Protocol>()
    for (p in protocols) {
        if (p !== Protocol.HTTP_1_0) filtered.add(p)
    }
    val protocolNames = ArrayList<String>(filtered.size)
    for (p in filtered) protocolNames.add(p.toString())
    return protocolNames
}
        // Builds the background for a checkable option: the two checked drawables are tinted with
        // UiHelper.getButtonColor(), and the two unchecked ones keep their own colours.
        // Color.parseColor throws IllegalArgumentException if that colour string can't be parsed,
        // and a null drawable is simply left untinted.
        fun createOptionDrawable(context:Context):StateListDrawable{

            val drawableSelectedPressed = ContextCompat.getDrawable(context, R.drawable.option_item_selected_pressed)
            val drawableSelected = ContextCompat.getDrawable(context, R.drawable.option_item_selected)
            // From Android Q on, the tint goes through a BlendMode filter from BlendModeFilters.
            // Older versions use the PorterDuff overload of setColorFilter, with the same SRC_IN
            // mode.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                drawableSelectedPressed?.let {
                    BlendModeFilters.init();
                    it.colorFilter = BlendModeFilters.createFilter(
                        Color.parseColor(UiHelper.getButtonColor()), BlendMode.SRC_IN
                    );
                }
                drawableSelected?.let {
                    BlendModeFilters.init();
                    it.colorFilter = BlendModeFilters.createFilter(
                        Color.parseColor(UiHelper.getButtonColor()), BlendMode.SRC_IN
                    );
                }
            }
            else {
                drawableSelectedPressed?.let {
                    it.setColorFilter(
                        Color.parseColor(UiHelper.getButtonColor()),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                drawableSelected?.let {
                    it.setColorFilter(
                        Color.parseColor(UiHelper.getButtonColor()),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
            val states = StateListDrawable()

            // A StateListDrawable uses the first state set that matches, so the order here
            // matters: pressed+checked has to come before plain checked, or the pressed look of a
            // checked item would never appear.
            states.addState(
                intArrayOf(
                    android.R.attr.state_pressed,
                    android.R.attr.state_checked
                ), drawableSelectedPressed
            )
            states.addState(
                intArrayOf(
                    android.R.attr.state_checked
                ), drawableSelected
            )
            states.addState(
                intArrayOf(
                    android.R.attr.state_pressed,
                    -android.R.attr.state_checked
                ), ContextCompat.getDrawable(
                    context,
                    R.drawable.option_item_normal_pressed
                )
            )
            // An empty state set matches every state, so this entry is the fallback and must stay
            // last.
            states.addState(
                intArrayOf(),
                ContextCompat.getDrawable(context, R.drawable.option_item_normal)
            )
            return states
        }

        // Passes the location and footprints to FootprintDetailFragment through its static fields,
        // not through the returned Bundle, which is always empty. The cast only checks that the
        // list is an ArrayList; its elements aren't checked here.
        fun saveMapLocation(
            mCurrentLocation: LatLng,
            mFootprints: ArrayList<*>
        ): Bundle {

            val isInitialize = FootprintDetailFragment.isInitialized
            val bundle = Bundle()
            FootprintDetailFragment.currentLocation = mCurrentLocation
            FootprintDetailFragment.footprints = mFootprints as ArrayList<Location2>
            // Resetting the flag after the new data is stored lets the fragment treat its next
            // setup as a fresh one with this location.
            FootprintDetailFragment.isInitialized = false
            return bundle
        }

        // Reads "name" into key and "value" into value through CommonUtils.optTrimmedString. A
        // null object is treated as an empty one, so the result never keeps a null JSON source.
        fun parseNameValue(attrs: JSONObject?): app.billing.Account2 {
            var attrs: JSONObject? = attrs
            val item = app.billing.Account2()
            item.key = ""
            item.value = ""
            if (attrs == null) {
                attrs = JSONObject()
            }
            item.key = CommonUtils.optTrimmedString(attrs, "name", "<set-?>");
            item.value = CommonUtils.optTrimmedString(attrs, "value", "<set-?>");
            return item

        }
         // Copies nine string fields from a payment JSON object, each trimmed. With null input, or
         // a missing key, org.json's optString gives an empty string for that field.
         fun parsePaymentDetails(json: JSONObject?): AddressInfo {
            var json: JSONObject? = json
            val info = AddressInfo()
            if (json == null) {
                json = JSONObject()
            }
            info.amount = trimOrEmpty(json!!.optString("amount"))
            info.transactionId = trimOrEmpty(json.optString("transactionId"))
            // The server and model names differ for three fields: utilityAccountNumber goes to
            // accountNumber, consumerName to customerName, and description to billingaddress.
            info.accountNumber = trimOrEmpty(json.optString("utilityAccountNumber"))
            info.status = trimOrEmpty(json.optString("status"))
            info.paymentMode = trimOrEmpty(json.optString("paymentMode"))
            info.paymentChannel = trimOrEmpty(json.optString("paymentChannel"))
            info.customerName = trimOrEmpty(json.optString("consumerName"))
            info.billingaddress = trimOrEmpty(json.optString("description"))
            info.date = trimOrEmpty(json.optString("date"))
            return info
        }

        // Maps the label keys one to one onto LabelData without trimming; a missing key gives an
        // empty string. Unlike the parsers above, the object must not be null.
        fun parseLabelData(jsonObject: JSONObject): LabelData {
            val labelData = LabelData()
            labelData.controlId = jsonObject.optString("ControlId");
            labelData.controlGuId =
                jsonObject.optString("ControlGuId");
            labelData.controlText =
                jsonObject.optString("ControlText");
            labelData.controlTitle =
                jsonObject.optString("ControlTitle");
            labelData.controlPlaceholder =
                jsonObject.optString("ControlPlaceholder");
            labelData.languageCode =
                jsonObject.optString("LanguageCode");
            labelData.moduleGuId =
                jsonObject.optString("ModuleGuId");
            labelData.lastUpdated =
                jsonObject.optString("LastUpdated");
            labelData.errorMessage =
                jsonObject.optString("ErrorMessage");
            return labelData
        }
        // Copies args into a new Bundle, so the fragment doesn't hold the caller's instance; null
        // args still leave the fragment with an empty, non-null arguments bundle.
        fun createFragment(args: Bundle?): CurrentBillFragment {
            val fragment = CurrentBillFragment()
            val newBundle = Bundle()
            if (args != null) {
                newBundle.putAll(args)
            }
            fragment.arguments = newBundle
            return fragment
        }
        /**
         * Opens the SCMBrowserActivity with the given URL and title.
         *
         * @param context The application context.
         * @param webUrl The URL to display in the web browser.
         * @param title The title to display in the browser's header.
         * @param addLanguageParams Whether to append language parameters to the URL. Defaults to true.
         * @param headerRequired Whether to require a header in the browser. Defaults to false.
         */
        fun openBrowser(
            context: Context,
            webUrl: String,
            title: String,
            addLanguageParams: Boolean = true,
            headerRequired: Boolean = false,
        ) {
            val launchingFromADA = SCMBrowserActivity.DEFAULT_VALUE
            val launchIntent = Intent(context, SCMBrowserActivity::class.java)
            // NEW_TASK lets the call work when context is not an Activity, such as the application
            // context.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launchIntent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", webUrl)
            launchIntent.putExtra("com.pelnelio.scm.KEY_TITLE", title)
            launchIntent.putExtra("com.pelnelio.scm.KEY_ADD_LANGUAGE_PARAMS", addLanguageParams)
            launchIntent.putExtra("com.pelnelio.scm.KEY_HEADER_REQUIRED", headerRequired)
            // Every launch from here marks the page as not tracked.
            launchIntent.putExtra("com.pelnelio.scm.KEY_FOR_TRACK", false)
            context.startActivity(launchIntent)
        }
        // Loads the map only when the Play Services check returns 0: it then asks the
        // SupportMapFragment under R.id.map for the map, and callback fires once it is ready. The
        // layout must contain that fragment, or the cast throws. Status 2 shows the update dialog
        // instead, and any other status does nothing, so callback never runs.
        fun loadMapAsync(
            mContext: FragmentActivity,
            fragmentManager: FragmentManager,
            callback: OnMapReadyCallback
        ) {
            val apiAvailability = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE

            // Check if Google Play Services are available
            if (GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(mContext, 12451000) == 0) {
                // Proceed with map setup if Google Play Services are available
                val mapFragment =
                    fragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                mapFragment.getMapAsync(callback) // Attach callback
            } else {
                val status = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(mContext, 12451000)
                if (status == 2) {
                    // If user needs to update Google Play Services, show the dialog
                    AlertDialogHelper.showAlertDialog(
                        message = AppUtils.getStringResource(R.string.update_google_play_message),
                        title = AppUtils.getStringResource(R.string.update_google_play_service),
                        activity = mContext,
                        positiveButtonText = LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update),
                        positiveListener = ActionClickListener(status, 0, mContext),
                        negativeButtonText = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel),
                        negativeListener = q_2(mContext, 5)
                    )
                }
            }
        }
        // The arguments and the callback object are set before show(), so the dialog has both when
        // it is created; viewModel may be null.
        fun showMfaAuthFailedDialog(
            fragmentManager: FragmentManager, viewModel: MfaFailedCallback?, xtr: Bundle?
        ) {
            val failedDialogFragment = MfaFailedDialogFragment()
            failedDialogFragment.setArguments(xtr)
            failedDialogFragment.viewModel = viewModel
            failedDialogFragment.show(fragmentManager, "MFAAuthFailedDialogFragment")
        }

        // Keeps one Toast in ToastHolder for the whole app. The first call creates it with the
        // application context so that it doesn't hold an Activity, and later calls ignore context.
        fun showToast(context: Context, message: String?) {
            val toast = ToastHolder.toast
            if (toast == null) {
                ToastHolder.toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
            } else {
                // Changing the text of the existing toast means quick repeated calls update one
                // toast in place instead of queuing several.
                toast.setText(message)
            }
            ToastHolder.toast?.show()
        }

    }
     /**
      * Returns the same array unchanged; no filter is added or removed.
      */
     fun getInputFilters(filters: Array<InputFilter>): Array<InputFilter> {
         return filters
     }
    /**
     * Always reports that the feature is not supported.
     */
    fun isSupported(): Boolean {
        return false;
    }
    fun onVisibilityChanged(isVisible: Boolean) {
    }
     fun onSelectionChanged(isSelected: Boolean) {
    }
     fun onReset() {
    }
     /**
      * Identity hook: the given method is handed back as it is.
      */
     fun passTransformation(transformationMethod: TransformationMethod): TransformationMethod {
        return transformationMethod;
    }

    /**
     * Logs under the "GlideExecutor" tag only when that tag is loggable at ERROR level; otherwise
     * the throwable is dropped silently.
     */
    fun logUncaughtError(t: Throwable) {
        if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t)
        }
    }
}
