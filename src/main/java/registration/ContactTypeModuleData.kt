/*
 * Wraps one registration field as a list item that the contact type delegate recognises. Equality
 * and hash follow only the field.
 */
package registration

import adapter.ListItem
import app.registration.RegistrationField

class ContactTypeModuleData : ListItem {
    /**
     * Must be set before equals, hashCode or binding read it.
     */
    lateinit var data: RegistrationField

    /** The same field as [data]. */
    val registrationData: RegistrationField
        get() = data

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactTypeModuleData) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(data=$data)"
    }
}
