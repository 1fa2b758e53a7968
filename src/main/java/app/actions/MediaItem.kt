package app.actions

import android.net.Uri

/**
 * One picked or scanned file. type is 1 for an image, 2 for a video and 3 for a document.
 */
data class MediaItem(
    val id: Long,
    val fileName: String,
    val uri: Uri,
    val url: String,
    val bucketId: Long,
    val bucketName: String,
    val type: Int,
    val size: Long = 0L,
    val timestamp: Long = 0L
) {
    /**
     * The file path of a picked file, which its url holds.
     */
    val path: String
        get() = url
}
