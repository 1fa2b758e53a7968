/*
 * Requests runtime permissions as a contract: createIntent packs the name array into a request
 * intent, getSynchronousResult answers without launching when it can, and parseResult turns the
 * returned names and grant codes into a name-to-boolean map.
 */
package app.result.contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract() {

    override fun createIntent(
        context: ComponentActivity,
        input: Any?
    ): Intent {
        input as Array<String>
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(
        context: ComponentActivity,
        input: Any?
    ): SynchronousResult? {
        input as Array<String>
        // An empty request needs no launch and yields an empty map.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap<String, Boolean>())
        }

        val allGranted = input.all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

        // One denied permission returns null, so the intent must be launched.
        return if (allGranted) {
            SynchronousResult(input.associateWith { true })
        } else {
            null
        }
    }

    public override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        // A non-OK result code or a missing extra gives an empty map, not false flags.
        if (resultCode != Activity.RESULT_OK) return emptyMap<String, Boolean>()
        val permissions = intent?.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
            ?: return emptyMap<String, Boolean>()
        val grantResults =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
                ?: return emptyMap<String, Boolean>()
        val granted = grantResults.mapTo(mutableListOf()) {
            it == PackageManager.PERMISSION_GRANTED
        }

        // zip stops at the shorter list, so three names with two codes give two entries.
        return permissions.toList().zip(granted).toMap()
    }
}
