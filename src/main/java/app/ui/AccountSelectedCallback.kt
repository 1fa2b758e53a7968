package app.ui

import app.actions.MediaItem

/**
 * Receives the files picked in the media or document picker.
 */
interface AccountSelectedCallback {
    fun onAttachmentsLoaded(items: ArrayList<MediaItem>)

    fun onRetry() {}
}
