package adapterdelegates;

import adapter.ListItem;

/**
 * Declares no methods, so concrete subclasses must still implement everything ListItem requires.
 */
public abstract class BaseViewHolder implements ListItem {
    /**
     * The option's label and id: the row shows the label, and a click needs both.
     */
    public String label;
    public String optionId;
}
