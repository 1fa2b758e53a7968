/*
 * Two strings, first and second, both starting empty rather than null.
 */
package app.efficiency.report;

public final class LabelPair {
    public String first = "";
    public String second = "";
}
