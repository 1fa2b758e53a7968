/*
 * List item that wraps one string. Equality and hash follow data, so using them before data is set
 * throws. toString builds its text through StringUtils.wrapText.
 */
package app.module.menu

import adapter.ListItem
import app.util.StringUtils

class ModuleNameData : ListItem {

    lateinit var data: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModuleNameData)return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return StringUtils.wrapText(StringBuilder("ModuleData(data="), data, ")")
    }
}
