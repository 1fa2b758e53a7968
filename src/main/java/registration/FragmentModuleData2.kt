/*
 * Wraps a registration field and a fragment manager as a list item, and exposes the field's parsed
 * registration info. Equality and hash combine both values.
 */
package registration

import adapter.ListItem
import androidx.fragment.app.FragmentManager
import app.registration.PhoneNumberData
import app.registration.RegistrationField
import util.parseRegistrationInfo

class FragmentModuleData2 : ListItem {
    lateinit var data: RegistrationField
    lateinit var fragmentManager: FragmentManager

    /**
     * Calls parseRegistrationInfo on every read. Edits to the returned object persist only when
     * they are saved back to the field.
     */
    val formState: PhoneNumberData
        get() = data.parseRegistrationInfo()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FragmentModuleData2) return false

        if (data != other.data) return false
        if (fragmentManager != other.fragmentManager) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + fragmentManager.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModuleData(data=$data, fragmentManager=$fragmentManager)"
    }
}
