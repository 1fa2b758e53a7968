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
}
