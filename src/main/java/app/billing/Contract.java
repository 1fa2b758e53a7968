package app.billing;

/**
 * Value, id, label and unit as strings. All may be null.
 */
public final class Contract {

    public String value;
    public String id;
    public String label;
    public String unit;
}
