package app.media

import app.actions.MediaItem

object MediaItemUtils {
    /**
     * The position of the entry with the same uri as [item], or -1 when [items] holds none.
     */
    @JvmStatic
    fun indexOf(item: MediaItem, items: List<MediaItem>): Int = items.indexOfFirst { it.uri == item.uri }
}
