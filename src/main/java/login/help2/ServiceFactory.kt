/*
 * Builds the API object for a LoginHelpViewModel: kind 0 gives a ViewBinderPresenter, any other
 * kind a TwoFactorApi.
 */
package login.help2

import api.otp.TwoFactorApi
import app.presenter.ViewBinderPresenter

class ServiceFactory(val owner: LoginHelpViewModel, val kind: Int) : kotlin.Function0<Any> {
    override operator fun invoke(): Any {
        var kind1: Int = this.kind
        return (if (kind1 == 0) ViewBinderPresenter(this.owner) else TwoFactorApi(this.owner)) as Any
    }
}
