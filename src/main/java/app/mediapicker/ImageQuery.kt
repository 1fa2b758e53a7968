package app.mediapicker

import android.content.Context
import android.provider.MediaStore

/**
 * Columns read for the device's images. The query itself runs in DispatchRunnable kind 9 and in
 * MediaScanListener.
 */
class ImageQuery(
    val context: Context,
) {
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.SIZE
    )
}
