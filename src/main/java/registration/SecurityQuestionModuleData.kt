package registration

import app.registration.RegistrationField

/**
 * Row item for a security question entry; the delegate selects rows by this type.
 */
data class SecurityQuestionModuleData(
    @JvmField
    var registrationData: RegistrationField
) {
    /** An empty row whose field is assigned afterwards. */
    constructor() : this(RegistrationField())
}
