/*
 * Immutable row pairing a registration field, its ValueTask callback and an OTP mode string.
 */
package registration

import app.registration.RegistrationField

data class OtpModuleData(
    val registrationData: RegistrationField,
    val onEmailOrPhoneNumberSelection: ValueTask,
    val otpModeForRegistration: String
)
