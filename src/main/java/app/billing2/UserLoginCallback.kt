package app.billing2

import api.model.ApiResponse
import api.model.SuccessResult
import app.model.StringTriple
import app.ui.BaseFragment.Companion.pendingRequestTag as lastErrorCode
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import pinning.ResultCallback

/**
 * After a 401 the pre-login id is fetched again; once it is saved, the call named by
 * lastErrorCode is repeated. Kind 0 is PayBillFragment, any other kind PrePayBillStepOneFragment.
 */
class UserLoginCallback(private val fragment: Any, private val kind: Int) : ResultCallback {

    override fun onResult(tag: String?, result: ApiResponse?) {
        AppUtils2.dismissProgress()
        if (result is SuccessResult && tag == "USERLOGIN_GETID") {
            val data = result.data
            if (data is StringTriple) {
                SessionManager.savePreLoginToken(data)
                SessionManager.saveEncryptionKey(data.footer)
            }
            when (kind) {
                0 -> (fragment as PayBillFragment).onTagResult(lastErrorCode)
                else -> (fragment as PrePayBillStepOneFragment).onBillingAuthResult(lastErrorCode)
            }
        }
    }
}
