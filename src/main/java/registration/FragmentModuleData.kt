/*
 * Pairs a registration field with a FragmentManager as one mutable data row.
 */
package registration

import androidx.fragment.app.FragmentManager
import app.registration.RegistrationField

data class FragmentModuleData(
    var registrationData: RegistrationField,
    var fragmentManager: FragmentManager
)
