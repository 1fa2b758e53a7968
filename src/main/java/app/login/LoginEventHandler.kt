package app.login

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentResultListener as k1_2
import app.bytes.ByteData
import app.checks.ArgumentChecks
import app.clientcallbacks.ClientCallback
import app.media.task.CompletionListener
import app.media.task.MediaTask
import app.message.NewMessageFragment
import app.outage.ResultHolder
import app.outage.address.ReportOutageFragment
import app.payment2.OtherPaymentMethodDetailFragment
import app.parcel.PriceDetails
import app.pricing.PriceDetailsBuilder
import app.reactive.ResultFunction
import app.registration3.RegistrationFragment
import app.stream.StreamItem
import app.stream.StreamSource
import app.ui.DialogActions
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.braintreepayments.api.BraintreeException
import com.braintreepayments.api.GooglePayActivity
import com.braintreepayments.api.f_2
import com.braintreepayments.api.k_2
import com.braintreepayments.api.t_2
import com.braintreepayments.api.y_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.login.view.LoginActivity

/**
 * One class serves several callbacks. target is cast to the type each callback expects, so a
 * mismatched target throws ClassCastException.
 */
class LoginEventHandler(val target: Any, val kind: Int) : CompletionListener,
    k1_2, ResultFunction {
    override fun onComplete(mediaTask: MediaTask) {
        target as LoginActivity
        if (mediaTask.isSuccessful) {
            // A null or invalid token keeps the previous pushToken, and the log shows whichever
            // token is current.
            val result = mediaTask.result as String?
            // Get the token
            if (isValidText(result)) {
                target.pushToken = result
            }
            k_2.i("LoginActivity", "Token = " + target.pushToken)
        }
    }

    /**
     * kind selects the handling. Kinds 1 and 3 need a ResultHolder under SELECTED_ITEM_KEY; if it
     * is absent, the cast of null throws.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            1 -> {
                target as NewMessageFragment
                NewMessageFragment.DEFAULT_MODE
                val selectedItem = bundle.getSerializable(
                    "SELECTED_ITEM_KEY"
                ) as ResultHolder
                target.applyAddress(selectedItem)
            }

            3 -> {
                target as ReportOutageFragment
                ReportOutageFragment.defaultState
                val selectedItem = bundle.getSerializable(
                    "SELECTED_ITEM_KEY"
                ) as ResultHolder
                target.onAddressSelected(selectedItem)
                // Focus moves to the address field and is announced for accessibility only after
                // the address has been applied.
                target.propertyAddressField?.editText?.apply {
                    requestFocus()
                }
                AppUtils.sendAccessibilityFocus(
                    target.propertyAddressField?.editText
                )
            }

            else -> {
                // Every other kind treats target as a RegistrationFragment and steps back.
                target as RegistrationFragment
                RegistrationFragment.lastSelectedIndex
                k_2.h("Failed", "Testing")
                target.goToPreviousStep()
            }
        }
    }

    /**
     * Returns target unchanged; the argument only has to be a StreamItem, or the cast throws.
     */
    override fun apply(clientTokenFromNetwork: Any): Any {
        val source = target as StreamSource
        clientTokenFromNetwork as StreamItem
        ByteData.bytes
        return source
    }

    /**
     * Shows an error dialog when Google Pay is unsupported; otherwise builds a fixed final total
     * of 1.00 USD and starts the request.
     */
    fun startGooglePay(googlePayDeviceSupported: Boolean) {
        target as OtherPaymentMethodDetailFragment
        OtherPaymentMethodDetailFragment.ZERO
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
            val status = builtDetails.totalPriceStatus
            // Only statuses 1, 2 and 3 are accepted, and anything else throws. Status 2 and status
            // 3 each need a non-empty totalPrice, so 3 with "1.00" passes.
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
            fullWalletRequest.o = priceBuilder.details as PriceDetails

            val googlePayClient: t_2 = target.googlePayClient
            val activity = target.requireActivity()
            val callback = ClientCallback(googlePayClient, 19)
            val braintreeClient = googlePayClient.p as f_2
            braintreeClient.c("google-payment.selected")
            val context = braintreeClient.g

            // The payment activity must be declared with the transparent theme
            var activityInfo: ActivityInfo? = null
            // Searches the declared activities for GooglePayActivity; NameNotFoundException leaves
            // activityInfo null, which is reported below.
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
            // The request is sent only when GooglePayActivity is declared with the transparent
            // theme. Each failure path reports to callback and calls braintreeClient.c with
            // "google-payment.failed".
            if (activityInfo != null && activityInfo.themeResource == R.style.bt_transparent_activity) {
                if (fullWalletRequest.o == null) {
                    callback.onError(BraintreeException("Cannot pass null TransactionInfo to requestPayment"))
                    braintreeClient.c("google-payment.failed")
                } else {
                    braintreeClient.a(t_2(googlePayClient, callback, fullWalletRequest, activity, 0))
                }
            } else {
                callback.onError(BraintreeException("GooglePayActivity was not found in the Android manifest, or did not have a theme of R.style.bt_transparent_activity"))
                braintreeClient.c("google-payment.failed")
            }
        }
    }
}
