package app.registration5

import android.content.Context

/**
 * Reads the current and the required version of a package.
 */
interface VersionSource {
    fun currentVersion(context: Context, packageName: String): Int

    fun requiredVersion(context: Context, packageName: String, force: Boolean): Int
}
