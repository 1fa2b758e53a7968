package app.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * Subclasses take and return untyped values, so each one casts the input to the type it expects
 * and callers cast the output back.
 */
abstract class ActivityResultContract : androidx.activity.result.contract.ActivityResultContract<Any?, Any?>() {

    /**
     * Builds the intent to launch for the given input.
     *
     * @param context used to create the intent
     * @param input the data used to create the intent
     * @return the intent to launch
     */
    abstract fun createIntent(context: ComponentActivity, input: Any?): Intent

    override fun createIntent(context: Context, input: Any?): Intent = createIntent(context as ComponentActivity, input)

    /**
     * Turns the raw result code and intent into the output of the contract.
     *
     * @param resultCode the raw result code
     * @param intent the raw result intent, if any
     * @return the parsed output
     */
    abstract override fun parseResult(resultCode: Int, intent: Intent?): Any?

    /**
     * Returns a result that is available without launching, or null if there is none.
     * The default implementation never has one.
     *
     * @param context used to check whether such a result exists
     * @param input the input of the contract
     */
    open fun getSynchronousResult(context: ComponentActivity, input: Any?): SynchronousResult? {
        // Null means the caller has to launch the intent to obtain a result.
        return null
    }

    /** A result that is there without launching. */
    class SynchronousResult(val value: Any?)
}
