/*
 * A label with its text, both null until assigned.
 */
package app.efficiency.report;

public final class TitledText {
    public String label;
    public String text;
}
