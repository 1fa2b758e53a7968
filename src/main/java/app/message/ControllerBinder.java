/*
 * Holds a fixed NotificationInboxFragment reference given at construction and defines no behavior.
 */
package app.message;

public final class ControllerBinder {
    public final NotificationInboxFragment controller;

    public ControllerBinder(NotificationInboxFragment notificationInboxFragment) {
        this.controller = notificationInboxFragment;
    }
}
