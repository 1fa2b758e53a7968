/*
 * Calls CameraLauncher.launchCamera when first created and reads capture settings from the
 * "MediaPickerConfig" extra. The launcher's result goes to ActivityResultDispatcher with selector
 * 0.
 */
package com.pelnelio.mediapicker.ui.camera

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.actions.CaptureRequest
import app.camera.CameraLauncher
import app.media2.ActivityResultDispatcher
import app.media2.MediaCapture
import androidx.appcompat.app.AppCompatActivity

/**
 * Camera-only picker: opens the system camera at once and returns the captured image under
 * "MediaPickerImages".
 */
class CameraActivity : AppCompatActivity() {
    var config: CaptureRequest? = null
    val mediaCapture = MediaCapture()

    val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ActivityResultDispatcher(this, 0).onActivityResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = intent?.getParcelableExtra("MediaPickerConfig")
        // Saved state is non-null only on recreation, so the camera is not launched a second time
        // then.
        if (savedInstanceState == null) {
            CameraLauncher.launchCamera(this)
        }
    }
}
