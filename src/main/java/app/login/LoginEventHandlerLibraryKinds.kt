/*
 * Starts a Google Pay payment from the payment method screen. If the device lacks support it shows
 * an error dialog; otherwise it builds a request with a fixed final total, checks the price rules,
 * confirms GooglePayActivity is declared with the transparent theme and hands the request to the
 * payment client. Each failure reaches the ClientCallback and records a google-payment.failed
 * event.
 */
package app.login

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Log
import app.checks.ArgumentChecks
import app.clientcallbacks.ClientCallback
import app.payment2.OtherPaymentMethodDetailFragment
import app.parcel.PriceDetails
import app.pricing.PriceDetailsBuilder
import app.ui.DialogActions
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.braintreepayments.api.BraintreeException
import com.braintreepayments.api.GooglePayActivity
import com.braintreepayments.api.f_2
import com.braintreepayments.api.t_2
import com.braintreepayments.api.y_2
import com.pelnelio.intellismart.mgvcl.R

/**
 * The Google Pay request that LoginEventHandler carried, copied from the payment library's client
 * (payment request checks, GooglePayActivity lookup); nothing in the app calls it.
 */
class LoginEventHandlerLibraryKinds(val target: Any, val kind: Int) {

    fun startGooglePay(googlePayDeviceSupported: Boolean) {
        target as OtherPaymentMethodDetailFragment
        OtherPaymentMethodDetailFragment.ZERO
        // When false, nothing is requested: progress is dismissed, the failure is logged and an
        // alert with DialogActions(19) on its positive button is shown.
        if (!googlePayDeviceSupported) {
            AppUtils2.dismissProgress()
            Log.e("SDK Integration:", "Google Pay Client not ready ")
            AlertDialogViews.showAlertDialog(
                "Google Pay Client not ready!",
                target.requireActivity(),
                "GooglePay Error",
                onPositiveClick = DialogActions(19)
            )
        } else {
            val fullWalletRequest = y_2()
            fullWalletRequest.p = true

            // Transaction info with a final total price of 1.00 USD
            val priceBuilder = PriceDetailsBuilder(PriceDetails())
            val priceDetails = priceBuilder.details as PriceDetails
            priceDetails.totalPrice = "1.00"
            priceDetails.totalPriceStatus = 3
            priceDetails.currencyCode = "USD"
            ArgumentChecks.requireNotEmpty("currencyCode must be set!", "USD")
            val builtDetails = priceBuilder.details as PriceDetails
            // Status must be 1, 2 or 3, or an IllegalArgumentException is thrown; status 2 also
            // needs a non-empty total price. Here status is 3, so this chain passes straight
            // through, and the check below tests the total "1.00", which is not empty.
            val status = builtDetails.totalPriceStatus
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        throw IllegalArgumentException("totalPriceStatus must be set to one of WalletConstants.TotalPriceStatus!")
                    }
                } else {
                    ArgumentChecks.requireNotEmpty(
                        "An estimated total price must be set if totalPriceStatus is set to WalletConstants.TOTAL_PRICE_STATUS_ESTIMATED!",
                        builtDetails.totalPrice
                    )
                }
            }
            val finalDetails = priceBuilder.details as PriceDetails
            if (finalDetails.totalPriceStatus == 3) {
                ArgumentChecks.requireNotEmpty(
                    "An final total price must be set if totalPriceStatus is set to WalletConstants.TOTAL_PRICE_STATUS_FINAL!",
                    finalDetails.totalPrice
                )
            }
            // The checked price details become the request's o; the null test further down reads
            // this same field.
            fullWalletRequest.o = priceBuilder.details as PriceDetails

            val googlePayClient: t_2 = target.googlePayClient
            val activity = target.requireActivity()
            val callback = ClientCallback(googlePayClient, 19)
            val braintreeClient = googlePayClient.p as f_2
            // The selected event is recorded before any manifest check, so a failed attempt logs
            // both a selected and a failed event.
            braintreeClient.c("google-payment.selected")
            val context = braintreeClient.g

            // The payment activity must be declared with the transparent theme
            var activityInfo: ActivityInfo? = null
            // Scans the app's declared activities for GooglePayActivity; if the package can't be
            // found or nothing matches, activityInfo stays null and the request fails below.
            try {
                val activities = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities
                if (activities != null) {
                    for (info in activities) {
                        if (info.name == GooglePayActivity::class.java.name) {
                            activityInfo = info
                            break
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // Both conditions must hold: the activity must be declared and its theme must be
            // exactly R.style.bt_transparent_activity; if either fails, the error goes to callback
            // and no request is made.
            if (activityInfo != null && activityInfo.themeResource == R.style.bt_transparent_activity) {
                if (fullWalletRequest.o == null) {
                    callback.onError(BraintreeException("Cannot pass null TransactionInfo to requestPayment"))
                    braintreeClient.c("google-payment.failed")
                } else {
                    // The client, callback, request and activity travel together in a t_2 passed
                    // to braintreeClient.a.
                    braintreeClient.a(t_2(googlePayClient, callback, fullWalletRequest, activity, 0))
                }
            } else {
                callback.onError(BraintreeException("GooglePayActivity was not found in the Android manifest, or did not have a theme of R.style.bt_transparent_activity"))
                braintreeClient.c("google-payment.failed")
            }
        }
    }
}
