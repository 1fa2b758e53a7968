/*
 * Marks the shared flag true whenever items are cleared; loading items leaves it unchanged.
 */
package app.demandresponse

import kotlin.jvm.internal.Ref
import password.ItemsListener

class FlagChangeListener(private val changed: Ref.BooleanRef) :
    ItemsListener {

    override fun onItemsLoaded(items: ArrayList<*>) {}
    override fun onItemsCleared(items: ArrayList<*>) {
        changed.element = true
    }
}
