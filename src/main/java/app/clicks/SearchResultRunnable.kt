/*
 * Applies a search result to the track-request list: it logs one analytics click event chosen by
 * the fragment's callFor value, then wraps the matched items in a new TrackRequestResponse and
 * passes it to showTrackRequests. SearchRunnable2 posts it to the UI thread once filtering is
 * done. Both kind branches run the same steps.
 */
package app.clicks

import com.pelnelio.scm.module.services.model.TrackRequestResponse
import com.pelnelio.scm.module.services.model.TrackResponseList

class SearchResultRunnable(
    private val fragment: TrackRequestFragment,
    private val filter: List<TrackResponseList>,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val callFor = fragment.callFor
                // A callFor of 2 logs the Contact_Us event and 1 logs the Services event; any
                // other value logs nothing but still shows the result.
                if (callFor == 2) {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Track Request",
                        "Click_SearchRequestID_SearchedIDshowninGrid_CM",
                        "CON_01_01_20"
                    )
                } else if (callFor == 1) {
                    fragment.trackUserBehaviour(
                        "Services",
                        "Track Request",
                        "Click_SearchRequestID_SearchedIDshowninGrid_SR",
                        "SER_01_01_50"
                    )
                }

                val trackRequestResponse = TrackRequestResponse()
                // With no matches, data is left unset, so showTrackRequests receives a fresh
                // response with whatever data the TrackRequestResponse constructor gives it.
                if (filter.size > 0) {
                    trackRequestResponse.data = filter
                    fragment.showTrackRequests(trackRequestResponse)
                } else {
                    fragment.showTrackRequests(trackRequestResponse)
                }
            }
            else -> {
                val callFor = fragment.callFor
                if (callFor == 2) {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Track Request",
                        "Click_SearchRequestID_SearchedIDshowninGrid_CM",
                        "CON_01_01_20"
                    )
                } else if (callFor == 1) {
                    fragment.trackUserBehaviour(
                        "Services",
                        "Track Request",
                        "Click_SearchRequestID_SearchedIDshowninGrid_SR",
                        "SER_01_01_50"
                    )
                }

                val trackRequestResponse = TrackRequestResponse()
                // Same as the kind 0 branch: an empty filter hands over a response whose data was
                // never assigned.
                if (filter.size > 0) {
                    trackRequestResponse.data = filter
                    fragment.showTrackRequests(trackRequestResponse)
                } else {
                    fragment.showTrackRequests(trackRequestResponse)
                }
            }
        }
    }
}
