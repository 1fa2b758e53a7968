/*
 * Shows the progress indicator on the view model's activity while its weak reference still holds
 * one; otherwise does nothing.
 */
package app.ui.util

import android.app.Activity
import app.ui.util.DataHolder
import java.lang.ref.WeakReference

suspend fun refreshActivity(viewModel: DataHolder) {
    val weakRef = viewModel.activityRef as WeakReference<*>?
    val activity = weakRef?.get() as Activity?
    if (activity != null) {
        AppUtils.showProgress(activity)
    }
}
