package app.demandresponse

import kotlin.jvm.internal.Ref
import password.ItemsListener

/**
 * Sets the shared flag to true when items are cleared. Loading items never touches it.
 */
class FlagChangeListener(private val changed: Ref.BooleanRef) :
    ItemsListener {

    override fun <T> onItemsLoaded(items: ArrayList<T>) {}
    override fun <T> onItemsCleared(items: ArrayList<T>) {
        changed.element = true
    }
}
