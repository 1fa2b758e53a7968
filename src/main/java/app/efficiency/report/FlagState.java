/*
 * Text with enabled and visible flags; the text starts empty and both flags start false.
 */
package app.efficiency.report;

public final class FlagState {
    public String text = "";
    public boolean enabled;
    public boolean visible;
}
