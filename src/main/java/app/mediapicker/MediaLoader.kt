/*
 * Reads the rows behind a content URI, resolves a file path for that URI and copies its content
 * into the app's cache directory, then reports MediaItem objects through a MediaCallback.
 * loadMedia runs on the calling thread and calls onSuccess with the collected items, or onError
 * when the query returns no cursor or the thread is interrupted.
 */
package app.mediapicker

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.actions.MediaItem
import app.mediapicker.listener.MediaCallback
import java.io.File
import java.util.concurrent.Executors

class MediaLoader(
    val context: Context,
) {

    val projection = arrayOf(
        DocumentsContract.Document.COLUMN_DOCUMENT_ID,
        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.SIZE
    )

    val executor = Executors.newSingleThreadExecutor()
    val pendingResults: ArrayList<Any> = ArrayList()

    @Suppress("NAME_SHADOWING")
    fun loadMedia(uri: Uri?, callback: MediaCallback) {
        // A null URI is not treated as an error: the callback gets an empty list and no query
        // runs.
        if (uri == null) {
            callback.onSuccess(mutableListOf())
            return
        }

        val context = context
        val cursor = context.contentResolver.query(uri, projection, null, null, null)

        if (cursor == null) {
            callback.onError(kotlin.NullPointerException())
            return
        }

        val index_Document_ID = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
        val index_Display_Name = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
        val index_Data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
        val index_bucket_Id = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
        val index_bucket_Name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
        val index_Size = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)

        val dbMediaItems = mutableListOf<MediaItem>()

        // An empty cursor skips the loop, so the callback gets an empty list.
        if (cursor.moveToFirst()) {
            do {
                // Abort loading if the thread is interrupted
                if (Thread.interrupted()) {
                    // Thread.interrupted() also clears the flag; the cursor is closed here because
                    // this return skips the close at the end.
                    cursor.close()
                    callback.onError(NullPointerException())
                    return
                }

                val rowId = cursor.getLong(index_Document_ID)
                val displayName = cursor.getString(index_Display_Name)

                // The path comes from the uri argument, not the current row, so every row gets the
                // same value; the block yields null when nothing can be resolved.
                val path = run {
                    var queryUri: Uri = uri
                    var selection: String? = null
                    var selectionArgs: Array<String>? = null

                    if (DocumentsContract.isDocumentUri(context.applicationContext, uri)) {
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            // For example, a document id of primary:DCIM/a.jpg splits into primary
                            // and DCIM/a.jpg, giving the external storage directory followed by
                            // /DCIM/a.jpg.
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":".toRegex()).toTypedArray()
                            return@run "${Environment.getExternalStorageDirectory()}/${split[1]}"
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val id = DocumentsContract.getDocumentId(uri)
                            val split = id.split(":".toRegex()).toTypedArray()
                            val number = split[split.size - 1]
                            // A raw id is parsed from the text after the colon; any other id must
                            // end in a segment that toLong can read, which is appended to the
                            // public downloads URI.
                            queryUri = if ("raw" == split[0]) {
                                Uri.parse(number)
                            } else {
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), number.toLong())
                            }
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            val id = DocumentsContract.getDocumentId(uri)
                            val split = id.split(":".toRegex()).toTypedArray()
                            val type = split[0]

                            // For example, image:42 picks the images table with the selection
                            // _id=? and argument 42; an unknown type keeps the original URI with
                            // that same selection.
                            val contentUri = if ("image" == type) {
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            } else if ("video" == type) {
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            } else if ("audio" == type) {
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            } else {
                                uri
                            }

                            queryUri = contentUri
                            selectionArgs = arrayOf(split[1])
                            selection = "_id=?"
                        }
                    }

                    // Look up the file path through the provider, or take it directly from a file URI
                    if ("content".equals(queryUri.scheme, ignoreCase = true)) {
                        try {
                            // A null cursor makes !! throw, and that, like any other failure in
                            // this lookup, is caught and leaves the path null.
                            val pathCursor = context.contentResolver.query(queryUri, arrayOf("_data"), selection, selectionArgs, null)!!
                            pathCursor.use {
                                val columnIndex = it.getColumnIndexOrThrow("_data")
                                if (it.moveToFirst()) it.getString(columnIndex) else null
                            }
                        } catch (e: Exception) {
                            null
                        }
                    } else if ("file".equals(queryUri.scheme, ignoreCase = true)) {
                        queryUri.path
                    } else {
                        null
                    }
                }

                val bucketId = cursor.getLong(index_bucket_Id)
                val bucketName = cursor.getString(index_bucket_Name) ?: ""
                val size = cursor.getLong(index_Size)

                // Copy the content into the cache directory
                val _storage = try {
                    // The stream is opened on the uri argument for every row, and rows with the
                    // same display name write to the same cache file.
                    val _read = context.contentResolver.openInputStream(uri)
                    // Only the last segment of the display name is used so the copy stays inside the cache directory
                    val _file = File("${context.cacheDir.path}/${File(displayName).name}")
                    _read.use {
                        _file.outputStream().use { _write ->
                            val _buffer = ByteArray(1000)
                            var _count = 0

                            // read returns -1 at the end of the stream, which ends the loop; if
                            // openInputStream returned null, the file is still created but stays
                            // empty.
                            while (_read != null && _read.read(_buffer, 0, 1000).also { _count = it } >= 0) {
                                _write.write(_buffer, 0, _count)
                            }
                        }
                    }
                    _file
                } catch (e: Exception) {
                    null
                }

                if (_storage != null && _storage.exists()) {
                    dbMediaItems += MediaItem(
                        rowId,
                        displayName,
                        uri,
                        path ?: _storage.absolutePath,
                        bucketId,
                        bucketName,
                        3,
                        size,
                    )
                }
            } while (cursor.moveToNext())
        }

        // Reached only if no interruption occurred; the list holds only rows whose copy produced
        // an existing file.
        cursor.close()
        callback.onSuccess(dbMediaItems)
    }
}
