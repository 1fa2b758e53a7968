package app.faq2

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Hands the query to [callback] once the text has stayed unchanged for [delayMillis]. With
 * [disposeOnLifeCycleDestroy] a query still waiting is dropped when [lifecycleOwner] is destroyed.
 */
class SearchTextWatcher(
    lifecycleOwner: LifecycleOwner,
    private val callback: (CharSequence?) -> Unit,
    private val delayMillis: Long,
    disposeOnLifeCycleDestroy: Boolean = false
) : TextWatcher {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    init {
        if (disposeOnLifeCycleDestroy) {
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) pending?.let { handler.removeCallbacks(it) }
            })
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Each change restarts the wait, so only the last text of a burst of typing is searched.
        pending?.let { handler.removeCallbacks(it) }
        val text: CharSequence? = s?.toString()
        val task = Runnable { callback(text) }
        pending = task
        handler.postDelayed(task, delayMillis)
    }
}
