package garvavio

import adapter.DelegateViewHolder
import android.app.Activity
import android.view.View

/**
 * Pairs a photo attachment row's view with its module and the activity that opens the picker.
 */
class PhotoCaptureViewHolder(view: View, val module: PhotoCaptureModule, val activity: Activity) : DelegateViewHolder(view)
