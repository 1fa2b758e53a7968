package r0

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ColorFilter

/**
 * Colour filters by blend mode (API 29 and later).
 */
object BlendModeFilters {
    fun init() {
    }

    fun createFilter(color: Int, mode: BlendMode): ColorFilter = BlendModeColorFilter(color, mode)
}
