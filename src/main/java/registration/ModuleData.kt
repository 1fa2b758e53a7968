package registration

import adapter.ListItem
import app.registration.RegistrationField

/**
 * Wraps one registration field as a list item; data is mutable.
 */
data class ModuleData(var data: RegistrationField):ListItem   {
    /** An empty row whose field is assigned afterwards. */
    constructor() : this(RegistrationField())
}
