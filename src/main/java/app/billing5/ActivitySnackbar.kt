package app.billing5

import android.app.Activity
import android.view.View

/**
 * The activity-wide snackbar of AppHelper2, called on the activity itself.
 */
fun Activity.showActivitySnackbar(
    message: String,
    length: Int = 0,
    actionLabel: String? = null,
    action: View.OnClickListener? = null
) {
    AppHelper2.showActivitySnackbar(this, message, length, actionLabel, action)
}

/**
 * The same snackbar with the activity as the first argument.
 */
fun showActivitySnackbar(
    activity: Activity,
    message: String,
    duration: Int = 0,
    positiveButtonText: String? = null,
    positiveButtonClick: View.OnClickListener? = null,
    gravity: Int = 2
) {
    AppHelper2.showActivitySnackbar(activity, message, duration, positiveButtonText, positiveButtonClick, gravity)
}
