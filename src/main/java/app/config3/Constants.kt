package app.config3

/**
 * Notification preference categories, as the preference detail screen and the server name them,
 * and the quiet-hours entry, which opens its own dialog instead of a category.
 */
object Constants {
    const val QUIET_HOURS = "QuietHours"
    const val BILLING_PAYMENTS = "Billing"
    const val NOTIFICATION_OUTAGES = "Outage"
    const val NOTIFICATION_BUDGET_MYBILL = "Budget"
    const val NOTIFICATION_DR = "DR"
    const val CONNECT_ME = "ConnectMe"
    const val NOTIFICATION_SERVICES = "Service"
    const val NOTIFICATION_LEAK_ALERT = "LeakAlert"
}
