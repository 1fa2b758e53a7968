package extras

import android.content.Context

/**
 * A picked value that must validate before it can be returned as the selection.
 */
interface BaseValidationModel {
    fun isValid(context: Context): Boolean
}
