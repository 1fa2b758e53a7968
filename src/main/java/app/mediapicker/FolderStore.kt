package app.mediapicker

import android.content.Context
import android.provider.MediaStore

/**
 * Columns read for the device's videos, duration included. The query itself runs in
 * DispatchRunnable kind 10 and in MediaScanListener.
 */
class FolderStore(
    val context: Context,
) {
    val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION
    )
}
