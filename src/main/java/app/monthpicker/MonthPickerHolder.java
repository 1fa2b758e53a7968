/*
 * Keeps a final reference to the MonthPicker view passed in when the holder is created.
 */
package app.monthpicker;

import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker;

public final class MonthPickerHolder {
    public final MonthPicker monthPicker;

    public MonthPickerHolder(MonthPicker monthPicker) {
        this.monthPicker = monthPicker;
    }
}
