/*
 * Keeps a SearchView's state in step with its query text as the user types; only tag 0 acts, and
 * the before and after callbacks do nothing.
 */
package app.listener

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView

/**
 * The tag of TaggedTextWatcher that copies appcompat's SearchView query watcher, moved out
 * unchanged; nothing in the app creates it.
 */
class TaggedTextWatcherLibraryKinds(val target: Any, val tag: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (tag) {
            0 -> {
                target as SearchView
                target.o0 = target.D.text
                // z is true only when the text just copied from D into o0 is non-empty; it is
                // passed to x and also picks the branch below.
                val z = !TextUtils.isEmpty(target.o0)
                target.x(z)
                if (target.m0 && !target.f0 && !z) {
                    target.I.setVisibility(View.GONE)
                    target.K.setVisibility(View.VISIBLE)
                } else {
                    target.K.setVisibility(View.GONE)
                }
                target.t()
                target.w()
                // b0.a runs only when b0 is set and the text differs from n0 (TextUtils.equals
                // treats two nulls as equal); n0 then records the text, so an unchanged value is
                // not passed on twice.
                if (target.b0 != null && !TextUtils.equals(s, target.n0)) {
                    target.b0.a(s!!.toString())
                }
                target.n0 = s!!.toString()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
