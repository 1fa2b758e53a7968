package app.events

/**
 * The notification preference screen as its preference rows and field watchers hold it; they cast
 * it back to NotificationPreferenceFragment to mark the form as changed.
 */
interface FormState
