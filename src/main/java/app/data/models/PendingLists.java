/*
 * Holds two final lists: an untyped pending list and completed RecordData entries.
 */
package app.data.models;

import java.util.ArrayList;

public final class PendingLists {
    public final ArrayList pending = new ArrayList();
    public final ArrayList<RecordData> completed = new ArrayList<>();
}
