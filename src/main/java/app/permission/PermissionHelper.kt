/*
 * Requests runtime permissions through Dexter and reports to the given callback. An empty list
 * calls onGranted at once without contacting Dexter.
 */
package app.permission

import android.app.Activity
import com.karumi.dexter.Dexter

object PermissionHelper {
    fun requestPermissions(
        activity: Activity,
        permissions: ArrayList<String>,
        listener: PermissionResultCallback
    ) {
        if (permissions.isEmpty()) {
            listener.onGranted()
            return
        }
        Dexter.withActivity(activity)
            .withPermissions(permissions)
            .withListener(PermissionsCheckListener(listener))
            .check()
    }
}
