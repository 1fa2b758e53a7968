/*
 * Routes view-model results into ForgotUsernameFragment after dismissing progress: type 0 takes an
 * ID list, stores its first entry (or an empty string) and shows the terms sheet; other types take
 * a message and launch MFA.
 */
package login.help

import app.ui.util.AppUtils2

class UsernameHelpCallback(
    private val fragment: ForgotUsernameFragment,
    private val type: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when (type) {
            0 -> (p1 as ArrayList<String>).also {
                AppUtils2.dismissProgress()
                fragment.userId = it.firstOrNull() ?: ""
                fragment.showTermsBottomSheet()
            }

            else -> (p1 as String).let {
                AppUtils2.dismissProgress()
                fragment.launchMfaOtp(it)
            }
        }
    }
}
