package app.data.models;

import java.util.ArrayList;
import java.util.List;

import com.pelnelio.scm.module.services.model.SavedMapData;

public final class ItemList {
    /**
     * The saved forms of one GetSavedForms answer. Starts as an empty list, so a new instance
     * never holds a null list.
     */
    public List<SavedMapData> items = new ArrayList<>();
}
