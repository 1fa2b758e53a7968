package commonview

/**
 * Listener type of the simple title rows; passing one to ModuleAdapterDelegate selects that row
 * kind.
 */
interface SimpleListCallback
