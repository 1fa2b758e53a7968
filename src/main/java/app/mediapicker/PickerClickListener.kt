/*
 * Dispatches every click on the media picker screen by an integer action code fixed at
 * construction, so one class serves the back, camera, done and settings buttons, the snackbar
 * action and the partial-access sheet. The camera path checks permission state through UiHelper
 * before it either requests the permission or opens the camera. The done path filters the view
 * model's selection before handing it to the activity. Action 5 builds a bottom sheet whose two
 * rows are wired to DialogClickListener with codes 0 and 1.
 */
package app.mediapicker

import android.Manifest
import android.content.res.ColorStateList
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.animation.AppDialog
import app.ui.util.UiHelper
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import java.io.File
import java.util.ArrayList

class PickerClickListener(val activity: MediaPickerActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> { // Back button
                activity.onBackPressed()
            }

            1 -> { // Camera button
                val cameraPermission = arrayOf(Manifest.permission.CAMERA)
                // When the permission is missing, three cases follow: if the system says a
                // rationale should be shown, request again; on the very first request, mark it and
                // then request; otherwise show a snackbar whose action code 6 reaches the else
                // branch and opens app settings.
                if (!UiHelper.isPermissionGranted(activity, Manifest.permission.CAMERA)) {
                    when {
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) -> {
                            activity.requestPermissions(cameraPermission, 103)
                        }

                        // The marker is written before requesting, so a later click where no
                        // rationale is shown reaches the snackbar branch instead of requesting
                        // again.
                        UiHelper.isFirstPermissionRequest(activity, Manifest.permission.CAMERA) -> {
                            UiHelper.markPermissionRequested(activity, Manifest.permission.CAMERA)
                            activity.requestPermissions(cameraPermission, 103)
                        }

                        else -> {
                            activity.binding.snackView.show(R.string.imagepicker_msg_no_camera_permission, PickerClickListener(activity, 6))
                        }
                    }
                } else {
                    activity.openCamera()
                }
            }

            2 -> { // Done button
                // The value can be null if the LiveData was never set, while getSelectedImages
                // itself throws when the holder is null.
                val selectedImages = activity.viewModel.getSelectedImages().value
                if (selectedImages != null && selectedImages.isNotEmpty()) {
                    // Drop images whose file no longer exists
                    selectedImages.removeAll { item -> !File(item.path).exists() }
                    // removeAll changes the list held by the LiveData in place without notifying
                    // observers, and an empty or null selection still calls showImages, with a
                    // fresh empty list.
                    activity.showImages(selectedImages)
                } else {
                    activity.showImages(ArrayList())
                }
            }

            3 -> {
                UiHelper.openAppSettings(activity)
            }

            4 -> { // Open app settings
                UiHelper.openAppSettings(activity)
            }

            5 -> { // Partial media access bottom sheet
               val photoDialog= AppDialog(activity, R.style.BottomSheetAlertDialog)
                val dialogView = activity.layoutInflater.inflate(R.layout.parital_access_bottomsheet_dialog, null, false)

                // Local lookup that throws with the resource name when the inflated layout lacks
                // an id, so a layout mismatch surfaces here rather than at first use.
                fun <T : View> requireChild(id: Int): T =
                    ViewBindings.findChildViewById<T>(dialogView, id)
                        ?: throw NullPointerException("Missing required view with ID: ".plus(dialogView.resources.getResourceName(id)))

                requireChild<Barrier>(R.id.barrierSettings)
                val clSettings = requireChild<ConstraintLayout>(R.id.clSettings)
                // The layout root itself is cast to CardView, so a different root type throws
                // ClassCastException.
                val bsRoot = dialogView as CardView
                requireChild<AppCompatImageView>(R.id.ivHandler)
                requireChild<AppCompatImageView>(R.id.ivPhotos)
                requireChild<AppCompatImageView>(R.id.ivSettings)
                val rlSelectMore = requireChild<RelativeLayout>(R.id.rlSelectMore)
                requireChild<MaterialTextView>(R.id.tvSelectMore)
                requireChild<MaterialTextView>(R.id.tvSettings)
                requireChild<MaterialTextView>(R.id.tvSettingsInfo)

                photoDialog.setContentView(bsRoot)
                val topLeft = activity.resources.getDimension(R.dimen.imagepicker_padding_large)
                val topRight = activity.resources.getDimension(R.dimen.imagepicker_padding_large)
                val strokeColor = ContextCompat.getColor(activity, R.color.cardview_dark_background)

                // Only the two top corners are rounded, each only when its dimension is positive;
                // the bottom corners keep the default shape.
                val shapeAppearanceModel = ShapeAppearanceModel()
                    .toBuilder()
                if (topLeft > Float.MIN_VALUE) {
                    shapeAppearanceModel.setTopLeftCorner(CornerFamily.ROUNDED, CornerSize { topLeft })
                }
                if (topRight > Float.MIN_VALUE) {
                    shapeAppearanceModel.setTopRightCorner(CornerFamily.ROUNDED, CornerSize { topRight })
                }

                val materialShape = MaterialShapeDrawable(shapeAppearanceModel.build())
                materialShape.strokeColor = ColorStateList.valueOf(strokeColor)
                // Elevation is zeroed and the shape drawable replaces the card background, so the
                // stroked rounded outline draws instead of the card's shadow.
                bsRoot.cardElevation = 0f
                bsRoot.background = materialShape
                bsRoot.invalidate()

                // Both rows share the same dialog, so each can dismiss it before opening settings
                // (0) or requesting permissions again (1).
                clSettings.setOnClickListener(DialogClickListener(photoDialog, activity, 0))

                rlSelectMore.setOnClickListener(DialogClickListener(photoDialog, activity, 1))

                photoDialog.show()
            }

            else -> { // Settings button from snackbar
                UiHelper.openAppSettings(activity)
            }
        }
    }
}
