package app.drawable;

import java.util.ArrayList;

import entry.Entry;
import entry.SimpleEntry;

public final class EntryList {
    /**
     * A raw list; getEntries casts every element to Entry, so only Entry instances may be added.
     */
    public final ArrayList entries;

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes show up here.
     */
    public EntryList(ArrayList entries) {
        this.entries = entries;
    }

    /**
     * Keeps the caller's list itself when it is an ArrayList; any other list is copied.
     */
    public EntryList(java.util.List<?> entries) {
        this.entries = entries instanceof ArrayList ? (ArrayList) entries : new ArrayList(entries);
    }

    /**
     * The groups, each a ChartBarCollection, under the name the level-pay labels read.
     */
    public java.util.List<app.model2.ChartBarCollection> getDataSets() {
        return (java.util.List<app.model2.ChartBarCollection>) entries;
    }

    public EntryList() {
        this.entries = new ArrayList();
    }

    public Entry[] getEntries() {
        Entry[] arr = new Entry[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            arr[i] = (Entry) entries.get(i);
        }
        return arr;
    }

    public void addTitleEntry(String titleEntry) {
        this.entries.add(new SimpleEntry(titleEntry, 7));
    }

    public void addGeoEntry() {
        this.entries.add(new SimpleEntry("geo", 2));
    }

    public void addLabelEntry(String s) {
        this.entries.add(new SimpleEntry(s, 3));
    }

    /**
     * Only 2 presizes the list to 20 slots; every other value, 1 included, gets the default
     * capacity.
     */
    public EntryList(int capacity) {
        if (capacity != 1) {
            if (capacity != 2) {
                this.entries = new ArrayList();
            } else {
                this.entries = new ArrayList(20);
            }
        } else {
            this.entries = new ArrayList();
        }
    }

    /**
     * The list itself, for callers that add whole sets of bars to it.
     */
    public ArrayList getSets() {
        return entries;
    }

}
