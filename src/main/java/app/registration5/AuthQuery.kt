package app.registration5

import android.content.Context

/**
 * Reads the local and remote state that a [AuthProvider] compares for an id.
 */
interface AuthQuery {
    fun getPermissionState(context: Context, id: String): Int

    fun getPermissionStateWithRationale(context: Context, id: String, remote: Boolean): Int
}
