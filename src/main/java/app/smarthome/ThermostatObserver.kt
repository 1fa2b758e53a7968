/*
 * Handles values posted to a ThermostatFragment, with eventType fixed at construction deciding how
 * the untyped value is cast. Type 0 sends a refresh-token request and type 1 a get-all-locations
 * request through the view model's apiClient. Type 2 hides progress, stores the locations and
 * redraws the screen. Type 3 shows a message, and any other type reports an error.
 */
package app.smarthome

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.ui.util.SessionManager
import app.smarthome.model.RefreshTokenResult
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils2
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.module.smart_home.model.dataset_honeywell.HoneywellAllLocationResult

class ThermostatObserver(val fragment: ThermostatFragment, val eventType: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (eventType == 0) {
            // The cast accepts null; a value of any other type throws ClassCastException.
            val refreshTokenResult = value as RefreshTokenResult?
            val viewModel = fragment.viewModel
            // Without a view model no request is sent.
            if (viewModel != null) {
                // A null result or token gives an empty string as the refresh token.
                val param0: String = refreshTokenResult?.refreshToken?.toString() ?: ""

                val p0 = viewModel.apiClient
                val params = HashMap<String, String>()

                // A missing session address or user id gives an empty UserId.
                val x2 = SessionManager.serviceAddress?.userID?:""
                params["UserId"] = x2
                val x3 = trimOrEmpty(SessionManager.serviceAddress?.accountNumber)
                params["AccountNumber"] = x3
                params["RefreshToken"] = param0
                // AccessToken and LoginToken are fixed to the text NA for this request.
                params["AccessToken"] = "NA"
                params["LoginToken"] = "NA"
                p0.sendRequest(
                    "https://api.example/API/HoneyWell/GetHoneyWellRefreshToken",
                    "GET_HONEYWELL_REFRESH_TOKEN",
                    params
                )
            }
        } else {
            if (eventType == 1) {
                // This is a non-null cast, so a null token throws here. The token is kept in
                // fragment.unitLabel, which ThermostatSubmitClickListener later sends as Token.
                val unit = value as String
                fragment.unitLabel = unit
                val viewModel = fragment.viewModel
                if (viewModel != null) {
                    val p0 = viewModel.apiClient
                    val params = HashMap<String, String>()
                    params["Token"] = unit

                    p0.sendRequest(
                        "https://api.example/API/HoneyWell/GetAllLocations ",
                        "GET_ALL_LOCATION_HONEYWELL",
                        params
                    )
                }
            } else {
                if (eventType == 2) {
                    // A null result is allowed and is stored as it is.
                    val honeywellResult = value as HoneywellAllLocationResult?
                    AppUtils2.dismissProgress()
                    fragment.locationResult = honeywellResult
                    fragment.bindDeviceData()
                    fragment.applyToolbar()
                } else {
                    if (eventType == 3) {
                        val honeywellTokenByUserResult = value as String
                        AppUtils2.dismissProgress()
                        // The positive button is ThermostatSubmitClickListener action 1, which
                        // shows progress and asks the view model for the saved token again.
                        AlertDialogHelper.showAlertDialog(
                            honeywellTokenByUserResult,
                            fragment.requireActivity(),
                            positiveListener = ThermostatSubmitClickListener(
                                fragment,
                                1
                            )
                        )
                    } else {
                        // Any other eventType must carry ErrorDetails. Status 401 shows the
                        // session-expired dialog, and any other status shows the server message.
                        val errorDetails = value as ErrorDetails
                        AppUtils2.dismissProgress()
                        if (errorDetails.statusCode == 401) {
                            AlertDialogHelper.showSessionExpiredDialog(fragment.requireActivity())
                        } else {
                            AlertDialogHelper.showAlertDialog(
                                errorDetails.message,
                                fragment.requireActivity()
                            )
                        }
                    }
                }
            }
        }
    }
}
