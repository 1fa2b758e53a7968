/*
 * A day cell with a fixed index, text and hint that start empty, an optional date and a selection
 * flag.
 */
package app.model2;

import java.util.Date;

public final class CalendarDay {
    public final int dayIndex;
    public String text;
    public String hint;
    public Date date;
    public boolean selected;

    public CalendarDay(int dayIndex) {
        this.dayIndex = dayIndex;
        this.text = "";
        this.hint = "";
    }
}
