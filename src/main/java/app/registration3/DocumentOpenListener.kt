/*
 * Handles the result of a file request in one of two modes, fixed by which public constructor
 * built the listener: kind 0 serves a registration field and kind 1 serves an attachment-type
 * helper. The private constructor stores owner, data and handler as Any?, so each branch casts
 * them back to the types its constructor accepted. A listener built one way must therefore never
 * reach the other branch. Both branches hide the progress indicator first and act only on a
 * SuccessResult whose data is a String, which is used as the server-side file reference.
 */
package app.registration3

import app.billing5.AppHelper
import api.model.ApiResponse
import api.model.SuccessResult
import pinning.ResultCallback
import app.config3.PreferenceHelper
import app.dynamicform.FormDialogHelper
import app.menu.ScmMenuItem
import app.model3.Attachment
import app.registration.RegistrationField
import app.adapters.AttachmentTypeHelper
import app.ui.util.AppUtils
import app.params.CommonUtils
import app.ui.util.SessionManager
import app.ui.util.urlEncode
import com.braintreepayments.api.k_2
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity

class DocumentOpenListener private constructor(
    private val kind: Int,
    private val fileName: String,
    private val owner: Any?,
    private val data: Any?,
    private val handler: Any?,
) :
    ResultCallback {

    /**
     * Kind 1: data is the raw file name, used both for the attachment-type lookup and for building
     * the URL.
     */
    constructor(fileName: String, owner: AttachmentTypeHelper, data: String, handler: FormDialogHelper) :
        this(1, fileName, owner, data, handler)

    /**
     * Kind 0: the handler's label becomes the browser title when the file is not a PDF.
     */
    constructor(owner: RegistrationFragment, fileName: String, data: RegistrationField, handler: ScmMenuItem) :
        this(0, fileName, owner, data, handler)

    override fun onResult(key: String, r: ApiResponse) {
        when (kind) {
            0 -> {
                val fragment = owner as RegistrationFragment
                AppUtils.dismissProgress()

                if (r is SuccessResult) {
                    val fileNu = r.data as String
                    val url = AppUtils.buildImageUrl(fileName, "Registration", fileNu)
                    // PDF files are downloaded with a key read from secure preferences, while any
                    // other file type opens in the browser through AppHelper.
                    if (fileName.endsWith(".pdf")) {
                        // The preference name depends on whether the session logged in with OTP,
                        // and an absent entry yields the default "".
                        val key : String = if (SessionManager.isLoginWithOtp()) {
                            PreferenceHelper.getSecurePreference("ENC_KEY", "")
                        } else {
                            PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                        }

                        AppUtils.downloadFile(fragment.requireContext(), url,
                            (data as RegistrationField).value, key)

                    } else {
                        val attachment = Attachment()
                        attachment.url = (handler as ScmMenuItem).label
                        attachment.fileName = url
                        attachment.mediaType = 1
                        k_2.m("RegistrationStep1Fragment", url)
                        AppHelper.openBrowser(
                            fragment.requireActivity(), url, handler.label,
                            true, true
                        )
                    }
                }
            }
            else -> {
                AppUtils.dismissProgress()
                if (r is SuccessResult) {
                    val response = r.data as String
                    val attachment = Attachment()
                    attachment.uri = null
                    attachment.url = fileName
                    val mediaType = AttachmentTypeHelper.getAttachmentType(data as String)
                    attachment.mediaType = mediaType
                    attachment.fileName =
                        AppUtils.buildImageUrl(data, "Notification", response).urlEncode()

                    (handler as FormDialogHelper).showFailure(attachment)
                }
            }
        }
    }
}
