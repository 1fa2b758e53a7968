/*
 * Runs a gallery picker from the "MediaPickerConfig" extra. onCreate seeds the shared
 * PickerViewModel with the config and its preselected images, wires the toolbar views to
 * PickerClickListener selectors 0 to 2, shows FolderFragment and requests read permissions.
 * Permission results reach PermissionResultListener with selector 0 and camera results with
 * selector 1. loadImages fills viewModel.allImages off the main thread. showImages returns a list
 * under "MediaPickerImages" with RESULT_OK and finishes.
 */
package com.pelnelio.mediapicker.ui.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.actions.CaptureRequest
import app.actions.DismissAction
import app.actions.ImageListProvider
import app.actions.MediaItem
import app.actions.OpenAction
import app.media.task.DispatchRunnable
import app.media2.MediaCapture
import app.mediapicker.DispatchObserver
import app.mediapicker.FolderFragment
import app.mediapicker.PermissionResultListener
import app.mediapicker.PickerClickListener
import app.mediapicker.PickerViewModel
import app.mediapicker.PickerViewModelFactory
import app.mediapicker.listener.MediaCallback
import app.mediapicker.listener.OnFolderClickListener
import app.mediapicker.listener.OnImageSelectListener
import androidx.appcompat.app.AppCompatActivity
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.widget.MediaPickerToolbar
import com.pelnelio.mediapicker.widget.SnackBarView
import logging.AppLogger

/**
 * Gallery picker: folders, then the images of a folder, with camera capture. The chosen images
 * go back to the caller under "MediaPickerImages".
 */
class MediaPickerActivity : AppCompatActivity(), OnFolderClickListener, OnImageSelectListener {

    /**
     * Created in onCreate right after setContentView; binding is lateinit, so reading it before
     * then throws.
     */
    class Binding(val toolbar: MediaPickerToolbar, val snackView: SnackBarView, val fragmentContainer: FrameLayout)

    lateinit var binding: Binding
    /**
     * Null without a "MediaPickerConfig" extra; openCamera then returns at once, and the toolbar
     * shows no title or done text.
     */
    var config: CaptureRequest? = null
    lateinit var viewModel: PickerViewModel
    val cameraModule = MediaCapture()

    /**
     * Set from outside as a plain Java field; while it is null, a failed load is not logged.
     */
    @JvmField
    var logger: AppLogger? = null

    /**
     * Both launchers are registered while the activity is constructed, because
     * registerForActivityResult must be called before the activity is started.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        PermissionResultListener(this, 0).onActivityResult(it)
    }

    val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        PermissionResultListener(this, 1).onActivityResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = intent?.getParcelableExtra("MediaPickerConfig")
        setContentView(R.layout.activity_media_picker)
        binding = Binding(
            findViewById(R.id.toolbar),
            findViewById(R.id.snackView),
            findViewById(R.id.fragmentContainer)
        )
        viewModel = ViewModelProvider(this, PickerViewModelFactory(application)).get(PickerViewModel::class.java)
        viewModel.config = config
        // The starting selection is the caller's preselected images, or an empty list when there
        // are none.
        viewModel.selectedImagesHolder = MutableLiveData(config?.selectedImages ?: ArrayList())
        viewModel.getSelectedImages().observe(this, DispatchObserver(this, 2))

        binding.toolbar.setTitle(config?.folderTitle)
        binding.toolbar.doneText.text = config?.doneText
        binding.toolbar.backImage.setOnClickListener(PickerClickListener(this, 0))
        binding.toolbar.cameraImage.setOnClickListener(PickerClickListener(this, 1))
        binding.toolbar.doneText.setOnClickListener(PickerClickListener(this, 2))

        // replace drops any fragment already in the container, so after recreation one
        // FolderFragment remains instead of two.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, FolderFragment())
            .commit()
        permissionLauncher.launch(permissionsProvider())
    }

    fun permissionsProvider(): Array<String> {
        // API 33 split storage reads into image and video permissions: SDK 34 asks for both, while
        // SDK 30 asks for READ_EXTERNAL_STORAGE alone.
        return if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Queries the device's images (or videos) off the main thread; the folder and image lists observe the
     * result.
     */
    fun loadImages() {
        val images = viewModel.allImages
        // Set synchronously before the query, so observers first see OpenAction with an empty
        // list.
        images.value = ImageListProvider(OpenAction.INSTANCE, ArrayList())
        // The callbacks may run on the executor's thread, so they use postValue; setValue off the
        // main thread throws.
        val callback = object : MediaCallback {
            override fun onSuccess(items: MutableList<MediaItem>) {
                images.postValue(ImageListProvider(DismissAction.INSTANCE, ArrayList(items)))
            }

            // A failure posts the same DismissAction as success, only with no items.
            override fun onError(error: Throwable) {
                logger?.log("Could not load images")
                images.postValue(ImageListProvider(DismissAction.INSTANCE, ArrayList()))
            }
        }
        // Media type 2 asks for the device's videos.
        viewModel.imageRepository.executor.execute(if (config?.mediaType == 2) DispatchRunnable(viewModel.folderStore, callback)
            else DispatchRunnable(viewModel.imageStore, callback))
    }

    /**
     * Returns without launching when config is null or when createCaptureIntent gives null.
     */
    fun openCamera() {
        val request = config ?: return
        val captureIntent = cameraModule.createCaptureIntent(this, request) ?: return
        cameraLauncher.launch(captureIntent)
    }

    fun setSelectedItems(selected: ArrayList<MediaItem>) {
        viewModel.getSelectedImages().value = selected
        showImages(selected)
    }

    /**
     * The list is returned even when it is empty.
     */
    fun showImages(images: ArrayList<MediaItem>) {
        val data = Intent()
        data.putParcelableArrayListExtra("MediaPickerImages", images)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * A captured photo is picked as it is: the picker closes with the current selection.
     */
    fun onCaptureComplete() {
        // A null selection becomes an empty list, so the result always holds the extra.
        showImages(viewModel.getSelectedImages().value ?: ArrayList())
    }

    companion object {
        @JvmField
        var requestCode = 100
    }
}
