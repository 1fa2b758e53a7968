/*
 * Holds a fixed NotificationInboxFragment reference given at construction and defines no behavior.
 */
package app.message;

public final class ControllerTracker {
    public final NotificationInboxFragment controller;

    public ControllerTracker(NotificationInboxFragment notificationInboxFragment) {
        this.controller = notificationInboxFragment;
    }
}
