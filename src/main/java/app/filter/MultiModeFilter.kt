/*
 * Filters either a database cursor or an in-memory option list on the adapter it wraps, with an
 * integer mode fixed at construction choosing both the target type and the matching rule.
 * Android's Filter calls performFiltering on a worker thread and then publishResults on the main
 * thread. Mode 0 asks the target for a cursor, while modes 1 to 3 and every other mode filter the
 * adapter's list by a case-insensitive substring. publishResults then hands the new cursor or list
 * back to the same target. Mode and target must agree: every branch casts target, so a mismatched
 * pair throws ClassCastException.
 */
package app.filter

import android.database.Cursor
import android.util.Log
import android.view.View
import android.widget.Filter

import androidx.recyclerview.widget.RecyclerView

import app.chooser.OptionData
import app.chooser.OptionItem
import app.chooser.OptionItemAdapter
import app.chooser2.OptionAdapter
import app.option.OptionBase
import adapterdelegates.OptionItemAdapter as OnCheckedChangeListener
import app.chooser.ui.OptionItemAdapter as ItemSelectionAdapter
import app.ui.util.isValidText

import app.listener.f3_2

import java.util.ArrayList
import java.util.Locale

import app.filter.b_2
import app.filter.c_2

class MultiModeFilter private constructor(val mode: Int, val target: Any) : Filter() {

    /**
     * The caller picks the mode, so the adapter passed in must be the exact type that mode's
     * branches cast to.
     */
    constructor(adapter: RecyclerView.Adapter<*>, mode: Int) : this(mode, adapter)

    /**
     * Always selects mode 0, whose branches also cast this target to f3_2 and b_2, so it must be
     * all three types.
     */
    constructor(target: c_2) : this(0, target)

    /**
     * Only mode 0 turns a result into text, through target.c with the cursor; other modes fall
     * back to Filter's default conversion.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence? {
        return when (mode) {
            0 -> (target as f3_2).c(resultValue as Cursor?)
            else -> super.convertResultToString(resultValue)
        }
    }

    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val results = FilterResults()
        when (mode) {
            0 -> {
                val target = this.target as f3_2
                // A null constraint becomes an empty string, so the query still runs rather than
                // being skipped.
                val text = constraint?.toString() ?: ""

                // If target.y is not VISIBLE, or its window is not, no query is made and the
                // result reports count 0 with null values.
                val cursor = if (target.y.visibility != View.VISIBLE || target.y.windowVisibility != View.VISIBLE) {
                    null
                } else {
                    try {
                        target.g(target.z, text)?.also {
                            // Reading count here makes a lazily loading cursor do that work on
                            // this worker thread, inside the try.
                            it.count
                        }
                    } catch (e: RuntimeException) {
                        // A failing query is logged and treated the same as no cursor.
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e)
                        null
                    }
                }

                if (cursor != null) {
                    results.count = cursor.count
                    results.values = cursor
                } else {
                    results.count = 0
                    results.values = null
                }
            }
            // Matching uses lowercase() with no locale argument. For example, the constraint
            // "INFO" matches the label "Billing Info", and a null description never matches.
            1 -> { // OptionItemAdapter label/description
                val filterText = constraint?.toString()
                val adapter = target as OptionItemAdapter

                // filteredItems is set only in publishResults, on the main thread.
                val filtered =
                    if (filterText.isValidText()) {
                        adapter.items.filter {
                            it.label().lowercase().contains(filterText!!.lowercase()) ||
                                    (it.description()?.lowercase()?.contains(filterText.lowercase()) ?: false)
                        } as ArrayList<OptionItem>
                    } else {
                        // With no usable text, the adapter's own list object is returned, so
                        // publishResults sets filteredItems to that same list.
                        adapter.items
                    }

                // count stays at its default here; publishResults in these modes reads only
                // values.
                results.values = filtered
            }
            2 -> { // OnCheckedChangeListener label/description
                val filterText = constraint?.toString()
                val adapter = target as OnCheckedChangeListener

                val filtered =
                    if (filterText.isValidText()) {
                        // Same rule as mode 1, but it reads adapter.data and lowercases both sides
                        // with the device's default locale.
                        adapter.data.filter {
                            it.label().lowercase(Locale.getDefault())
                                .contains(filterText!!.lowercase(Locale.getDefault())) ||
                            (
                                    it.description()?.lowercase(Locale.getDefault())?.contains(filterText.lowercase(Locale.getDefault()))
                                        ?: false
                                    )
                        } as ArrayList<OptionItem>
                    } else {
                        adapter.data
                    }

                results.values = filtered
            }
            3 -> { // ItemSelectionAdapter label/description
                val filterText = constraint?.toString()

                val filtered =
                    if (filterText.isValidText()) {
                        (this.target as ItemSelectionAdapter).items.filterIsInstance<OptionItem>().filter {
                            it.label().lowercase(Locale.getDefault()).contains(filterText!!.lowercase(Locale.getDefault())) ||
                            (
                                    it.description()?.lowercase(Locale.getDefault())?.contains(filterText.lowercase(Locale.getDefault()))
                                        ?: false
                                    )
                        } as ArrayList<OptionItem>
                    } else {
                        (this.target as ItemSelectionAdapter).items
                    }

                results.values = filtered
            }
            else -> { // OptionAdapter title
                // Any mode above 3 lands here. Each item is cast to OptionData and matched on
                // title only.
                val filterText = constraint?.toString()

                val filtered =
                    if (filterText.isValidText()) {
                        (this.target as OptionAdapter).items.filter {
                            (it as OptionData).title.lowercase().contains(filterText!!.lowercase()) ||
                            "".lowercase().contains(filterText.lowercase())
                        } as ArrayList<OptionBase>
                    } else {
                        (this.target as OptionAdapter).items
                    }

                results.values = filtered
            }
        }
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (mode) {
            0 -> {
                val target = this.target as c_2
                // The new cursor is compared by identity with the target's q and goes to b only if
                // it is non-null and different, so a failed or skipped query leaves the current
                // cursor in place.
                val oldCursor = (target as b_2).q
                val values = results!!.values
                if (values != null && values !== oldCursor) {
                    (target as f3_2).b(values as Cursor)
                }
            }
            1 -> {
                // A null results object leaves filteredItems unchanged. Otherwise the list is
                // swapped and every row is redrawn.
                if (results != null) {
                    (target as OptionItemAdapter).filteredItems = results.values as ArrayList<OptionItem>
                    target.notifyDataSetChanged()
                }
            }
            2 -> {
                if (results != null) {
                    (target as OnCheckedChangeListener).filteredItems = results.values as ArrayList<OptionItem>
                    target.notifyDataSetChanged()
                }
            }
            3 -> {
                if (results != null) {
                    (this.target as ItemSelectionAdapter).filteredItems = results.values as ArrayList<OptionItem>
                    target.notifyDataSetChanged()
                }
            }
            else -> {
                if (results != null) {
                    (target as OptionAdapter).filteredItems = results.values as ArrayList<OptionBase>
                    target.notifyDataSetChanged()
                }
            }
        }
    }
}
