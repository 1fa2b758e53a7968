package app.filter

import android.database.Cursor

/**
 * Cursor-backed adapter: q is the cursor it currently shows.
 */
abstract class b_2 : c_2 {
    @JvmField
    var q: Cursor? = null
}
