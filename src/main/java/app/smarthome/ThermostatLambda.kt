/*
 * Dispatches on a kind fixed at construction and acts on fields of the owning fragment. The
 * response for kind 3 stores three vendor links, and the selected device's brand decides whether
 * to request a pin or show instructions at once. Kinds 0 to 2 open those stored links, so they
 * only make sense after that response has been handled. The other response kinds forward tokens to
 * the server, confirm with a dialog, or pass a pin from the response into the instructions.
 */
package app.smarthome

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.util.StringUtils
import app.ui.util.DialogUtils
import app.config3.PreferenceHelper
import app.ui.util.SessionManager
import com.pelnelio.intellismart.mgvcl.R
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

// kind 0-2 open a thermostat vendor page, kind 3 and up handle API responses
class ThermostatLambda(val owner: SelectThermostatFragment, val kind: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(owner.nestUrl))
                owner.startActivity(browserIntent)
            }
            1 -> {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(owner.honeywellUrl))
                owner.startActivity(browserIntent)
            }
            2 -> {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(owner.ecobeeUrl))
                owner.startActivity(browserIntent)
            }
                else -> {
                    // The as cast throws ClassCastException when p1 is null or not a String, so
                    // every response kind must receive the body text. Negative kinds also land
                    // here and fall through to the inner else.
                    val data = p1 as String
                    when (kind) {
                        3 -> {
                            AppUtils.dismissProgress()
                            val hwURLs = JSONObject(data)
                            // optString returns an empty string for a missing key, so an absent
                            // link is stored as empty rather than null.
                            owner.honeywellUrl = hwURLs.optString("HoneywellURL")
                            owner.nestUrl = hwURLs.optString("NestURL")
                            owner.ecobeeUrl = hwURLs.optString("EcobeeURL")
                            val selectedThermostatJSON = JSONObject(owner.selectedThermostat)
                            // Lowercasing with Locale.ROOT keeps the substring test from depending
                            // on the device locale, so a name written in capitals still matches
                            // the lowercase keyword.
                            val deviceBrand = selectedThermostatJSON.optString("deviceName").lowercase(Locale.ROOT)
                            if (deviceBrand.contains("ecobee")) {
                                owner.hideKeyboard()
                                // If viewModel or apiClient is null, the request is skipped
                                // silently and this branch shows no instructions.
                                owner.viewModel?.apiClient?.sendRequest(
                                    "https://api.utility.example/API/SmartHome/RequestPinMob",
                                    "GET_ECOBEE_PIN",
                                    HashMap()
                                )
                            } else {
                                owner.updateInstructions(owner.selectedThermostat, null)
                            }
                        }

                        4 -> {
                            // Missing token keys become empty strings and are still sent.
                            val storeRefreshTokenJSONObject = JSONObject(data)
                            val refreshToken =
                                storeRefreshTokenJSONObject.optString("refresh_token")
                            val accessToken =
                                storeRefreshTokenJSONObject.optString("access_token")
                            owner.viewModel?.apiClient?.sendRequest(
                                "https://api.utility.example/API/HoneyWell/SaveRefreshToken",
                                "HONEYWELL_SAVE_REFRESH_TOKEN",
                                HashMap<String, String>().apply {
                                    // Without a service address, UserId is sent as an empty
                                    // string, and the account number goes through toSafeString.
                                    val userId = SessionManager.getServiceAddress()?.userID ?: ""
                                    put("UserId", userId)
                                    put(
                                        "AccountNumber",
                                        StringUtils.toSafeString(SessionManager.getServiceAddress()?.accountNumber)
                                    )
                                    put("RefreshToken", refreshToken)
                                    put("AccessToken", accessToken)
                                    put(
                                        "LoginToken",
                                        PreferenceHelper.getSecurePreference(
                                            "com.pelnelio.scm.login_token",
                                            ""
                                        )
                                    )
                                }
                            )
                        }

                        5 -> {
                            AppUtils.dismissProgress()
                            // activity is null once the fragment is detached. In that case
                            // progress is still dismissed but no dialog appears.
                            owner.activity?.let { activity ->
                                DialogUtils.showAlertDialog(
                                    AlertDialogViews.MESSAGE,
                                    message = owner.getLocalizedString(R.string.ML_AddSmartDevice),
                                    activity = activity,
                                    onPositiveButtonClickListener = { }
                                )
                            }
                        }

                            else -> {
                                AppUtils.dismissProgress()
                                // The body must be an array whose first element is an object. With
                                // an empty array, optJSONObject(0) returns null and the next call
                                // throws.
                                val keyObj = JSONArray(data)
                        val selThermo = owner.selectedThermostat
                        // The pin is the first element's pin field, and it is empty when that
                        // field is absent.
                        val pin = keyObj.optJSONObject(0).optString("ecobeePin").apply {
                            keyObj.optJSONObject(0).optString("code")
                        }

                                owner.updateInstructions(selThermo, pin)
                            }
                    }
                }
        }
    }
}
