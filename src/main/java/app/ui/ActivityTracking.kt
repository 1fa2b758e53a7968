package app.ui

/**
 * Sends a user behaviour event for this activity's page; see BaseActivity.trackEvent for the
 * fields.
 */
fun BaseActivity.trackEvent(
    category: String,
    appVersion: String,
    pageName: String,
    customAttribute2: String,
    eventDetailReplace: String = "",
    eventNameReplace: String = ""
) {
    BaseActivity.trackEvent(this, category, appVersion, pageName, customAttribute2, eventDetailReplace, eventNameReplace)
}
