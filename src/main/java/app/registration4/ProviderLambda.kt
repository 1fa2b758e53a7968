/*
 * A no-argument function that creates one API client for a RegistrationViewModel, chosen by kind:
 * 0 gives two-factor, 1 gives profile, and any other value gives single-page registration.
 */
package app.registration4

import app.account.request.ProfileApi
import api.otp.TwoFactorApi
import app.registration2.SinglePageRegistrationApi
import kotlin.jvm.internal.Lambda

class ProviderLambda(
    private val owner: RegistrationViewModel,
    private val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> TwoFactorApi(owner)
            1 -> ProfileApi(owner)
            else -> SinglePageRegistrationApi(owner)
        }
    }
}
