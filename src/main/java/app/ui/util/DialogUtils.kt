package app.ui.util

import android.app.Activity

/**
 * The screens' alert and message dialogs, shown through the shared dialogs of app.billing5.AppUtils.
 */
object DialogUtils {
    @JvmField
    val alertDialog = app.billing5.AppUtils(0)

    fun showAlertDialog(alertMessage: String?, context: Activity) {
        alertDialog.showAlertDialog(alertMessage ?: "", context)
    }

    /**
     * A confirmation: the button labelled [negativeText] runs [positiveAPI], the one labelled
     * [neutralText] only closes the dialog.
     */
    fun showAlertDialog(
        message: String?,
        fragmentActivity: Activity,
        positiveAPI: () -> Unit,
        negativeText: String,
        neutralText: String
    ) {
        alertDialog.showAlertDialog(
            message ?: "", fragmentActivity, positiveText = negativeText,
            positiveClick = { positiveAPI() }, negativeText = neutralText
        )
    }

    /**
     * A message under a shown [title], with the dialog's own OK button.
     */
    fun showMessageDialog(message: String?, activity: Activity, title: String) {
        alertDialog.showAlertDialog(message ?: "", activity, title, showTitle = true)
    }

    /**
     * A dialog of the given [style] (e.g. AlertDialogViews.MESSAGE) whose OK button runs
     * [onPositiveButtonClickListener].
     */
    fun showAlertDialog(style: Int, message: String?, activity: Activity, onPositiveButtonClickListener: () -> Unit) {
        alertDialog.showAlertDialog(message ?: "", activity, positiveClick = { onPositiveButtonClickListener() })
    }
}
