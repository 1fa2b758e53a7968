package app.ui.util;

import android.app.Activity;
import android.graphics.Bitmap;
import app.data.DataRepository;

import java.lang.ref.WeakReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataHolder {
    /**
     * One static map shared by every instance. The constructor keeps the given list itself, not a
     * copy.
     */
    public static final HashMap<String, Bitmap> CACHE = new HashMap<>();
    public final List items;
    public final DataRepository repository;
    /** The object a holder made with one value keeps, e.g. the autocomplete watcher. */
    public final Object data;
    /** The activity a share runs from; cleared once the share is tried. */
    public WeakReference<Activity> activityRef;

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

    public DataHolder(Activity activity) {
        this((Object) activity);
        this.activityRef = new WeakReference<>(activity);
    }
}
