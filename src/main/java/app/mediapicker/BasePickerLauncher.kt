package app.mediapicker

import app.actions.CaptureRequest

/**
 * Holds the picker request that a launcher fills in and hands to the picker screen.
 */
abstract class BasePickerLauncher {
    lateinit var config: CaptureRequest
}
