/*
 * Passes a caller-built Intent through unchanged as the launch intent, and wraps the returned code
 * and data in an ActivityResult.
 */
package app.result.contract

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

class ActivityResultIntentContract : ActivityResultContract() {

    override fun createIntent(context: ComponentActivity, input: Any?): Intent {
        return input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return ActivityResult(resultCode, intent)
    }
}
