/*
 * Mutable state of one form field: its name, value, hint and required flag.
 */
package app.efficiency.report;

public final class FieldState {
    public String name;
    public String value;
    public String hint;
    public boolean required;
}
