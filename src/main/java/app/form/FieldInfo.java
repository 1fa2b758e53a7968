/*
 * Holds a label, a count and a value, starting as empty strings and zero.
 */
package app.form;

public final class FieldInfo {
    public String label;
    public int count;
    public String value;

    public FieldInfo() {
        count = 0;
        label = "";
        value = "";
    }
}
