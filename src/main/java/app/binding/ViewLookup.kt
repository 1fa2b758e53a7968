package app.binding

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds a view by id among the children of a binding's root view (the root itself is not matched).
 */
object ViewLookup {

    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById<View>(rootView, id)

    @JvmStatic
    @JvmName("findTypedChildViewById")
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById<T>(rootView, id)

    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? = findChildViewById(rootView, id)

    @JvmStatic
    @JvmName("findTypedChildView")
    fun <T : View> findChildView(rootView: View, id: Int): T? = findChildViewById<T>(rootView, id)

    @JvmStatic
    fun findChild(rootView: View, id: Int): View? = findChildViewById(rootView, id)
}
