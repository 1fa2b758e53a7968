/*
 * Holds one raw ArrayList of entries in a final field set by the constructor.
 */
package app.model2;

import java.util.ArrayList;

public final class EntryList {

    public final ArrayList entries;

    public EntryList(ArrayList entries) {
        this.entries = entries;
    }
}
