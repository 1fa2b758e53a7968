package app.registration5

import android.content.Context

/**
 * Compares the versions that [source] reads for [packageName].
 */
interface RegistrationCallback {
    fun compareVersions(context: Context, packageName: String, source: VersionSource): Any
}
