/*
 * Holds a fixed NotificationInboxFragment reference given at construction and defines no behavior.
 */
package app.message;

public final class ControllerWrapper {
    public final NotificationInboxFragment controller;

    public ControllerWrapper(NotificationInboxFragment notificationInboxFragment) {
        this.controller = notificationInboxFragment;
    }
}
