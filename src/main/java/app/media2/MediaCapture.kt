/*
 * Prepares a camera intent that writes a photo or video to a new shared-storage location, and
 * later has that file scanned. createCaptureIntent picks the media kind. captureUri builds a
 * timestamped name and a destination URI: a MediaStore insert on API 29 and up, a FileProvider URI
 * below that. Both outputUri and outputPath are stored on the instance, so scanAndDeliver must be
 * called on the same instance afterwards, because it reads outputPath and passes this object to
 * MediaScanListener.
 */
package app.media2

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import app.actions.CaptureRequest
import app.billing5.ModuleJsonFactory
import app.util.StringUtils
import app.params.CommonUtils
import androidx.appcompat.app.AppCompatActivity
import app.text.StringFormat
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class MediaCapture : Serializable {
    var outputUri: Uri? = null
    var outputPath: String? = null

    fun createCaptureIntent(context: Context, request: CaptureRequest): Intent? {
        // Only mediaType 1 gives a photo; every other value is treated as video.
        val isImage = request.mediaType == 1
        val intent = Intent(
            if (isImage) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE
        )
        val uri = if (isImage) {
            captureUri(context, request, "IMG_", ".jpg", "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        } else {
            captureUri(context, request, "VID_", ".mp4", "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        }
        ModuleJsonFactory.getSharedInstance()?.log("Created image URI $uri")
        // When the URI is null, no intent is returned and outputUri keeps its previous value.
        if (uri == null) return null
        outputUri = uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Each activity that can handle the intent gets read and write access to the URI, so
        // whichever camera app ends up handling it can write the output.
        for (resolveInfo in context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName, uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return intent
    }

    private fun captureUri(
        context: Context,
        request: CaptureRequest,
        filePrefix: String,
        extension: String,
        mimeType: String,
        mediaContentUri: Uri
    ): Uri? {
        val rootDirectory = request.rootDirectory
        val directoryName = request.folderName
        // The name is the prefix, a yyyyMMdd_HHmmss timestamp of the current time and the
        // extension, so two captures within the same second get the same name.
        val fileName = StringFormat.concatThree(filePrefix, SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()), extension)
        if (Build.VERSION.SDK_INT >= 29) {
            val uri = insertMedia(context, rootDirectory, directoryName, fileName, mimeType, mediaContentUri)
            // Here outputPath holds the file-system path that MediaStore recorded for the new entry.
            outputPath = uri?.let { u ->
                context.contentResolver.query(u, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                    if (c.moveToFirst()) c.getString(0) else null
                }
            }
            return uri
        }
        val externalDirectory = Environment.getExternalStoragePublicDirectory(rootDirectory)
        val targetFile = File(externalDirectory, CommonUtils.concatWithBuilder("/", directoryName, "/", fileName))
        val parent = targetFile.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        val appContext = context.applicationContext
        val authority = CommonUtils.concat2(appContext.packageName, ".FileProvider")
        return try {
            val uri = FileProvider.getUriForFile(appContext, authority, targetFile)
            outputPath = targetFile.absolutePath
            uri
        } catch (e: Exception) {
            null
        }
    }

    @RequiresApi(29)
    private fun insertMedia(
        context: Context,
        rootDirectory: String,
        directoryName: String,
        fileName: String,
        mimeType: String,
        mediaContentUri: Uri
    ): Uri? {
        val relativePath = StringUtils.concatThree(rootDirectory, "/", directoryName)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // Camera and media roots use the collection passed in for the media kind, and downloads
        // use the Downloads collection. Any other root inserts nothing and yields null.
        val collection = when (rootDirectory) {
            CaptureRequest.ROOT_MEDIA, CaptureRequest.ROOT_CAMERA -> mediaContentUri
            CaptureRequest.ROOT_DOWNLOADS -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            else -> null
        }
        return collection?.let { context.contentResolver.insert(it, values) }
    }

    fun scanAndDeliver(
        action: AppCompatActivity,
        callback: ActivityResultHandler,
        request: CaptureRequest
    ) {
        val path = outputPath
        // A null path means no capture location was recorded, so the failure callback runs and no
        // scan is started.
        if (path == null) {
            callback.onFailure()
            return
        }
        MediaScannerConnection.scanFile(
            action.applicationContext, arrayOf(path), null, MediaScanListener(request, action, callback, this)
        )
    }
}
