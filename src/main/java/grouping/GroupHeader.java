package grouping;

/**
 * Head of an item group: its label and the start date of the period; both start null.
 */
public final class GroupHeader {
    public String label;
    public String startDate;
}
