package app.model2;

import java.util.ArrayList;

/**
 * All three lists start null; create them before adding items.
 */
public final class TimelineGroups {
    public ArrayList groups;
    public ArrayList dates;
    public ArrayList series;
}
