/*
 * Serves two layouts from one root view. The smart form's scroll view and field list are looked up
 * once, at construction, and are null when their ids are absent. The message form's views are
 * looked up again on every property read. The two nested layouts are bound lazily, on first read,
 * by their own binders.
 */
package viewbinding

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.layout.ButtonBarBinding
import com.pelnelio.intellismart.mgvcl.R
import http.ViewBindingHolder

/**
 * Views of the smart form (fragment_garva_vio) and of the new message form (fragment_new_message),
 * found by id under [root]; the smart form's views are null in the other layout.
 */
class CalendarBinding(@JvmField val root: View) {

    // fragment_garva_vio
    @JvmField
    val scrollView: NestedScrollView? = root.findViewById(R.id.scrollView)

    @JvmField
    val rvFields: RecyclerView? = root.findViewById(R.id.rvFields)

    /**
     * i and j return the smart form views as non-null, so reading them under the message form
     * layout throws.
     */
    val i: NestedScrollView
        get() = scrollView!!
    val j: RecyclerView
        get() = rvFields!!

    // fragment_new_message
    val container: View
        get() = root.findViewById(R.id.container)
    /**
     * Each of these getters is typed non-null and calls findViewById again on every read, so
     * reading one where the layout lacks the id fails instead of giving null.
     */
    val eltServiceAccount: View
        get() = root.findViewById(R.id.eltServiceAccount)
    val eltPhone: View
        get() = root.findViewById(R.id.eltPhone)
    val eltMessageTopic: View
        get() = root.findViewById(R.id.eltMessageTopic)
    val eltSubject: View
        get() = root.findViewById(R.id.eltSubject)
    val eltMessage: View
        get() = root.findViewById(R.id.eltMessage)
    val rcvAttachments: RecyclerView
        get() = root.findViewById(R.id.rcvAttachments)
    /**
     * It is built on first read and then kept, so repeated reads return the same holder.
     */
    val layoutAddAttachment: ViewBindingHolder by lazy {
        ViewBindingHolder.bindAttachment(root.findViewById(R.id.layoutAddAttachment))
    }
    val llButtonLayout: ButtonBarBinding by lazy {
        ButtonBarBinding.bind(root.findViewById(R.id.llButtonLayout))
    }

    companion object {
        @JvmStatic
        fun bind(view: View): CalendarBinding = CalendarBinding(view)
    }
}
