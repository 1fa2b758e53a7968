/*
 * Wraps a DetailRow so AddressDetailItemDelegate can recognise its entries.
 */
package app.switchaccount.delegate

import accountdetail.DetailRow
import adapter.ListItem

data class ModuleData(val data: DetailRow) : ListItem
