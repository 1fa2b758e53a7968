/*
 * Handles taps on the two rows of the partial-access bottom sheet. Action 0 dismisses the dialog
 * and opens app settings; any other action dismisses it and launches the activity's permission
 * request again.
 */
package app.mediapicker

import android.view.View
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import app.animation.AppDialog
import app.ui.util.UiHelper

class DialogClickListener(val dialog:AppDialog, val activity: MediaPickerActivity, val action: Int): View.OnClickListener {
    override fun onClick(view: View) {

        when (action) {
            0 -> {
                dialog.dismiss()
                UiHelper.openAppSettings(activity)
            }

            else -> { // Select more images
                dialog.dismiss()
                val permissions = activity.permissionsProvider()
                activity.permissionLauncher.launch(permissions)
            }
        }
    }
}
