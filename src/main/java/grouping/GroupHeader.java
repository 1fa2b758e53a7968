package grouping;

/**
 * Head of an item group: its label and the start date of the period; both start null.
 */
public final class GroupHeader {
    public String label;
    public String startDate;

    /** The label, read as the header's text. */
    public String getText() {
        return label;
    }
}
