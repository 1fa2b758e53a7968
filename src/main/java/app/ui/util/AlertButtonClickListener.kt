/*
 * Routes a click on one of an alert's buttons to the matching callback in DialogConfig: index 0
 * goes to positiveClick, 1 to negativeClick, 2 to neutralClick, and any other index to
 * cancelClick. In every branch the dialog is dismissed first when dismissable is set, and a null
 * callback is skipped.
 */
package app.ui.util

import android.view.View

class AlertButtonClickListener(private val alertController: DialogConfig, private val dialog: AlertDialogViews, private val buttonIndex: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (buttonIndex) {
            0 -> {
                // Dismissal comes before the callback in each branch, so the callback runs after
                // the dialog has been asked to close.
                if (alertController.dismissable) {
                    dialog.alertDialog.dismiss()
                }
                val listener = alertController.positiveClick
                listener?.onClick(v)
            }

            1 -> {
                if (alertController.dismissable) {
                    dialog.alertDialog.dismiss()
                }
                val listener = alertController.negativeClick
                listener?.onClick(v)
            }

            2 -> {
                if (alertController.dismissable) {
                    dialog.alertDialog.dismiss()
                }
                val listener = alertController.neutralClick
                listener?.onClick(v)
            }
            else -> {
                if (alertController.dismissable) {
                    dialog.alertDialog.dismiss()
                }
                val listener = alertController.cancelClick
                listener?.onClick(v)
            }
        }
    }
}
