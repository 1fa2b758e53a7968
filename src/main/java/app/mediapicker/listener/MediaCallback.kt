package app.mediapicker.listener

import app.actions.MediaItem

/**
 * Result of one media query: the items found, or the error that stopped it.
 */
interface MediaCallback {
    fun onSuccess(items: MutableList<MediaItem>)
    fun onError(error: Throwable)
}
