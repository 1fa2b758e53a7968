package app.message

import app.permission.PermissionResultCallback

/**
 * Saves the downloaded attachment once storage access is granted; a refusal leaves it unsaved.
 */
class StoragePermissionCallback(private val fragment: MessageDetailFragment, private val filePath: String) :
    PermissionResultCallback {

    override fun onGranted() {
        fragment.saveAttachment(filePath)
    }

    override fun onDenied() {
    }
}
