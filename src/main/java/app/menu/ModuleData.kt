/*
 * Wraps one ScmMenuItem as a ListItem for the popup's adapter.
 */
package app.menu

import adapter.ListItem

internal data class ModuleData(val menuItem: ScmMenuItem) : ListItem
