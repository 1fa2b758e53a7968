package app.result

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Hands an activity result to the given block.
 */
class ResultCallbackWrapper(private val block: (ActivityResult) -> Unit) {

    fun toCallback(): ActivityResultCallback<ActivityResult> = ActivityResultCallback { block(it) }
}
