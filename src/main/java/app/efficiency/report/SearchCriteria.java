package app.efficiency.report;

import java.util.ArrayList;

/**
 * Strings and filters start null; active defaults to false.
 */
public final class SearchCriteria {
    public ArrayList filters;
    public String city;
    public String postcode;
    public String keyword;
    public String region;
    public boolean active;
}
