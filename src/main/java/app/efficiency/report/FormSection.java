package app.efficiency.report;

import java.util.ArrayList;

import values.DateValue;

/**
 * Title, texts, a date range and an untyped item list; all start null.
 */
public final class FormSection {

    public String description;
    public String subtitle;
    public DateValue startDate;
    public DateValue endDate;

    public String title;

    public ArrayList<DrEvent> items;

    /** The campaign's dates as shown; null until the server sends them. */
    public FlagState dateRange;
}
