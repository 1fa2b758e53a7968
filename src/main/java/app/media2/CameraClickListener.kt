/*
 * Launches the camera for the given CameraActivity on every click, through the same call in both
 * branches.
 */
package app.media2

import android.view.View
import app.camera.CameraLauncher
import com.pelnelio.mediapicker.ui.camera.CameraActivity

class CameraClickListener(
    val activity: CameraActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> CameraLauncher.launchCamera(activity)
            else -> CameraLauncher.launchCamera(activity)
        }
    }
}
