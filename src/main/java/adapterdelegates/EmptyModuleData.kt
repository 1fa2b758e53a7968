/*
 * A list item with no data; every instance is equal to every other and all share hash code 0.
 */
package adapterdelegates

import adapter.ListItem

class EmptyModuleData : ListItem {

    override fun equals(other: Any?): Boolean = this === other || other is EmptyModuleData

    override fun hashCode(): Int = 0

    override fun toString(): String = "ModuleData(value=)"
}
