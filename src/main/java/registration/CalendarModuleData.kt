package registration

import androidx.fragment.app.FragmentManager
import app.registration.RegistrationField

/**
 * Row item for a date entry; a click opens the date picker on [fragmentManager].
 */
data class CalendarModuleData(
    var registrationData: RegistrationField,
    var fragmentManager: FragmentManager
)
