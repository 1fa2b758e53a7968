package adapterdelegates

import adapter.ListItem
import app.billing.AddressInfo

/**
 * One transaction row of the billing history's fourth tab.
 */
class DetailScreenController : ListItem {
    lateinit var addressInfo: AddressInfo
}
