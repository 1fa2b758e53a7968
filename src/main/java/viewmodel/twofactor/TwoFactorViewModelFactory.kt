/*
 * Builds a client for a lazy provider: delegate 0 gives UserSettingsApiClient, any other value
 * gives TwoFactorApi.
 */
package viewmodel.twofactor

import api.login.UserSettingsApiClient
import api.otp.TwoFactorApi

class TwoFactorViewModelFactory(
    private val viewModel: TwoFactorViewModel,
    private val delegate: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (delegate) {
            0 -> UserSettingsApiClient(viewModel)
            else -> TwoFactorApi(viewModel)
        }
    }
}
