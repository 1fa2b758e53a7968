/*
 * Marks a shared boolean box as changed when the listener reports cleared items, and ignores
 * loads.
 */
package app.demandresponse

import kotlin.jvm.internal.Ref
import password.ItemsListener

class ChangeFlagCallback2(private val changed: Ref.BooleanRef) : ItemsListener {
    override fun onItemsLoaded(items: ArrayList<*>) {}
    override fun onItemsCleared(old: ArrayList<*>) { changed.element = true }
}
