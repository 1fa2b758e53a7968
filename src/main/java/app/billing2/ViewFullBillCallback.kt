/*
 * Handles the response to the id request and opens the full bill. It dismisses the progress
 * indicator and stores the token and encryption key from a successful StringTriple result. It then
 * builds a query from the account number, bill date and user id, encrypts it, and appends it to
 * the PDF bill URL before handing that URL to AppUtils.downloadFile. The key read back from secure
 * preferences is used both for the encryption and for the download call. The two mode branches run
 * the same steps.
 */
package app.billing2

import api.model.ApiResponse
import api.model.SuccessResult
import app.cache.sync.UtilityDataProvider
import app.config3.PreferenceHelper
import app.config3.SecretKeys as Secrets
import app.billing5.CryptoJsonHelper
import app.model.StringTriple
import pinning.ResultCallback
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.reformatDate
import app.ui.util.trimOrEmpty
import app.util.StringUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity

/**
 * mode only picks a branch, and both branches give the same result.
 */
class ViewFullBillCallback(
    private val activity: BillingSummaryActivity,
    private val mode: Int
) : ResultCallback {
    override fun onResult(apiName: String?, result: ApiResponse?) {
        when (mode) {
            0 -> {
                // ViewFullBill
                AppUtils2.dismissProgress()

                // A token is saved only when the response is a success carrying StringTriple
                // data. ENC_KEY is read after this step in either case.
                if (result is SuccessResult) {
                    val tokenId = result.data
                    if (tokenId is StringTriple) {
                        SessionManager.savePreLoginToken(tokenId)
                        SessionManager.saveEncryptionKey(
                            tokenId.footer
                        )
                    }
                }

                // The key is read from secure storage rather than from tokenId.footer, so when no
                // StringTriple arrives, whatever value is already held under ENC_KEY is used.
                val key = PreferenceHelper.getSecurePreference<String>(
                    "ENC_KEY", ""
                )
                // trimOrEmpty receives null when there is no utility data or no pdfBillUrl.
                val url: String = trimOrEmpty(UtilityDataProvider.getUtilityData()?.pdfBillUrl)
                val enctype = "1"
                val accountNo = SessionManager.getServiceAddress()?.accountNumber
                // Converts the bill date from the pattern yyyy-MM-dd'T'HH:mm:ss to MM/dd/yyyy.
                val billingDate = reformatDate(
                    activity.billDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy", false
                )
                val userId = SessionManager.getServiceAddress()?.userID
                // With account 123 and user 7 this gives
                // "AccountNo=123&BillingDate=<date>&UserId=7&ctype=inline". A null account or user
                // id is written as the text "null" by Kotlin string templates and concatenation.
                val stringBuilder =
                    "AccountNo=$accountNo&BillingDate=$billingDate&UserId=" +
                        userId +
                        "&ctype=inline"
                // Both the stored key and Secrets.primarySecret are converted from hex to bytes
                // before encryption, and the result comes back as a Base64 string.
                val encryptedString: String = CryptoJsonHelper.encryptToBase64(
                    stringBuilder,
                    CryptoJsonHelper.hexToBytes(key),
                    CryptoJsonHelper.hexToBytes(Secrets.primarySecret)
                )
                // Newlines in the Base64 text are replaced by carriage returns through
                // StringUtils2.replaceChars. The final form is
                // "<url>?EncQuery=<cipher>&EncpdfType=1".
                val videoUrl = url +
                        "?EncQuery=" + StringUtils2.replaceChars(encryptedString, '\n', '\r') +
                        "&EncpdfType=" + enctype

                // Besides the URL, downloadFile receives the localized ViewFullBill label and the
                // same key used for encryption.
                AppUtils.downloadFile(
                    activity,
                    videoUrl,
                    activity.getLocalizedString(R.string.ML_BILLING_Lbl_ViewFullBill),
                    key,
                )
            }

            else -> {
                // ViewFullBill
                AppUtils2.dismissProgress()

                // These are the same steps as the mode 0 branch: a token and key are saved only
                // for a successful StringTriple result.
                if (result is SuccessResult) {
                    val tokenId = result.data
                    if (tokenId is StringTriple) {
                        SessionManager.savePreLoginToken(tokenId)
                        SessionManager.saveEncryptionKey(
                            tokenId.footer
                        )
                    }
                }

                val key = PreferenceHelper.getSecurePreference<String>(
                    "ENC_KEY", ""
                )
                val url: String = trimOrEmpty(UtilityDataProvider.getUtilityData()?.pdfBillUrl)
                val enctype = "1"
                val accountNo = SessionManager.getServiceAddress()?.accountNumber
                val billingDate = reformatDate(
                    activity.billDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy", false
                )
                val userId = SessionManager.getServiceAddress()?.userID
                val stringBuilder =
                    "AccountNo=$accountNo&BillingDate=$billingDate&UserId=" +
                        userId +
                        "&ctype=inline"
                val encryptedString: String = CryptoJsonHelper.encryptToBase64(
                    stringBuilder,
                    CryptoJsonHelper.hexToBytes(key),
                    CryptoJsonHelper.hexToBytes(Secrets.primarySecret)
                )
                val videoUrl = url +
                        "?EncQuery=" + StringUtils2.replaceChars(encryptedString, '\n', '\r') +
                        "&EncpdfType=" + enctype

                AppUtils.downloadFile(
                    activity,
                    videoUrl,
                    activity.getLocalizedString(R.string.ML_BILLING_Lbl_ViewFullBill),
                    key,
                )
            }
        }
    }
}
