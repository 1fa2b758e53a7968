package app.ui.util

import android.view.View

class AlertButtonClickListener(private val alertController: DialogConfig, private val dialog: AlertDialogViews, private val buttonIndex: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (buttonIndex) {
            0 -> {
                if (alertController.dismissable) {
                    dialog.getAlertDialog().dismiss()
                }
                val listener = dialog.scmAlertController.positiveClick
                listener?.onClick(v)
            }

            1 -> {
                if (alertController.dismissable) {
                    dialog.getAlertDialog().dismiss()
                }
                val listener = dialog.scmAlertController.negativeClick
                listener?.onClick(v)
            }

            2 -> {
                if (alertController.dismissable) {
                    dialog.getAlertDialog().dismiss()
                }
                val listener = dialog.scmAlertController.neutralClick
                listener?.onClick(v)
            }
            else -> {
                if (alertController.dismissable) {
                    dialog.getAlertDialog().dismiss()
                }
                val listener = dialog.scmAlertController.cancelClick
                listener?.onClick(v)
            }
        }
    }
}
