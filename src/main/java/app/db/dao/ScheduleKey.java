/*
 * Key pairing an id with a ScheduleInfo: equality needs the same ScheduleInfo instance and an
 * equal id. The hash is the schedule hash plus 31 times the id hash, so both must be non-null.
 */
package app.db.dao;

import work.ScheduleInfo;

public final class ScheduleKey {
    public String id;
    public ScheduleInfo schedule;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScheduleKey)) {
            return false;
        }
        ScheduleKey scheduleKey = (ScheduleKey) o;
        if (this.schedule != scheduleKey.schedule) {
            return false;
        }
        return this.id.equals(scheduleKey.id);
    }

    @Override
    public int hashCode() {
        return this.schedule.hashCode() + (this.id.hashCode() * 31);
    }
}
