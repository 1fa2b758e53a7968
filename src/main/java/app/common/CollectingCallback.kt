package app.common

import app.actions.MediaItem
import app.mediapicker.listener.MediaCallback

/**
 * Gathers the items of several media loads into one list (kind 2: the clips of a multiple pick),
 * which the caller hands on once all loads are queued.
 */
class CollectingCallback(
    private val items: ArrayList<MediaItem>,
    private val kind: Int
) : MediaCallback {
    override fun onSuccess(items: MutableList<MediaItem>) {
        this.items.addAll(items)
    }

    override fun onError(error: Throwable) {
    }
}
