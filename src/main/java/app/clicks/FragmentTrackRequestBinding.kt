/*
 * Builds the view holder of the request-tracking screen in one step. The layout is inflated
 * unattached, and its search field, list and empty text are each looked up once, so callers read
 * typed fields instead of searching the view tree again.
 */
package app.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of fragment_track_request: the request-id search, the request list and its empty text.
 */
class FragmentTrackRequestBinding(
    val root: View,
    val searchInput: EditText,
    val resultsContainer: RecyclerView,
    val emptyView: SCMTextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentTrackRequestBinding {
            // Passing false keeps the root out of container; the fragment returns it from
            // onCreateView and attaches nothing itself.
            val root = inflater.inflate(R.layout.fragment_track_request, container, false)
            return FragmentTrackRequestBinding(
                root,
                root.findViewById(R.id.searchInput),
                root.findViewById(R.id.resultsContainer),
                root.findViewById(R.id.emptyView)
            )
        }
    }
}
