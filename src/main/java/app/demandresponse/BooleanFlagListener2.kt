/*
 * Listener that ignores loaded items and sets the shared flag to true whenever items are cleared.
 */
package app.demandresponse

import java.util.ArrayList
import kotlin.jvm.internal.Ref
import password.ItemsListener

class BooleanFlagListener2(val flag: Ref.BooleanRef) : ItemsListener {
    @Override
    override fun onItemsLoaded(items: ArrayList<*>) { /* no-op */ }

    @Override
    override fun onItemsCleared(items: ArrayList<*>) { flag.element = true }
}
