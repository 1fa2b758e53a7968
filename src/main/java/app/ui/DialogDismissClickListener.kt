/*
 * Closes an AppDialog on click: action codes 2 and 3 call cancel, while 0, 1 and 4 to 6, along
 * with any unknown code, call dismiss.
 */
package app.ui

import android.view.View
import app.animation.AppDialog

/**
 * Any int is accepted for action, because the else branch closes the dialog for unlisted codes.
 */
class DialogDismissClickListener(val dialog: AppDialog, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.cancel()
            }
            3 -> {
                dialog.cancel()
            }
            4 -> {
                dialog.dismiss()
            }
            5 -> {
                dialog.dismiss()
            }
            6 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
