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

    // A survey question: keyword is its id, filters its options, and the texts are tried in the
    // order primary, secondary, default.
    public String getPrimaryText() {
        return city;
    }

    public String getSecondaryText() {
        return region;
    }

    public String getDefaultText() {
        return postcode;
    }

    public ArrayList getOptions() {
        return filters;
    }
}
