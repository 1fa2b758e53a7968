package adapterdelegates;

import adapter.ListItem;

/**
 * Declares no methods, so concrete subclasses must still implement everything ListItem requires.
 */
public abstract class BaseViewHolder implements ListItem {
}
