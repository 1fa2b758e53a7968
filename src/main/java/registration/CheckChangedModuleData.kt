package registration

import app.registration.RegistrationField
import app.registration3.RegistrationFlow

/**
 * Row data holding a field and an optional check-change listener that may be null.
 */
data class CheckChangedModuleData(
    var registrationData: RegistrationField,
    var onCheckChangedListener: RegistrationFlow?
) {
    /** An empty row whose field and listener are assigned afterwards. */
    constructor() : this(RegistrationField(), null)
}
