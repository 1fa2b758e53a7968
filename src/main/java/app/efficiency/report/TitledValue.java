/*
 * A title with its content string, both null until assigned.
 */
package app.efficiency.report;

public final class TitledValue {
    public String title;
    public String content;
}
