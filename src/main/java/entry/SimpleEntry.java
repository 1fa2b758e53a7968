package entry;

/**
 * An entry known by its text and its kind: 2 geo, 3 label, 7 title.
 */
public final class SimpleEntry implements Entry {
    public final String value;
    public final int kind;

    public SimpleEntry(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
