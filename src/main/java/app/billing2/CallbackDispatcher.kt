/*
 * Handles network results for many screens in one ResultCallback. type chooses the branch, and
 * target and extra are cast to the objects that branch needs, so a mismatched type fails at the
 * cast. Most fragment branches dismiss progress and act only on a SuccessResult for
 * USERLOGIN_GETID: they save the returned pre-login token, then resume the pending action named by
 * the ErrorDetails title. Branch 0 builds and downloads an encrypted PDF bill link, branches 2 and
 * 6 restart at login, and branches 5, 11 and else load an attachment image with authenticated
 * headers.
 */
package app.billing2

import app.ui.BaseFragment
import android.app.Activity
import android.content.Intent
import android.net.Uri
import api.base.ErrorDetails
import api.model.ApiResponse
import api.model.SuccessResult
import app.adapters.AttachmentHolder
import http.HttpRequestImpl
import app.config3.SecretKeys
import app.billing5.CryptoJsonHelper
import app.cache.sync.UtilityDataProvider
import app.clicks.SavedServiceFragment
import app.clicks.TrackRequestDetailFragment
import app.clicks.TrackRequestFragment
import app.config.AppConfig
import app.config3.PreferenceHelper
import app.db.dao.DatePickerBinding
import app.demandresponse.WaysToSaveDetailFragment2
import app.demandresponse.WaysToSaveFragment
import app.dynamicform.GarvaVioFragment
import app.model.StringTriple
import app.model3.Attachment
import payment.location.PaymentLocationContainerFragment
import app.registration.SavedResponse
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.dismissProgress
import app.ui.util.reformatDate
import app.ui.util.trimOrEmpty
import app.util.StringUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import pinning.ResultCallback

// [type] selects the screen this callback result belongs to; target and extra depend on it.
class CallbackDispatcher(
    private val type: Int,
    private val target: Any?,
    private val extra: Any?
) : ResultCallback {

    override fun onResult(botToken: String, response: ApiResponse) {
        when (type) {
            // Full bill PDF for the billing date in target, with the hosting BaseFragment in
            // extra. Unlike the other branches, it continues on any response and does not dismiss
            // progress.
            0 -> {
                // On a StringTriple result the token and its footer are saved before the key
                // lookup below runs.
                if (response is SuccessResult) {
                    val data = response.data
                    if (data is StringTriple) {
                        SessionManager.savePreLoginToken(data)
                        val data2 = response.data
                        SessionManager.saveEncryptionKey((data2).footer)
                    }

                }
                // Uses ENC_KEY for a valid session and PRELOGIN_ENC_KEY otherwise; this key both
                // encrypts the query and goes to downloadFile.
                val securePD =
                    if (SessionManager.isSessionValid())
                        PreferenceHelper.getSecurePreference("ENC_KEY", "")
                    else
                        PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")

                val accountNo = SessionManager.getServiceAddress()?.accountNumber
                // Converts the date from the app's display format to MM/dd/yyyy before it enters
                // the query.
                val valueOf = reformatDate(
                    target as String, AppUtils.getDateFormat(), "MM/dd/yyyy", false
                )

                // For account A1, date D and user U1 the query reads
                // AccountNo=A1&BillingDate=D&UserId=U1&ctype=inline.
                val stringBuilder = StringBuilder()
                stringBuilder.append("AccountNo=")
                stringBuilder.append(accountNo)
                stringBuilder.append("&")
                stringBuilder.append("BillingDate=")
                stringBuilder.append(valueOf)
                stringBuilder.append("&")
                stringBuilder.append("UserId=")
                stringBuilder.append(SessionManager.getServiceAddress()?.userID)
                stringBuilder.append("&")
                stringBuilder.append("ctype=inline")
                val strParams = stringBuilder.toString()

                // Encrypts the whole query with the hex-decoded key and the hex-decoded STATIC_IV,
                // returning Base64 text.
                val encryptedText = CryptoJsonHelper.encryptToBase64(
                    strParams,
                    CryptoJsonHelper.hexToBytes(securePD),
                    CryptoJsonHelper.hexToBytes(AppConfig.STATIC_IV)
                )

                val encryptedString: String? = StringUtils2.replaceChars(encryptedText, '\n', '\r')
                val utilityData = UtilityDataProvider.getUtilityData()

                // The link is the trimmed pdfBillUrl followed by ?EncQuery=<encrypted
                // text>&EncpdfType=1.
                val pdfUrl = "${utilityData?.pdfBillUrl.trimOrEmpty().trimOrEmpty()}?EncQuery=$encryptedString&EncpdfType=1"
                com.braintreepayments.api.k_2.i("pdf url", pdfUrl)

                val fragment = extra as BaseFragment
                // Downloads through the fragment's activity, titled with the localized View Full
                // Bill label.
                AppUtils.downloadFile(fragment.requireActivity(), pdfUrl, fragment.getLocalizedString(R.string.ML_BILLING_Lbl_ViewFullBill), securePD)
            }
            // Payment locations: after the token refresh, the stored event name in the
            // ErrorDetails title is replayed.
            1 -> {
                val _this = target as PaymentLocationContainerFragment
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)
                            _this.onPaymentLocationEvent((extra as ErrorDetails).title)
                        }
                    }
                }
            }

            // On success, starts LoginActivity with NEW_TASK and CLEAR_TASK so the existing task
            // is cleared, then finishes the calling activity; other responses only dismiss
            // progress.
            2 -> {
                dismissProgress()
                if (response is SuccessResult) {
                    val context = extra as Activity
                    val loginIntent = LoginActivity.newIntent(context, null)
                    loginIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    context.startActivity(loginIntent)
                    context.finish()
                }
            }

            /* WaysToSave */
            3 -> {
                val fragment = target as WaysToSaveDetailFragment2
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)
                            // Resumes the interrupted action by its tag: ADD_SAVING_TIP calls
                            // enrollProgram, UNENROLL_EFFICIENCY calls unenrollProgram,
                            // LIKE_EFFICIENCY calls enrollWithAddress and VIEW_EFFICIENCY calls
                            // loadDetails. Any other tag does nothing beyond saving the token.
                            when ((extra as ErrorDetails).title) {

                                "ADD_SAVING_TIP" ->
                                    fragment.enrollProgram()

                                "UNENROLL_EFFICIENCY" ->
                                    fragment.unenrollProgram()

                                "LIKE_EFFICIENCY" ->
                                    fragment.enrollWithAddress()

                                "VIEW_EFFICIENCY" ->
                                    fragment.loadDetails()
                            }
                        }
                    }
                }
            }

            /* WaysToSave */
            4 -> {
                val fragment = target as WaysToSaveFragment
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)

                            // GET_EFFICIENCY reloads the list, and ADD_SAVING_TIP repeats the tip
                            // request.
                            when ((extra as ErrorDetails).title) {

                                "GET_EFFICIENCY" ->
                                    fragment.loadWaysToSave()

                                "ADD_SAVING_TIP" -> {
                                    // Falls back to an empty account number and promotion id 0
                                    // when there is no service address or no selected way.
                                    fragment.viewModel.addSavingTip(SessionManager.getServiceAddress()?.defaultAccountNumber ?: "", fragment.selectedWay?.promotionId ?: 0)
                                }
                            }
                        }
                    }
                }
            }
            
            // Attachment image: response.data holds the encrypted value, target the Attachment and
            // extra the request holder with ivAttachment.
            5 -> {
                dismissProgress()
                if (response is SuccessResult) {
                    val encrypted = response.data as String
                    val attachment = target as Attachment
                    // Overwrites the attachment's fileName with the built image URL, so the
                    // Attachment keeps that URL afterwards.
                    attachment.fileName = (
                        AppUtils.buildImageUrl(
                            attachment.url,
                            "Notification",
                            encrypted
                        ).trimOrEmpty()
                    )
                    // AUTH_TOKEN is always sent, with the same session-dependent key choice as
                    // branch 0.
                    val hashMap = hashMapOf<String, Any>(
                        "AUTH_TOKEN" to if (SessionManager.isSessionValid())
                            PreferenceHelper.getSecurePreference("ENC_KEY", "")
                        else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    )
                    // UserId, AccountNumber and isMobile are added only for a valid session;
                    // pre-login requests carry AUTH_TOKEN alone.
                    if (SessionManager.isSessionValid()) {
                        hashMap["UserId"] = SessionManager.getEncryptedUserId()
                        hashMap["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
                        hashMap["isMobile"] = true
                    }
                    val img = extra as HttpRequestImpl
                    (img.ivAttachment as SCMImageView).f(
                        Uri.parse(attachment.fileName),
                        hashMap
                    )
                }
            }
            // Same restart-at-login handling as branch 2.
            6 -> {
                dismissProgress()
                if (response is SuccessResult) {
                    val context = extra as Activity
                    val loginIntent = LoginActivity.newIntent(context, null)
                    loginIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    context.startActivity(loginIntent)
                    context.finish()
                }
            }
            7 -> {
                // Saved services: after the token refresh, the stored tag goes to
                // handleRequestTag.
                val fragment = target as SavedServiceFragment
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)

                            fragment.handleRequestTag((extra as ErrorDetails).title)
                        }
                    }
                }
            }
            8 -> {
                // Only SERVICE_TRACKING_DETAILS_TAG triggers fetchTrackDetails; other tags do
                // nothing beyond saving the token.
                val fragment = target as TrackRequestDetailFragment
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)

                            when ((extra as ErrorDetails).title) {
                                "SERVICE_TRACKING_DETAILS_TAG" ->
                                    fragment.fetchTrackDetails()
                            }
                        }
                    }
                }
            }
            9 -> {
                // Same pattern as branch 7, for TrackRequestFragment.
                val fragment = target as TrackRequestFragment
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)

                            fragment.handleRequestTag((extra as ErrorDetails).title)
                        }
                    }
                }
            }
            10 -> {
                // After the token refresh, the stored tag goes to onApiResponse.
                val fragment = target as GarvaVioFragment
                dismissProgress()
                if (response is SuccessResult) {
                    when (botToken) {
                        "USERLOGIN_GETID" -> {
                            val data = response.data as StringTriple
                            SessionManager.savePreLoginToken(data)

                            fragment.onApiResponse((extra as ErrorDetails).title)
                        }
                    }
                }
            }
            // Saved-response attachment: unlike branch 5, it neither dismisses progress nor
            // changes the source object.
            11 -> {
                if (response is SuccessResult) {
                    val encrypted = response.data as String
                    val hashMap = hashMapOf<String, Any>(
                        "AUTH_TOKEN" to if (SessionManager.isSessionValid())
                            PreferenceHelper.getSecurePreference("ENC_KEY", "")
                        else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    )
                    if (SessionManager.isSessionValid()) {
                        hashMap["UserId"] = SessionManager.getEncryptedUserId()
                        hashMap["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
                        hashMap["isMobile"] = true
                    }
                    // A null SavedResponse or null text gives an empty path for the URL.
                    val text = (target as SavedResponse?)?.text.orEmpty()
                    val url = AppUtils.buildImageUrl(text, "Notification", encrypted).trimOrEmpty()
                    val holder = extra as AttachmentHolder
                    (holder.binding.ivAttachmentFile as SCMImageView).f(
                        Uri.parse(url),
                        hashMap
                    )
                }
            }
            else -> {
                // Any other type treats target as the raw attachment path and extra as a
                // DatePickerBinding; progress is not dismissed here either.
                if (response is SuccessResult) {
                    val encrypted: String = response.data as String
                    val hashMap = hashMapOf<String, Any>(
                        "AUTH_TOKEN" to if (SessionManager.isSessionValid())
                            PreferenceHelper.getSecurePreference("ENC_KEY", "")
                        else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    )
                    if (SessionManager.isSessionValid()) {
                        hashMap["UserId"] = SessionManager.getEncryptedUserId()
                        hashMap["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
                        hashMap["isMobile"] = true
                    }
                    val url = AppUtils.buildImageUrl(target as String, "Notification", encrypted).trimOrEmpty()
                    ((extra as DatePickerBinding).ivAttachmentFile as SCMImageView).f(
                        Uri.parse(url),
                        hashMap
                    )
                }
            }
        }
    }
}

/** The fixed IV (hex) the attachment query is encrypted with: the stored IV key. */
private val AppConfig.Companion.STATIC_IV: String
    get() = SecretKeys.primarySecret
