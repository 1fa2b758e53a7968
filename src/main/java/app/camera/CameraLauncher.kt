package app.camera

import app.media2.ActivityResultHandler
import com.pelnelio.mediapicker.ui.camera.CameraActivity

object CameraLauncher {

    /**
     * Starts the system camera for the activity's request. Without a capture intent the camera
     * screen ends at once with no images.
     */
    @JvmStatic
    fun launchCamera(activity: CameraActivity) {
        val request = activity.config
        val intent = if (request != null) activity.mediaCapture.createCaptureIntent(activity, request) else null
        if (intent == null) {
            ActivityResultHandler(activity, 0).onFailure()
            return
        }
        activity.cameraLauncher.launch(intent)
    }
}
