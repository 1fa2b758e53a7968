package nav

/**
 * Told when a bottom navigation item is tapped; returning true marks the item selected.
 */
interface OnItemSelectedListener {
    fun onItemSelected(item: NavItemData): Boolean
}
