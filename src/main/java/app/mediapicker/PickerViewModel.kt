/*
 * Holds the picker's image, folder and media loaders plus shared state. They are built from the
 * application context, so they outlive any single activity instance.
 */
package app.mediapicker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.actions.CaptureRequest
import app.actions.ImageListProvider
import app.actions.CloseAction
import app.actions.MediaItem
import java.util.ArrayList

class PickerViewModel(application: Application) : AndroidViewModel(application) {
    val imageStore: ImageQuery
    val folderStore: FolderStore
    val imageRepository: MediaLoader
    /**
     * Starts as an empty list paired with CloseAction.INSTANCE before any load happens.
     */
    val allImages: MutableLiveData<ImageListProvider> = MutableLiveData(ImageListProvider(
        CloseAction.INSTANCE, ArrayList()))
    var selectedImagesHolder: MutableLiveData<ArrayList<MediaItem>>? = null
    var config: CaptureRequest? = null

    init {
        val appContext = application.applicationContext
        imageStore = ImageQuery(appContext)
        folderStore = FolderStore(appContext)
        imageRepository = MediaLoader(appContext)
    }

    /**
     * selectedImagesHolder must be assigned before this is called; until then it throws rather
     * than returning null.
     */
    fun getSelectedImages(): MutableLiveData<ArrayList<MediaItem>> = selectedImagesHolder
        ?: throw UninitializedPropertyAccessException("lateinit property selectedImages has not been initialized")
}
