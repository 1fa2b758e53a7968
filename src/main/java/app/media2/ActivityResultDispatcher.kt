/*
 * Handles the results of launched activities and permission requests, each instance being bound to
 * one screen object and one handler number. onActivityResult switches on kind, casts target and
 * result to the types that branch expects, and passes the outcome back into that screen's own
 * state and methods. A kind paired with the wrong target or result type throws ClassCastException.
 * Most activity branches act only on RESULT_OK. Some also close the host activity on any other
 * code. The three save-to-file branches copy a cached file into the uri the user picked.
 */
package app.media2

import android.app.Activity
import android.content.Intent
import account.paperless.AddServiceAddressFragment
import account.paperless.ServiceAccountDetailFragment
import account.paperless.ServiceAccountFragment
import app.billing.textpay.EnrollTextToPayStepOneFragment
import app.billing2.EnrollAutoPayStepOneFragment
import app.billing2.PaymentMethodStepFragment
import app.layout.ButtonBarBinding
import app.clicks.SavedServiceFragment
import app.clicks.TrackRequestDetailFragment
import app.common.ToastUtils
import app.greenbutton.GreenButtonClickListener
import app.greenbutton.GreenButtonDownloadFragment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.io.StreamUtils
import app.outage3.OutageFragment
import app.outage3.OutageMapFragment
import app.params.CommonUtils
import app.payment2.ManagePaymentMethodFragment
import app.altaza.GreenButtonUtils
import app.ui.BaseMapFragment
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.clean
import com.braintreepayments.api.BraintreeLogger
import com.google.android.libraries.places.widget.Autocomplete
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.camera.CameraActivity
import com.pelnelio.scm.module.outage.view.interfaces.OutageDataChangeListener
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import login.help.ForgotUsernameFragment
import payment.location.PaymentLocationContainerFragment
import payment.location.PaymentLocationDetailFragment
import app.model.contact.TypeConstants

/**
 * Routes an activity result to the screen that registered for it; [kind] selects the handler.
 */
class ActivityResultDispatcher(
    val target: Any,
    val kind: Int
) : ActivityResultCallback<Any> {

    override fun onActivityResult(result: Any) {
        when (kind) {
            0 -> {
                // Kind 0: on success the captured media is scanned and delivered through an
                // ActivityResultHandler of kind 0; any other code returns RESULT_CANCELED with an
                // empty intent and closes the camera screen.
                val activity = target as CameraActivity
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    activity.config!!
                    val handler = ActivityResultHandler(activity, 0)
                    activity.mediaCapture.scanAndDeliver(activity, handler, activity.config!!)
                } else {
                    activity.setResult(Activity.RESULT_CANCELED, Intent())
                    activity.finish()
                }
            }
            1 -> {
                val fragment = target as BaseMapFragment<*>
                @Suppress("UNCHECKED_CAST")
                val grants = result as Map<String, Boolean>
                // All permissions count as granted when no value is false, so an empty map also
                // takes the granted path. For example, {fine: true, coarse: false} finds false and
                // goes to onPermissionsDenied.
                if (grants.values.firstOrNull { !it } == null) {
                    fragment.onPermissionsGranted()
                } else {
                    fragment.onPermissionsDenied()
                }
            }
            2 -> {
                val fragment = target as EnrollAutoPayStepOneFragment
                val r = result as ActivityResult
                BraintreeLogger.debug("MethodFlow", "Received Result")
                // The progress indicator is dismissed whatever the result code, so a cancelled
                // picker does not leave it showing.
                AppUtils2.dismissProgress()
                if (r.resultCode == Activity.RESULT_OK) {
                    // The parsed method replaces any earlier selection, even when parsing yields
                    // null.
                    fragment.selectedPaymentMethod = TypeConstants.parsePaymentMethod(r.data?.extras)
                    BraintreeLogger.info(
                        "EnrollAutoPayStepOneFragment",
                        "Payment Method: \n" + fragment.selectedPaymentMethod
                    )
                    (fragment.selectedPaymentMethod?.paymentTokenGuid).clean()
                    // After the views refresh, submit is enabled only while both a payment method
                    // and an option are selected.
                    fragment.updateViews()
                    (fragment.binding.payload as ButtonBarBinding).btnSubmit.isEnabled =
                        fragment.selectedPaymentMethod != null && fragment.selectedOption != null
                }
            }
            3 -> {
                val fragment = target as PaymentMethodStepFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    fragment.hideKeyboard()
                    val repository = fragment.viewModel.repository
                    // The request parameters start from the repository's base set, then add
                    // language, account number and customer number.
                    val params = CommonUtils.getBaseParams(repository)
                    params.put("LanguageCode", AppUtils2.getLanguageCode())
                    params.put(
                        "UtilityAccountNumber",
                        SessionManager.getDefaultServiceAddress()?.utilityAccountNumber ?: ""
                    )
                    // Without a default service address, both account fields are sent as empty
                    // strings instead of being left out.
                    params.put("CustomerNo", SessionManager.getDefaultServiceAddress()?.customerNumber ?: "")
                    repository.sendRequest(
                        "https://api.utility.example/API/Account/GetDirectDebit",
                        "GET_DIRECT_DEBIT",
                        params
                    )
                }
            }
            4 -> {
                val fragment = target as PaymentLocationDetailFragment
                @Suppress("UNCHECKED_CAST")
                val grants = result as Map<String, Boolean>
                // Same all-granted rule as kind 1, routed to the location-permission callbacks.
                if (grants.values.firstOrNull { !it } == null) {
                    fragment.onLocationPermissionGranted()
                } else {
                    fragment.onLocationPermissionDenied()
                }
            }
            5 -> {
                val fragment = target as PaymentLocationContainerFragment
                @Suppress("UNCHECKED_CAST")
                val grants = result as Map<String, Boolean>
                // Same all-granted rule, again with an empty map counting as granted.
                if (grants.values.firstOrNull { !it } == null) {
                    fragment.onPermissionsGranted()
                } else {
                    fragment.onPermissionsDenied()
                }
            }
            6 -> {
                val fragment = target as EnrollTextToPayStepOneFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    val extras = r.data?.extras
                    // Kind 6 stores the chosen method as kind 2 does, but it has no progress
                    // dismissal and no button logic, and it refreshes through updateViewState.
                    fragment.selectedPaymentMethod = TypeConstants.parsePaymentMethod(extras)
                    BraintreeLogger.info(
                        "EnrollAutoPayStepOneFragment",
                        "Payment Method: \n" + fragment.selectedPaymentMethod
                    )
                    fragment.updateViewState()
                }
            }
            7 -> {
                val fragment = target as GreenButtonDownloadFragment
                val r = result as ActivityResult
                // A cancelled save picker is ignored.
                if (r.resultCode != Activity.RESULT_OK) {
                    return
                }
                // Without a destination uri nothing is written and no message is shown.
                if (r.data?.data != null) {
                    try {
                        val activity = fragment.requireActivity()
                        val uri = r.data!!.data!!
                        // The whole cached file is read into memory, then written to the uri the
                        // user chose.
                        val stream = FileInputStream(File(fragment.cacheFilePath.clean()))
                        val bytes = StreamUtils.toByteArray(stream)
                        GreenButtonUtils.writeToUri(activity, uri, bytes)
                        // isNoteShown limits the date-range note toast to once per fragment
                        // instance; the success dialog still appears on every save.
                        if (!fragment.isNoteShown) {
                            fragment.isNoteShown = true
                            ToastUtils.showToast(
                                fragment.requireActivity(),
                                fragment.getLocalizedString(R.string.ML_NoteDataForwholeDateRangeEmail)
                            )
                        }
                        // The dialog's positive button uses GreenButtonClickListener kind 5.
                        AppUtils.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_Success_Xml_Green),
                            fragment.requireActivity(),
                            positiveClickListener = GreenButtonClickListener(fragment, 5)
                        )
                    } catch (e: IOException) {
                        // Only IOException is caught here; other exceptions from reading or
                        // writing propagate.
                        e.printStackTrace()
                    }
                }
            }
            8 -> {
                val fragment = target as ForgotUsernameFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    // A missing username extra reaches onUsernameRecovered as an empty string.
                    fragment.onUsernameRecovered(r.data?.getStringExtra("EXTRA_USERNAME") ?: "")
                }
            }
            9 -> {
                val fragment = target as OutageFragment
                val r = result as ActivityResult
                val resultCode = r.resultCode
                val data = r.data
                // When the code is not RESULT_OK, the result is only logged, and only for an error
                // that carries data.
                if (resultCode != Activity.RESULT_OK) {
                    // 2 is AutocompleteActivity.RESULT_ERROR
                    if (resultCode == 2 && data != null) {
                        val message = Autocomplete.getStatusFromIntent(data).statusMessage
                        BraintreeLogger.warn("OutageFragment", message ?: "")
                    }
                } else if (data != null) {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    if (place.latLng != null) {
                        // Only a place with coordinates moves the screen. In map mode (viewMode 1)
                        // the location goes to the map fragment, if it implements
                        // OutageDataChangeListener, and is dropped otherwise. Every other mode
                        // calls onLocationPicked.
                        if (fragment.viewMode == 1) {
                            val mapFragment = fragment.mapFragment
                            if (mapFragment is OutageDataChangeListener) {
                                (mapFragment as OutageDataChangeListener).onLocationSelected(place.latLng!!)
                            }
                        } else {
                            fragment.onLocationPicked(place.latLng!!)
                        }
                    }
                    // The place is logged even when it has no coordinates.
                    BraintreeLogger.warn("OutageFragment", "Place: ${place.name}, ${place.id}, ${place.latLng}")
                }
            }
            10 -> {
                val fragment = target as OutageMapFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    val extras = r.data?.extras
                    if (extras != null) {
                        // getBoolean gives false when the key is absent; without extras the flag
                        // keeps its earlier value.
                        fragment.isFromWeatherScreen = extras.getBoolean("OutageWeatherActivity")
                    }
                }
            }
            11 -> {
                target as ManagePaymentMethodFragment
                (result as ActivityResult).resultCode
            }
            12 -> {
                val activity = target as PaymentMethodActivity
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    val pm = TypeConstants.parsePaymentMethod(r.data?.extras)
                    // A gatewayMessage of "1" returns to the initial fragment. Any other parsed
                    // method opens its details with the flag true, and a null parse does nothing.
                    if (pm?.gatewayMessage == "1") {
                        activity.showInitialFragment()
                    } else if (pm != null) {
                        activity.showDetails(pm, true)
                    }
                }
            }
            13 -> {
                val activity = target as PDFViewerActivity
                val r = result as ActivityResult
                if (r.resultCode != Activity.RESULT_OK) {
                    return
                }
                // Kind 13 copies the cached file to the chosen uri, as kind 7 does, but writes
                // through the activity's own content resolver and shows no message.
                if (r.data?.data != null) {
                    try {
                        val uri = r.data!!.data!!
                        val stream = FileInputStream(File(activity.cacheFilePath.clean()))
                        val bytes = StreamUtils.toByteArray(stream)
                        try {
                            val out = activity.contentResolver.openOutputStream(uri)
                            // If openOutputStream returns null, nothing is written and no error is
                            // raised; use closes the stream after writing.
                            out?.use { it.write(bytes) }
                        } catch (e: Exception) {
                            // Write failures are only logged here, while read failures from the
                            // cache file reach the outer IOException handler.
                            BraintreeLogger.info("TAG", "Error while writing file.")
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            14 -> {
                val fragment = target as SavedServiceFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    fragment.hideKeyboard()
                    // On success the saved-template list is fetched again for the current callFor
                    // and search text.
                    fragment.serviceViewModel.fetchSavedTemplate(
                        "" + fragment.callFor,
                        "" + fragment.binding!!.searchEditText.text
                    )
                } else {
                    // Any other result closes the host activity.
                    fragment.activity?.finish()
                }
            }
            15 -> {
                val fragment = target as TrackRequestDetailFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    // A missing extra gives an empty text.
                    fragment.otp = r.data?.getStringExtra("OTP") ?: ""
                    // The OTP must be stored before fetchTrackDetails runs.
                    fragment.fetchTrackDetails()
                } else {
                    // Without a confirmed OTP the host activity closes.
                    fragment.activity?.finish()
                }
            }
            16 -> {
                val fragment = target as AddServiceAddressFragment
                val r = result as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    fragment.hideKeyboard()
                    val accountViewModel = fragment.serviceAccountViewModel
                    val encryptedUserId = SessionManager.getEncryptedUserId()
                    val userSettings = accountViewModel.addressProvider.value
                    // User settings are fetched again for the session's encrypted user id after
                    // the address screen returns.
                    userSettings.fetchUserSetting(encryptedUserId)
                } else {
                    fragment.activity?.finish()
                }
            }
            17 -> {
                val fragment = target as ServiceAccountDetailFragment
                val r = result as ActivityResult
                // Kind 17 copies the cached file as kind 7 does, but with a different success
                // text, no one-time note and no dialog listener.
                if (r.resultCode != Activity.RESULT_OK) {
                    return
                }
                if (r.data?.data != null) {
                    try {
                        val activity = fragment.requireActivity()
                        val uri = r.data!!.data!!
                        val stream = FileInputStream(File(fragment.cacheFilePath.clean()))
                        val bytes = StreamUtils.toByteArray(stream)
                        GreenButtonUtils.writeToUri(activity, uri, bytes)
                        AppUtils.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_Success_RetailGreenbutton),
                            fragment.requireActivity()
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Any kind not listed above, including negative values, reloads customer info
                // whatever the result code. The result must still be an ActivityResult, or the
                // cast throws.
                val fragment = target as ServiceAccountFragment
                result as ActivityResult
                fragment.loadCustomerInfo()
            }
        }
    }
}
