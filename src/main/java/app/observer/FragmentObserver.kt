package app.observer

import androidx.lifecycle.Observer
import app.actions.MediaItem
import app.mediapicker.MediaFragment

/**
 * Observer that a fragment keeps for one of its live values; kind 2 is the media grid's selection.
 */
class FragmentObserver(val target: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(e: Any?) {
        when (kind) {
            2 -> {
                // The grid marks the selected items again.
                val fragment = target as MediaFragment
                val adapter = fragment.mediaAdapter
                // A copy first: the value may be the adapter's own list, which clear() would empty.
                val picked = ArrayList(e as ArrayList<*>)
                adapter.selectedItems.clear()
                for (item in picked) adapter.selectedItems.add(item as MediaItem)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
