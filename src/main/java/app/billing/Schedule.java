package app.billing;

import java.util.ArrayList;

/**
 * Two raw lists, both null until assigned.
 */
public final class Schedule {

    public ArrayList<BillHistoryRecord> summaries;
    public ArrayList<BillHistoryRecord> entries;

    /** The bills of the schedule, as the bill comparison reads them. */
    public ArrayList<BillHistoryRecord> getBills() {
        return entries;
    }
}
