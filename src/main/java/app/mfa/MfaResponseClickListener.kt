/*
 * Click handler for retry and close buttons on an error raised by MfaStep1Fragment. The error's
 * title names the failed request, and the type decides whether to retry it or close the screen.
 */
package app.mfa

import android.view.View
import api.base.ErrorDetails

class MfaResponseClickListener private constructor(
    private val owner: MfaStep1Fragment,
    private val actionError: ErrorDetails,
    private val type: Int
) : View.OnClickListener {

    /**
     * The two public constructors differ only in argument order. Owner first gives type 0 (retry),
     * and error first gives type 1 (close).
     */
    constructor(owner: MfaStep1Fragment, actionError: ErrorDetails) : this(owner, actionError, 0)

    constructor(actionError: ErrorDetails, owner: MfaStep1Fragment) : this(owner, actionError, 1)

    override fun onClick(v: View?) {
        when (type) {
            // A retry reloads the two-factor data or resubmits the OTP request. Any other title
            // does nothing.
            0 -> when (actionError.title) {
                "GetUserTwoFactorAuthentication" -> {
                    owner.loadUserTwoFactorAuth()
                }
                "CreateUserTwoFactorAuthenticationToken" -> {
                    owner.mfaData?.let {
                        // Resubmitting is skipped while mfaData is null.
                        owner.submitOtpRequest()
                    }
                }
            }
            else -> if (actionError.title == "GetUserTwoFactorAuthentication"
                || actionError.title == "UserTwoFactorLinkAccount"
            ) {
                owner.requireActivity().finish()
            }
        }
    }
}
