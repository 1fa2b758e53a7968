/*
 * A listener that marks its ItemPickerBase as selected when items load, and sets the shared
 * BooleanRef to the opposite value.
 */
package app.callbacks2

import kotlin.jvm.internal.Ref
import password.ItemsListener

class SelectionCallback(
    private val owner: ItemPickerBase,
    private val changedFlag: Ref.BooleanRef
) : ItemsListener {
    override fun onItemsLoaded(items: ArrayList<*>) {
        owner.selected = true
        changedFlag.element = false
    }

    override fun onItemsCleared(items: ArrayList<*>) {
        owner.selected = false
        changedFlag.element = true
    }
}
