/*
 * Routes queued messages to DelayAutoCompleteTextView.applyFilterText, with the message's obj as
 * the text and arg1 as the last argument. Only kind 1 is handled.
 */
package app.dispatch

import android.os.Handler
import android.os.Message
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView

class DispatchHandler : Handler {
    val kind: Int
    val target: Any

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper.
     */
    constructor(view: DelayAutoCompleteTextView) : super() {
        kind = 1
        target = view
    }

    override fun handleMessage(message: Message) {
        when (kind) {
            1 -> {
                val view = target as DelayAutoCompleteTextView
                val text = message.obj as CharSequence
                val what = message.arg1
                DelayAutoCompleteTextView.applyFilterText(
                    view, text, what
                )
            }
        }
    }
}
