/*
 * Callback for a list of items being loaded or cleared.
 */
package password;

import java.util.ArrayList;

public interface ItemsListener {
    void onItemsLoaded(ArrayList<?> Item);

    void onItemsCleared(ArrayList<?> Item);
}
