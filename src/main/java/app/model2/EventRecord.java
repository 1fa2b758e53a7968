package app.model2;

import java.util.Date;

import app.chooser.OptionItem;

/**
 * No initializers: dates, strings and owner start null.
 */
public final class EventRecord {
    public Date dueDate;
    public boolean allDay;
    public Date startDate;
    public Date endDate;
    public OptionItem owner;
    public String title;
    public String location;
    public boolean completed;
    public boolean reminder;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    // The usage screens read the same record under their own names: location is the period code
    // (H, MI, D, M, B, S), title the unit code (D for cost), completed the weather overlay,
    // reminder net usage, and the dates and owner the chosen range and year.
    public String uom;
    public boolean grouped;
    public boolean showTitle;
    public boolean editable = true;

    public String getSelectedDuration() {
        return location;
    }

    public String getPeriodicity() {
        return location;
    }

    public String getInterval() {
        return location;
    }

    public String getUnitCode() {
        return title;
    }

    public boolean getHasWeather() {
        return completed;
    }

    public boolean getShowWeather() {
        return completed;
    }

    public boolean isWeatherOverlay() {
        return completed;
    }

    public boolean isNetUsage() {
        return reminder;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public Date getFromDate() {
        return startDate;
    }

    public Date getToDate() {
        return endDate;
    }

    public Date getSelectedDate() {
        return dueDate;
    }

    public boolean isCustomRange() {
        return allDay;
    }

    public OptionItem getSelectedYear() {
        return owner;
    }

    public boolean getShowNetUsage() {
        return reminder;
    }

    public void setShowNetUsage(boolean showNetUsage) {
        reminder = showNetUsage;
    }

    public String getUnitType() {
        return title;
    }

    public String getPeriodType() {
        return location;
    }
}
