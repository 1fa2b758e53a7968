/*
 * Wraps one PaymentLocation as a list item, and toString prints it as ModuleData.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.PaymentLocation

data class DataModuleData(
    val data: PaymentLocation
) : ListItem {
    override fun toString(): String = "ModuleData(data=$data)"
}
