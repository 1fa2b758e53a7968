/*
 * Wraps one Location2 so it can be held in ListItem lists.
 */
package app.module.view

import adapter.ListItem
import app.location.Location2

data class ModuleData(
    val data: Location2
) : ListItem
