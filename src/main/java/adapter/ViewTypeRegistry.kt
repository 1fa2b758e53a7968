package adapter

import android.util.SparseArray

/**
 * Delegates of a MixedItemAdapter keyed by view type. Lookups go in key order, so the lowest
 * view type that accepts an item claims it.
 */
class ViewTypeRegistry {

    val delegates = SparseArray<ItemViewDelegate>()

    fun register(viewType: Int, delegate: ItemViewDelegate): ViewTypeRegistry {
        delegates.put(viewType, delegate)
        return this
    }

    fun addDelegate(viewType: Int, delegate: ItemViewDelegate): ViewTypeRegistry = register(viewType, delegate)

    fun add(viewType: Int, delegate: ItemViewDelegate): ViewTypeRegistry = register(viewType, delegate)

    companion object {
        @JvmField
        val EMPTY_PAYLOADS: List<Any> = emptyList()
    }
}
