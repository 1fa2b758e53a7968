package utils

import app.ui.util.AppUtils2

/**
 * Hides the progress dialog that a screen showed while its map or data loaded.
 */
object LoaderUtils {
    @JvmStatic
    fun hideLoader() = AppUtils2.dismissProgress()
}
