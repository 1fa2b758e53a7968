/*
 * OnMonthClickListener implementation holding the MonthAdapter it receives at construction.
 */
package app.monthpicker;

public final class MonthPickerPresenter implements OnMonthClickListener {
    public final MonthAdapter adapter;

    public MonthPickerPresenter(MonthAdapter adapter) {
        this.adapter = adapter;
    }
}
