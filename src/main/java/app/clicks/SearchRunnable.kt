package app.clicks

import android.text.TextUtils
import app.data.models.ItemList
import app.util.StringUtils2

/**
 * Filters the saved forms by transaction id and hands the matches to the UI thread. An empty query
 * keeps every form. Both kinds (QueryWatcher passes 0, ModeQueryWatcher 1) filter identically.
 */
class SearchRunnable(
    private val fragment: SavedServiceFragment,
    private val query: CharSequence?,
    private val kind: Int
) : Runnable {

    override fun run() {
        val matches = ItemList()
        for (form in fragment.savedForms) {
            val transactionID = form.trasactionID
            if (TextUtils.isEmpty(query) ||
                (transactionID != null && StringUtils2.contains(transactionID, query!!, false))
            ) {
                matches.items.add(form)
            }
        }
        // If the fragment is detached and activity is null, the results are dropped.
        fragment.activity?.runOnUiThread { fragment.showSavedForms(matches) }
    }
}
