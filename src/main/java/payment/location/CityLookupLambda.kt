/*
 * Handles two asynchronous results for PaymentLocationContainerFragment, chosen by kind: kind 0
 * receives a Boolean outcome, and any other kind receives PaymentLocationData. Both paths dismiss
 * the shared progress indicator first. The Boolean path warns on failure and restores the display
 * mode, while the data path stores the loaded locations and city suggestions and then moves on to
 * getting the device location.
 */
package payment.location

import app.billing.PaymentLocationData
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import androidx.core.content.ContextCompat

class CityLookupLambda(private val fragment: PaymentLocationContainerFragment, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val isSuccess = value as Boolean?
                AppUtils2.dismissProgress()
                // The value must be a non-null Boolean, because a null fails the !! here. Only
                // false shows the alert, and the display mode is reapplied in both cases.
                if (!isSuccess!!) {
                    val distance = "20"
                    var message = fragment.getLocalizedString(R.string.ML_Billing_payalert)
                    // The replacement is case-sensitive, so only the exact {Distance} token is
                    // swapped and the message reads with 20 in its place.
                    message = message.replace(
                        "{Distance}",
                        distance, false
                    )
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        message,
                        fragment.requireActivity()
                    )
                }
                fragment.showDisplayMode(fragment.displayMode)
                Unit
            }
            else -> {
                val response = value as PaymentLocationData
                AppUtils2.dismissProgress()
                fragment.paymentLocations = response.paymentLocations
                fragment.citySuggestions.addAll(response.cities)
                if (AppUtils.isUtilityFlagEnabled()) {
                    // 0 is PackageManager.PERMISSION_GRANTED, so permission is requested only when
                    // both fine and coarse location are denied. If either one is granted, the code
                    // goes straight to requestLastLocation.
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(),
                            "android.permission.ACCESS_FINE_LOCATION"
                        ) != 0
                        && ContextCompat.checkSelfPermission(fragment.requireContext(),
                            "android.permission.ACCESS_COARSE_LOCATION"
                        ) != 0
                    ) {
                        val permissions = arrayOf(
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                        )
                        fragment.locationPermissionLauncher.launch(permissions)
                    } else {
                        fragment.requestLastLocation()
                    }
                }
                Unit
            }
        }
    }
}
