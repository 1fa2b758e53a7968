/*
 * One name with its string value; both fields start null.
 */
package app.efficiency.report;

public final class NamedValue {
    public String name;
    public String value;
}
