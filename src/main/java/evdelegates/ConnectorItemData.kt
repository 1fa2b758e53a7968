package evdelegates

import adapter.ListItem
import evmodel.ConnectorType

/**
 * List item of one connector row of a station.
 */
class ConnectorItemData : ListItem {
    lateinit var connector: ConnectorType
}
