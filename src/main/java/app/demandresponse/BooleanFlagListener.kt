/*
 * Flips the shared BooleanRef to true when items are cleared; loading items leaves it untouched.
 */
package app.demandresponse

import password.ItemsListener
import kotlin.jvm.internal.Ref

class BooleanFlagListener(
    val flag: Ref.BooleanRef
) : ItemsListener {

    override fun onItemsLoaded(items: ArrayList<*>) {

    }

    override fun onItemsCleared(nullableItems: ArrayList<*>?) {
        flag.element = true
    }
}
