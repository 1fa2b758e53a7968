package app.events

/**
 * Rows of the notification preference overview: the quiet-hours screen, or the category whose
 * detail screen opens.
 */
object Constants {
    const val QUIET_HOURS = "PREF_QUIET_HOURS"
    const val BILLING_PAYMENTS = "Billing"
    const val NOTIFICATION_OUTAGES = "Outage"
    const val NOTIFICATION_BUDGET_MYBILL = "Budget"
    const val NOTIFICATION_DR = "DR"
    const val CONNECT_ME = "ConnectMe"
    const val NOTIFICATION_SERVICES = "Service"
    const val NOTIFICATION_LEAK_ALERT = "LeakAlert"
}
