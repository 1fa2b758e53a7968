package app.altaza

import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

/**
 * Dismisses the progress indicator, then shows the localized no-usage-data message in an alert
 * dialog; requireActivity throws if detached.
 */
class ShowNoDataSnackbarLambda(val fragment: UsageOverviewFragment) {
    fun run() {
        AppUtils2.dismissProgress()
        AlertDialogViews.showAlertDialog(fragment.getLocalizedString(R.string.ML_Not_usage_data), fragment.requireActivity())
    }
}
