/*
 * Wraps one GarvaVioField so it can sit in ListItem lists.
 */
package app.adapters

import adapter.ListItem
import app.form.GarvaVioField

data class ModuleData(var data: GarvaVioField) : ListItem
