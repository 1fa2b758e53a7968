/*
 * Filters the fragment's loaded track requests by transaction ID against a search query, off the
 * UI thread. It then posts a SearchResultRunnable to the UI thread with the same kind value to
 * display the result. An empty query yields the whole loaded list.
 */
package app.clicks

import android.text.TextUtils
import app.util.StringUtils2
import com.pelnelio.scm.module.services.model.TrackResponseList

class SearchRunnable2(
    private val query: CharSequence?,
    private val fragment: TrackRequestFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> { // TrackResponseList matching query
                var matchedData: List<TrackResponseList> = ArrayList()
                // TextUtils.isEmpty is true for both null and "", so a cleared search box gets the
                // fragment's own list reference back, not a filtered copy.
                if (TextUtils.isEmpty(query)) {
                    matchedData = fragment.arrayList.data
                } else {
                    for (requestData: TrackResponseList in fragment.arrayList.data) {
                        val transactionID = requestData.trasactionID
                        // Items without a transaction ID can never match a non-empty query and are
                        // dropped.
                        if (transactionID != null) {
                            // The non-null assertion on query holds here, because isEmpty returned
                            // false, which rules out null.
                            if (StringUtils2.contains(transactionID, query!!, false)) {
                                (matchedData as MutableList<TrackResponseList>).add(requestData)
                            }
                        }
                    }
                }
                // If the fragment is no longer attached to an activity, the matched data is
                // discarded and the list is not updated.
                fragment.activity?.runOnUiThread(SearchResultRunnable(fragment, matchedData, 0))
            }
            else -> { // TrackResponseList matching query
                var matchedData: List<TrackResponseList> = ArrayList()
                if (TextUtils.isEmpty(query)) {
                    matchedData = fragment.arrayList.data
                } else {
                    for (requestData: TrackResponseList in fragment.arrayList.data) {
                        val transactionID = requestData.trasactionID
                        if (transactionID != null) {
                            if (StringUtils2.contains(transactionID, query!!, false)) {
                                (matchedData as MutableList<TrackResponseList>).add(requestData)
                            }
                        }
                    }
                }
                fragment.activity?.runOnUiThread(SearchResultRunnable(fragment, matchedData, 1))
            }
        }
    }
}
