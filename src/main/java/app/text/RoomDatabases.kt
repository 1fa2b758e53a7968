package app.text

import java.io.Closeable
import java.io.IOException

/**
 * Stream helpers for the storage and HTTP code.
 */
object RoomDatabases {

    /**
     * Closes [closeable] if there is one; a failure to close is ignored, as the data was already
     * read or written.
     */
    @JvmStatic
    fun closeQuietly(owner: Class<*>, closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
