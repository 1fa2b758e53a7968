/*
 * Receives results for the media picker activity. Type 0 reads the result as a permission map and
 * loads images when any entry was granted; any other type reads it as a camera activity result.
 */
package app.mediapicker

import android.app.Activity
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import app.media2.ActivityResultHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class PermissionResultListener(val activity: MediaPickerActivity, val type: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {

        when (type) {
            0 -> { // Storage permission request result
                val permissions = result as Map<String, Boolean>
                // One granted entry is enough, so partial media access still loads images; with
                // none granted, a snackbar offers action 4, which opens app settings.
                val anyGranted = permissions.values.any { it }
                if (anyGranted) {
                    activity.loadImages()
                } else {
                    activity.binding.snackView.show(R.string.imagepicker_msg_no_write_external_storage_permission, PickerClickListener(activity, 4))
                }
            }


            else -> { // Camera activity result
                val result=result as ActivityResult
                // A cancelled capture does nothing; on success config must already be set, since
                // the !! throws otherwise.
                if (result.resultCode == Activity.RESULT_OK) {
                    val config = activity.config!!
                    activity.cameraModule.scanAndDeliver(activity, ActivityResultHandler(activity, 1), config)
                }
            }
        }
    }
}
