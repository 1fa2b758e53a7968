/*
 * Serializable holder of visibility and enabled flags, a start and end hour and minute, and a
 * selection flag.
 */
package app.account2;

public final class DisplaySettings implements java.io.Serializable {
    public boolean visible;
    public boolean enabled;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public boolean selected;
}
