/*
 * Holds one string value, empty by default, as a list item.
 */
package adapterdelegates

import adapter.ListItem

data class ModuleData(val value: String = "") : ListItem
