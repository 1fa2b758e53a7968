package app.data.models;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    /**
     * Starts as an empty list, so a new instance never holds a null list.
     */
    public List items = new ArrayList();
}
