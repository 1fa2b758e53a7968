/*
 * Supplies a two-argument function that ranks tracks by their saved-date text after it is trimmed
 * and passed through reformatDate.
 */
package app.data.models

import app.ui.util.reformatDate
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.module.services.model.TrackResponseList

// Compares tracks by saved date in descending order.
object TrackDateComparator : (TrackResponseList, TrackResponseList) -> Int {
    override fun invoke(track1: TrackResponseList, track2: TrackResponseList): Int {
        // track2's date goes into date1, so the arguments are swapped before compareTo; a later
        // date in track2 therefore gives a positive result.
        val date1 = reformatDate(track2.savedDate.trimOrEmpty(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", false)
        val date2 = reformatDate(track1.savedDate.trimOrEmpty(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", false)
        return date1.compareTo(date2)
    }
}
