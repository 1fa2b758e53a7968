package app.mediapicker.util

import android.content.Context
import android.content.res.Configuration

/**
 * Columns of the picker grids: folders get fewer, wider cells than images, and landscape gets
 * more columns than portrait.
 */
fun Context.calculateSpanCount(isFolder: Boolean): Int {
    val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    return if (isFolder) {
        if (landscape) 4 else 2
    } else {
        if (landscape) 5 else 3
    }
}
