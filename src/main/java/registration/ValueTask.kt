package registration

import app.registration.RegistrationField

/**
 * A pending update of a registration field, handed to the row that applies it.
 */
interface ValueTask {
    /**
     * The verification channel row reports its choice: [type] 2 is email, 1 is phone, and
     * [isCheckChanged] is the terms box. [isStatusField] is set when the terms link was tapped.
     */
    fun onEmailOrPhoneNumberSelected(
        registrationData: RegistrationField,
        type: Int,
        isCheckChanged: Boolean,
        isStatusField: Boolean = false
    )
}
