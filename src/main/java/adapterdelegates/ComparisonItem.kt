package adapterdelegates

import adapter.ListItem

/**
 * The usage comparison line under the bill usage chart: its text and its up/down icon glyph.
 */
class ComparisonItem(val text: String, val icon: String) : ListItem
