package app.autocomplete;

import android.text.Editable;

/**
 * Callbacks from the watcher when the popup closes and when an item is picked.
 */
public interface AutocompleteListener {
    void onDismiss();

    /**
     * Called each time the popup is shown.
     */
    default void onPopupShown() {
    }
    
    /**
     * Receives the field's Editable and the item passed to select().
     */
    void replaceText(Editable editable, Object data);
}
