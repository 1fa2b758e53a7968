/*
 * Wraps one ScheduledPaymentsFragment in a final field set once at construction.
 */
package app.billing2;

public final class ConfigHolder {
    public final ScheduledPaymentsFragment value;

    public ConfigHolder(ScheduledPaymentsFragment value) {
        this.value = value;
    }
}
