package app.account2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so elements in both lists must be serializable too.
 */
public final class SavedLists implements Serializable {
    public ArrayList entries;
    public ArrayList items;
}
