/*
 * Runs when the media scanner finishes with a captured file. It queries the content provider at
 * the scanned uri and turns each usable row into a MediaItem: an image for mediaType 1 and a
 * video, with duration, for mediaType 2. The list, or a failure, goes to callback. After that, the
 * owning MediaCapture loses the read and write grants on its output uri, and its outputUri and
 * outputPath are cleared so a new capture starts fresh.
 */
package app.media2

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import app.actions.CaptureRequest
import app.actions.MediaItem
import app.mediapicker.FolderStore
import app.mediapicker.ImageQuery
import java.io.File

class MediaScanListener(
    val config: CaptureRequest,
    val context: Context,
    val callback: MediaResultCallback,
    val owner: MediaCapture
) : MediaScannerConnection.OnScanCompletedListener {

    /**
     * A null path means the scan did not succeed and is reported as a failure in the else branch
     * below.
     */
    override fun onScanCompleted(path: String?, uri: Uri?) {
        if (path != null) {
            // Any mediaType other than 1 or 2 also reports failure, and both failure branches
            // require the callback to be an ActivityResultHandler.
            when (config.mediaType) {
                1 -> run images@{
                    val query = ImageQuery(context)
                    val handler = callback
                    // A scan that has a path but no uri reports an empty list as a success, not a
                    // failure.
                    if (uri == null) {
                        handler.onResult(ArrayList<MediaItem>())
                        return@images
                    }
                    val cursor: Cursor? = context.contentResolver.query(uri, query.projection, null, null, null)
                    // A null cursor means the query could not run and is reported as a failure.
                    if (cursor == null) {
                        handler.onFailure()
                        return@images
                    }
                    // Column indices are looked up once, before the loop walks the rows.
                    val idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    val nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                    val bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                    val items = ArrayList<MediaItem>()
                    if (cursor.moveToFirst()) {
                        do {
                            // Thread.interrupted clears the interrupt flag as it checks it. An
                            // interrupted scan reports failure and drops the items collected so
                            // far.
                            if (Thread.interrupted()) {
                                handler.onFailure()
                                return@images
                            }
                            val id = cursor.getLong(idCol)
                            val displayName = cursor.getString(nameCol)
                            val filePath = cursor.getString(dataCol)
                            val bucketId = cursor.getLong(bucketIdCol)
                            val bucketName = cursor.getString(bucketNameCol)
                            val size = cursor.getLong(sizeCol)
                            val file = if (filePath == null || filePath.isEmpty()) null else {
                                try {
                                    File(filePath)
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            // A row is kept only if its path is non-empty, the file exists on
                            // disk, and its display name and bucket name are present. A row whose
                            // file was deleted after the scan is skipped.
                            if (file != null && file.exists() && displayName != null && filePath != null && bucketName != null) {
                                // The item's uri is built from the row id in the external images
                                // collection, not taken from the scanned uri.
                                val imageUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    id
                                )
                                items.add(
                                    MediaItem(id, displayName, imageUri, filePath, bucketId, bucketName, 1, size)
                                )
                            }
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    // The list is delivered after the cursor closes and may be empty when every
                    // row was skipped.
                    handler.onResult(items)
                }
                // The video branch follows the image branch step for step, with FolderStore's
                // projection and an extra duration value.
                2 -> run videos@{
                    val query = FolderStore(context)
                    val handler = callback
                    if (uri == null) {
                        handler.onResult(ArrayList<MediaItem>())
                        return@videos
                    }
                    val cursor: Cursor? = context.contentResolver.query(uri, query.projection, null, null, null)
                    if (cursor == null) {
                        handler.onFailure()
                        return@videos
                    }
                    val idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    val nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                    val bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                    val durationCol = cursor.getColumnIndex(MediaStore.Images.Media.DURATION)
                    val items = ArrayList<MediaItem>()
                    if (cursor.moveToFirst()) {
                        do {
                            if (Thread.interrupted()) {
                                handler.onFailure()
                                return@videos
                            }
                            val id = cursor.getLong(idCol)
                            val displayName = cursor.getString(nameCol)
                            val filePath = cursor.getString(dataCol)
                            val bucketId = cursor.getLong(bucketIdCol)
                            val bucketName = cursor.getString(bucketNameCol)
                            val size = cursor.getLong(sizeCol)
                            val duration = cursor.getLong(durationCol)
                            val file = if (filePath == null || filePath.isEmpty()) null else {
                                try {
                                    File(filePath)
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            if (file != null && file.exists() && displayName != null && filePath != null && bucketName != null) {
                                // Video items get their uri from the external video collection and
                                // carry media type 2 and the duration.
                                val videoUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    id
                                )
                                items.add(
                                    MediaItem(id, displayName, videoUri, filePath, bucketId, bucketName, 2, size, duration)
                                )
                            }
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    handler.onResult(items)
                }
                else -> (callback as ActivityResultHandler).onFailure()
            }
        } else {
            (callback as ActivityResultHandler).onFailure()
        }

        // The labeled returns above leave only the run block, so this cleanup runs after every
        // outcome, early exits included. Both grant flags are revoked together.
        val outputUri = owner.outputUri
        if (outputUri != null) {
            context.revokeUriPermission(
                outputUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // The paths are cleared even when no output uri was set.
        owner.outputUri = null
        owner.outputPath = null
    }
}
