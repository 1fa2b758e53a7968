/*
 * Wraps one KeyValueInfo as a payment history list item.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.KeyValueInfo

data class PaymentHistoryModuleData(
    val keyValueInfo: KeyValueInfo) : ListItem
