/*
 * Callback interface with one method that receives a loaded, raw-typed ArrayList of items.
 */
package app.callbacks3;

import java.util.ArrayList;

public interface ResultCallback {

    void onItemsLoaded(ArrayList items);
}
