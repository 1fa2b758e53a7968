package app.altaza

import compareview.CompareCallback

/**
 * Listener of the usage history compare cards ("Compare with me", "Compare with Neighbours");
 * handing it to ModuleAdapterDelegate registers the compare card delegate.
 */
class ButtonClickListener : CompareCallback
