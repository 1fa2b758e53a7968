/*
 * Same behaviour: loading items does nothing, while clearing them sets the shared BooleanRef flag
 * to true.
 */
package app.demandresponse

import java.util.ArrayList
import kotlin.jvm.internal.Ref
import password.ItemsListener

class BooleanFlagSetter(val flag: Ref.BooleanRef) : ItemsListener {
    @Override
    override fun onItemsLoaded(items: ArrayList<*>) { /* no-op */ }

    @Override
    override fun onItemsCleared(items: ArrayList<*>) { flag.element = true }
}
