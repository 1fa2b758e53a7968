/*
 * Two schedule kinds, CURRENT and PLANNED, with ordinals 0 and 1.
 */
package app.outage3;

public enum ScheduleType {
    CURRENT,
    PLANNED
}
