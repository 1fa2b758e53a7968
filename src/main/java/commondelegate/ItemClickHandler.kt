package commondelegate

/**
 * Listener the simple title rows hand to their click dispatcher together with the tapped item.
 */
interface ItemClickHandler
