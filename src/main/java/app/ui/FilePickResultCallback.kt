/*
 * Receives activity results for a fragment. Action 0 reads a media pick with one or many URIs, and
 * any other action reads a file list returned under "ResultPickFILE". Results other than RESULT_OK
 * are ignored in both branches. Media goes through MediaLoader with FootprintCallback, and files
 * are turned into MediaItems handed to fragment.pickCallback.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.actions.MediaItem
import app.common.CollectingCallback
import app.footprint.FootprintCallback
import app.log.LogEntryDetailed
import app.mediapicker.MediaLoader
import java.io.File

/**
 * Action chooses which result format is parsed, and the fragment supplies the context and the
 * callbacks.
 */
class FilePickResultCallback(
    val fragment: BaseFragment,
    val action: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                result
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    // A single URI in data is checked first, so if an intent carries both data and
                    // clipData, only the single item is loaded.
                    if (data?.data != null) { // single selection
                        val selectedImageUri = data.data
                        MediaLoader(fragment.requireContext()).loadMedia(
                            selectedImageUri,
                            FootprintCallback(fragment, 0)
                        )
                    } else if (data?.clipData != null) { // multiple selection
                        val selectedImages = data.clipData
                        val context = fragment.requireContext()
                        val footprintCallback = FootprintCallback(fragment, 1)
                        val mediaLoader = MediaLoader(context)
                        val mediaList = ArrayList<MediaItem>()
                        // Each clip item is loaded into mediaList through CollectingCallback.
                        // onSuccess then runs once the loop has issued every load, with whatever
                        // the collecting callbacks have added by then.
                        selectedImages?.let { clipData ->
                            for (i in 0 until clipData.itemCount) {
                                mediaLoader.loadMedia(
                                    clipData.getItemAt(i).uri,
                                    CollectingCallback(mediaList, 2)
                                )
                            }
                        } ?: footprintCallback.onError(NullPointerException())
                        footprintCallback.onSuccess(mediaList)
                    }
                }
            }
            else -> {
                result
                if (result.resultCode == Activity.RESULT_OK) {
                    val dialogFileList = ArrayList<MediaItem>()
                    // An OK result must carry an intent here, because the `!!` throws
                    // NullPointerException otherwise.
                    result.data!!.run {
                        val resultFileList = getParcelableArrayListExtra<Parcelable>("ResultPickFILE")
                        if (!resultFileList.isNullOrEmpty()) {
                              // Every entry must be a LogEntryDetailed or the cast throws. Its
                              // label is used both as the file path for the URI and as a field,
                              // and a null duration becomes 0L and null details become "".
                              for (i in resultFileList.indices){
                                  dialogFileList.add(
                                      MediaItem(
                                          (resultFileList[i] as LogEntryDetailed).time,
                                          (resultFileList[i] as LogEntryDetailed).title,
                                          Uri.fromFile(File((resultFileList[i] as LogEntryDetailed).label)),
                                          (resultFileList[i] as LogEntryDetailed).label,
                                          (resultFileList[i] as LogEntryDetailed).duration
                                                  ?: 0L,
                                          (resultFileList[i] as LogEntryDetailed).details
                                                  ?: "",
                                          3
                                      )
                                  )
                              }
                            if (dialogFileList.size > 0) {
                                // If no pickCallback is set, the built list is dropped without any
                                // notice.
                                fragment.pickCallback?.onAttachmentsLoaded(dialogFileList)
                            }
                        }
                    }
                }
            }
        }
    }
}
