/*
 * List item that holds a single data string, empty by default.
 */
package app.garvavio.module

import adapter.ListItem

data class ModuleData(var data: String = "") : ListItem
