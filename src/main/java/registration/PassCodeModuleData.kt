/*
 * Pairs a registration field with an IndexedValueAction as a list item.
 */
package registration

import adapter.ListItem
import login.help.IndexedValueAction
import app.registration.RegistrationField

/**
 * Equality needs both the field and the listener to match. The hash is 31 × field hash + listener
 * hash, so hashes 2 and 5 give 67.
 */
class PassCodeModuleData constructor(
    val data: RegistrationField,
    val passCodeListener: IndexedValueAction
) : ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PassCodeModuleData) return false

        if (data != other.data) return false
        if (passCodeListener != other.passCodeListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + passCodeListener.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModuleData(data=$data, passCodeListener=$passCodeListener)"
    }
}
