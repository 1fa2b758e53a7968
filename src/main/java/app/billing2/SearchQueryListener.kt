/*
 * Passes each search text change of OptionSelectionDialog, null included, to its adapter's filter;
 * submitting does nothing.
 */
package app.billing2

import app.listener.QueryTextListener

class SearchQueryListener(
    val fragment: OptionSelectionDialog,
) : QueryTextListener {

    override fun onQueryTextSubmit() {
    }

    override fun onQueryChanged(newText: String?) {
        val itemAdapter = fragment.itemAdapter
        val filter = itemAdapter.itemFilter
        filter.filter(newText)
    }
}
