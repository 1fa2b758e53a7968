/*
 * Pairs a registration field with a FootprintCallback as a list item.
 */
package registration

import adapter.ListItem
import app.footprint.FootprintCallback
import app.registration.RegistrationField

class RadioModuleData constructor(
    val data: RegistrationField,
    val onRadioGroupSelectionChanged: FootprintCallback
) : ListItem {

    /**
     * Equal only when the field and the callback both match. The same field with another callback
     * instance counts as a different item, unless the callback defines its own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadioModuleData) return false

        if (data != other.data) return false
        if (onRadioGroupSelectionChanged != other.onRadioGroupSelectionChanged) return false

        return true
    }

    /**
     * Combines the hashes as 31 × field hash + callback hash, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + onRadioGroupSelectionChanged.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModuleData(data=${data}, onRadioGroupSelectionChanged=${onRadioGroupSelectionChanged})"
    }
}
