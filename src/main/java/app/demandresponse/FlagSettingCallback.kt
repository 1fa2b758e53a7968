/*
 * Sets the shared flag to true when items are cleared; loading items leaves it unchanged.
 */
package app.demandresponse

import kotlin.jvm.internal.Ref
import password.ItemsListener

class FlagSettingCallback(val changed: Ref.BooleanRef) : ItemsListener {
    override fun onItemsLoaded(data: ArrayList<*>?) {}
    override fun onItemsCleared(data: ArrayList<*>?) {
        changed.element = true
    }
}
