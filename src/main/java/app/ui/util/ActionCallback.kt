/*
 * Turns an option selection into work chosen by the mode given at construction. In mode 0 the
 * payload is cast to AppCompatActivity, which throws ClassCastException for any other payload.
 * AppUtils2 prepares that activity, the optional delegate sees the option, and AppUtils2 then
 * dispatches the option's key.
 */
package app.ui.util

import app.billing2.ActionHandler
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.billing.dashboard.ActionDelegate
import app.smarthome.model.ActionOwner
import androidx.appcompat.app.AppCompatActivity

/**
 * The payload's type and the delegate's type depend on the mode value, so callers must pair them.
 */
class ActionCallback(
    private val mode: Int,
    private val payload: Any,
    private val delegate: Any?,

) : ActionInterface {

    override fun onItemSelected(option: OptionItem) {
        when (mode) {
            MODE_HISTORY -> {
                val actionPayload = payload as AppCompatActivity
                AppUtils2.prepare(actionPayload)
                (delegate as ActionInterface?)?.onItemSelected(option)
                // This runs after the delegate has seen the option, and the handler wraps the same
                // activity that was prepared.
                AppUtils2.dispatch(option.key(), ActionHandler(actionPayload,2))
            }

            else -> {
                payload as ActionOwner
                option as OptionItem2
                delegate as ActionDelegate
                // The binding used on this path is never initialised
                throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
            }
        }
    }

    companion object {
        private  const val MODE_HISTORY = 0
    }
}
