package app.registration5

import android.content.Context

/**
 * Reads the local and the remote version of an id.
 */
interface SettingsComparator {
    fun localVersion(context: Context, id: String): Int

    fun remoteVersion(context: Context, id: String, noLocal: Boolean): Int
}
