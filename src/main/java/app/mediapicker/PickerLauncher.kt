/*
 * Builds a fixed CaptureRequest for a fragment and starts either the media picker or the camera
 * screen for a result. The constructor fills every option, so launch only reads config. The result
 * comes back through the fragment's onActivityResult with config.requestCode.
 */
package app.mediapicker

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import app.actions.CaptureRequest
import com.pelnelio.mediapicker.ui.camera.CameraActivity
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.intellismart.mgvcl.R
import java.util.ArrayList

class PickerLauncher(val fragment: Fragment) : BasePickerLauncher() {

    init {
        // context!! throws if the fragment is not attached, so the launcher must be created after
        // attachment.
        val context = fragment.context!!
        config= CaptureRequest()
        val resource = context.resources

        config.apply {
            primaryColor = "#212121"
            primaryDarkColor = "#000000"
            toolbarTextColor = "#FFFFFF"
            toolbarIconColor = "#FFFFFF"
            accentColor = "#4CAF50"
            folderTextColor = "#424242"
            linkColor = "#1976D2"
            useCamera = false
            multiSelect = true
            showFolders = true
            showCamera = false
            showNumberIndicator = true
            // Int.MAX_VALUE leaves the selection count effectively unlimited while multiSelect is
            // on.
            maxSelection = Int.MAX_VALUE
            doneText = resource.getString(R.string.imagepicker_action_done)
            folderTitle = resource.getString(R.string.imagepicker_title_folder)
            imageTitle = resource.getString(R.string.imagepicker_title_image)
            fileProvider = CaptureRequest.DEFAULT_FILE_PROVIDER
            val pm: PackageManager = context.packageManager
            val applicationInfo: ApplicationInfo? = try {
                pm.getApplicationInfo(context.applicationContext.packageName ?: "", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            // Falls back to "Camera" when the app's own info can't be read
            appName = if (applicationInfo != null) pm.getApplicationLabel(applicationInfo) as String else "Camera"
            shouldReturn = false
            // Each launcher starts with an empty selection, so nothing is preselected.
            selectedImages = ArrayList()
            pickerMode = 1
        }
    }

    fun launch() {
        // useCamera is false from init, so the picker branch runs unless config is changed before
        // launch.
        val intent = if (!config.useCamera) {
            Intent(fragment.activity, MediaPickerActivity::class.java).apply {
                putExtra("MediaPickerConfig", config)
            }
        } else {
            Intent(fragment.activity, CameraActivity::class.java).apply {
                putExtra("MediaPickerConfig", config)
                // NO_ANIMATION together with overridePendingTransition(0, 0) below makes the
                // camera screen appear without a transition.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }

        var requestCode = config.requestCode
        if(requestCode==100) {
            requestCode=100
        }
        if (!config.useCamera) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            fragment.activity?.overridePendingTransition(0, 0)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
