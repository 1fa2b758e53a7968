package app.efficiency.report;

import java.util.ArrayList;

/**
 * Strings and filters start null; active defaults to false.
 */
public final class SearchCriteria {
    public ArrayList<FieldState> filters;
    public String city;
    public String postcode;
    public String keyword;
    public String region;
    public boolean active;

    /** Whether the question must be answered before the survey is saved. */
    public boolean isActive() {
        return active;
    }
}
