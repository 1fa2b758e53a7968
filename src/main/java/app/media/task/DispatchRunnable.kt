/*
 * Runs one of several jobs, chosen by an integer kind and cast from the untyped target and
 * payload. Kinds 8, 9 and 10 query MediaStore for PDF files, images and videos. Each row whose
 * file still exists on disk becomes a MediaItem, and the list or an error is delivered to a
 * MediaCallback. Kind 15 posts a fixed download-failure ErrorDetails to a DownloadManager2 reached
 * through a binding's delegate. The typed constructors fix the kind for the three media queries;
 * with the generic constructors, mismatched kind and argument types fail with ClassCastException
 * inside run.
 */
package app.media.task

import android.content.ContentUris
import android.provider.MediaStore
import app.actions.MediaItem
import app.layout.WeatherOptionsBinding
import app.mediapicker.FolderStore
import app.mediapicker.ImageQuery
import app.mediapicker.MediaLoader

import api.base.ErrorDetails
import app.mediapicker.listener.MediaCallback
import app.download.DownloadManager2
import java.io.File
import java.util.ArrayList

/**
 * Holds the job selector and its two arguments; run reads them only when it executes, and any kind
 * other than 8, 9, 10 or 15 makes run return without doing anything.
 */
class DispatchRunnable(kind: Int, target: Any?, payload: Any?) : Runnable {

    @JvmField
    val kind = kind
    @JvmField
    val target = target
    /**
     * The only mutable field, so the callback object can be replaced after construction and before
     * run executes.
     */
    @JvmField
    var payload = payload

    /**
     * Same as the primary constructor with the arguments in reverse order; the caller is
     * responsible for choosing a kind that matches the runtime types of target and payload.
     */
    constructor(payload: Any?, target: Any?, kind: Int) : this(kind, target, payload)
    /**
     * Binds a MediaLoader to kind 8, the PDF query below.
     */
    constructor(target: MediaLoader, payload: MediaCallback) : this(8, target, payload)
    /**
     * Binds an ImageQuery to kind 9, the image query.
     */
    constructor(target: ImageQuery, payload: MediaCallback) : this(9, target, payload)
    /**
     * Binds a FolderStore to kind 10, the video query.
     */
    constructor(target: FolderStore, payload: MediaCallback) : this(10, target, payload)


    /**
     * All querying and cursor walking happens synchronously on whichever thread calls run, and the
     * callback is invoked on that same thread.
     */
    override fun run() {
        when (kind) {
            8 -> {
                // LIKE argument for the _data column: it matches any path whose last three
                // characters are pdf, so "/sdcard/Docs/a.pdf" matches while "/sdcard/a.txt" does
                // not.
                val extensions = arrayOf("%pdf")
                val pdfResults: ArrayList<MediaItem>
                // Queries the Files collection on the external volume with no sort order, so rows
                // arrive in whatever order the provider returns them.
                val cursor = (target as MediaLoader).context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    target.projection,
                    "_data like ?",
                    extensions,
                    null
                )
                // A null cursor is reported as a NullPointerException through onError, and
                // onSuccess is not called.
                if (cursor == null) {
                    (payload as MediaCallback).onError(NullPointerException())
                } else {
                    // The target's projection must contain all six columns; getColumnIndex returns
                    // -1 for any column it lacks.
                    val columnIndexOrThrow2 = cursor.getColumnIndex("_id")
                    val columnIndexOrThrow3 = cursor.getColumnIndex("_display_name")
                    val columnIndexOrThrow4 = cursor.getColumnIndex("_data")
                    val columnIndexOrThrow5 = cursor.getColumnIndex("bucket_id")
                    val columnIndexOrThrow6 = cursor.getColumnIndex("bucket_display_name")
                    val columnIndexOrThrow7 = cursor.getColumnIndex("_size")
                    pdfResults = ArrayList()
                    // An empty result skips the loop entirely and still reaches onSuccess with an
                    // empty list.
                    if (cursor.moveToFirst()) {
                        while (true) {
                            // Thread.interrupted tests and clears the interrupt flag. An interrupt
                            // between rows closes the cursor, discards the partial list and
                            // reports onError instead of onSuccess.
                            if (!Thread.interrupted()) {
                                val imageId = cursor.getLong(columnIndexOrThrow2)
                                val title = cursor.getString(columnIndexOrThrow3)
                                val path = cursor.getString(columnIndexOrThrow4)
                                val projectId = cursor.getLong(columnIndexOrThrow5)
                                val projectTitle = cursor.getString(columnIndexOrThrow6)
                                val fileSize = cursor.getLong(columnIndexOrThrow7)
                                // Stays null for a null or empty path, so such a row fails the
                                // existence check below and is skipped.
                                var file: File? = null
                                if (!(path == null || path.length == 0)) {
                                    try {
                                        file = File(path)
                                    } catch (ignored: Exception) {
                                    }
                                }
                                // Keeps a row only if its file is on disk and the name, path and
                                // bucket name are non-null; a row still indexed for a deleted file
                                // is dropped.
                                if (file?.exists() == true && title != null && path != null && projectTitle != null) {
                                    pdfResults.add(
                                        MediaItem(
                                            imageId,
                                            title,
                                            ContentUris.withAppendedId(
                                                MediaStore.Files.getContentUri(
                                                    "external"
                                                ), imageId
                                            ),
                                            path,
                                            projectId,
                                            projectTitle,
                                            3,
                                            fileSize,
                                            256.toLong()
                                        )
                                    )
                                }
                                // Loop ends after the last row; interruption is the only other
                                // exit.
                                if (!cursor.moveToNext()) {
                                    break
                                }
                            } else {
                                cursor.close()
                                (payload as MediaCallback).onError(NullPointerException())
                                return
                            }
                        }
                    }
                    // The cursor is closed before the callback runs, so it is released whatever
                    // the callback does.
                    cursor.close()
                    (payload as MediaCallback).onSuccess(pdfResults)
                    // Clears any interrupt that arrived after the last row check; the returned
                    // flag is ignored.
                    Thread.interrupted()
                }
            }
            // Image branch: it uses the same row handling as kind 8, but with no selection, so
            // every external image is returned, newest first by date_added.
            9 -> {
                val cursor_1 = (target as ImageQuery).context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    target.projection,
                    null,
                    null,
                    "date_added DESC"
                )
                // As in the PDF branch, a null cursor becomes onError with a NullPointerException.
                if (cursor_1 == null) {
                    (payload as MediaCallback).onError(NullPointerException())
                } else {
                    // The ImageQuery projection must supply these six columns.
                    val columnIndexOrThrow2_1 = cursor_1.getColumnIndex("_id")
                    val columnIndexOrThrow3_1 = cursor_1.getColumnIndex("_display_name")
                    val columnIndexOrThrow4_1 = cursor_1.getColumnIndex("_data")
                    val columnIndexOrThrow5_1 = cursor_1.getColumnIndex("bucket_id")
                    val columnIndexOrThrow6_1 = cursor_1.getColumnIndex("bucket_display_name")
                    val columnIndexOrThrow7_1 = cursor_1.getColumnIndex("_size")
                    val results = ArrayList<MediaItem>()
                    if (cursor_1.moveToFirst()) {
                        while (true) {
                            if (!Thread.interrupted()) {
                                val imageId_1 = cursor_1.getLong(columnIndexOrThrow2_1)
                                val title_1 = cursor_1.getString(columnIndexOrThrow3_1)
                                val path_1 = cursor_1.getString(columnIndexOrThrow4_1)
                                val projectId_1 = cursor_1.getLong(columnIndexOrThrow5_1)
                                val projectTitle_1 = cursor_1.getString(columnIndexOrThrow6_1)
                                val fileSize_1 = cursor_1.getLong(columnIndexOrThrow7_1)
                                var file_1: File? = null
                                if (!(path_1 == null || path_1.length == 0)) {
                                    try {
                                        file_1 = File(path_1)
                                    } catch (ignored: Exception) {
                                    }
                                }
                                // Same filter as for PDFs; accepted items get type code 1 and a
                                // Uri on the images collection.
                                if (file_1?.exists() == true && title_1 != null && path_1 != null && projectTitle_1 != null) {
                                    results.add(
                                        MediaItem(
                                            imageId_1,
                                            title_1,
                                            ContentUris.withAppendedId(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                imageId_1
                                            ),
                                            path_1,
                                            projectId_1,
                                            projectTitle_1,
                                            1,
                                            fileSize_1,
                                            256.toLong()
                                        )
                                    )
                                }
                                if (!cursor_1.moveToNext()) {
                                    break
                                }
                            } else {
                                // An interrupt closes the cursor and reports an error, dropping
                                // the images collected so far.
                                cursor_1.close()
                                (payload as MediaCallback).onError(NullPointerException())
                                return
                            }
                        }
                    }
                    // Closes the cursor, then delivers the full list, which may be empty.
                    cursor_1.close()
                    (payload as MediaCallback).onSuccess(results)
                    Thread.interrupted()
                }
            }
            // Video branch: it queries all external videos, newest first, and reads one column
            // more than the other two branches.
            10 -> {
                val cursor_2 = (target as FolderStore).context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    target.projection,
                    null,
                    null,
                    "date_added DESC"
                )
                if (cursor_2 == null) {
                    (payload as MediaCallback).onError(NullPointerException())
                } else {
                    val columnIndexOrThrow2_2 = cursor_2.getColumnIndex("_id")
                    val columnIndexOrThrow3_2 = cursor_2.getColumnIndex("_display_name")
                    val columnIndexOrThrow4_2 = cursor_2.getColumnIndex("_data")
                    val columnIndexOrThrow5_2 = cursor_2.getColumnIndex("bucket_id")
                    val columnIndexOrThrow6_2 = cursor_2.getColumnIndex("bucket_display_name")
                    val columnIndexOrThrow7_2 = cursor_2.getColumnIndex("_size")
                    // The FolderStore projection must also include duration, in addition to the
                    // six shared columns.
                    val columnIndexOrThrow8 = cursor_2.getColumnIndex("duration")
                    val videoResults = ArrayList<MediaItem>()
                    if (cursor_2.moveToFirst()) {
                        while (true) {
                            if (!Thread.interrupted()) {
                                val videoId = cursor_2.getLong(columnIndexOrThrow2_2)
                                val title_2 = cursor_2.getString(columnIndexOrThrow3_2)
                                val path_2 = cursor_2.getString(columnIndexOrThrow4_2)
                                val projectId_2 = cursor_2.getLong(columnIndexOrThrow5_2)
                                val projectTitle_2 = cursor_2.getString(columnIndexOrThrow6_2)
                                val fileSize_2 = cursor_2.getLong(columnIndexOrThrow7_2)
                                // Read per row and passed as the last MediaItem argument, the slot
                                // where the PDF and image branches pass 256.
                                val duration = cursor_2.getLong(columnIndexOrThrow8)
                                var file_2: File? = null
                                if (!(path_2 == null || path_2.length == 0)) {
                                    try {
                                        file_2 = File(path_2)
                                    } catch (ignored: Exception) {
                                    }
                                }
                                // Same existence and non-null filter; accepted items get type code
                                // 2 and a Uri on the video collection.
                                if (file_2?.exists() == true && title_2 != null && path_2 != null && projectTitle_2 != null) {
                                    videoResults.add(
                                        MediaItem(
                                            videoId,
                                            title_2,
                                            ContentUris.withAppendedId(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                videoId
                                            ),
                                            path_2,
                                            projectId_2,
                                            projectTitle_2,
                                            2,
                                            fileSize_2,
                                            duration
                                        )
                                    )
                                }
                                if (!cursor_2.moveToNext()) {
                                    break
                                }
                            } else {
                                // Interruption here behaves as in the other branches: close,
                                // onError, and no result list.
                                cursor_2.close()
                                (payload as MediaCallback).onError(NullPointerException())
                                return
                            }
                        }
                    }
                    // Closes the cursor, then delivers the collected videos.
                    cursor_2.close()
                    (payload as MediaCallback).onSuccess(videoResults)
                    Thread.interrupted()
                }
            }
            // Ignores payload; target must be a WeatherOptionsBinding whose delegate is a
            // DownloadManager2, and each run posts a new ErrorDetails with an empty first field,
            // the failure message and code 101 to its errorState.
            15 -> ((target as WeatherOptionsBinding).delegate as DownloadManager2).errorState.postValue(
                ErrorDetails(
                    "",
                    "File download failed",
                    101,
                )
            )
        }
    }
}
