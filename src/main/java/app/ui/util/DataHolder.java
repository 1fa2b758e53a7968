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

    public DataHolder(ArrayList items, DataRepository repository) {
        this.items = items;
        this.repository = repository;
    }
}
