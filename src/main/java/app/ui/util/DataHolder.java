package app.ui.util;

import app.data.DataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataHolder {
    /**
     * One static map shared by every instance. The constructor keeps the given list itself, not a
     * copy.
     */
    public static final HashMap CACHE = new HashMap();
    public final List items;
    public final DataRepository repository;
    /** The object a holder made with one value keeps, e.g. the autocomplete watcher. */
    public final Object data;

    public DataHolder(ArrayList items, DataRepository repository) {
        this.items = items;
        this.repository = repository;
        this.data = null;
    }

    public DataHolder(Object data) {
        this.items = null;
        this.repository = null;
        this.data = data;
    }
}
