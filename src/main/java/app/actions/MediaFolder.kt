package app.actions

/**
 * The picked media of one storage bucket, titled by the bucket name.
 */
data class MediaFolder(
    val bucketId: Long,
    val title: String,
    val items: ArrayList<MediaItem>
)
