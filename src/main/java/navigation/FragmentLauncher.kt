package navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialogs.showDialog
import app.util.StringUtils

/**
 * Opens screens over a fragment: showSuccessScreen shows the result dialog built from a
 * SuccessInfoBuilder bundle.
 */
object FragmentLauncher {
    fun showSuccessScreen(fragmentManager: FragmentManager, dataBundle: Bundle) {
        showDialog(fragmentManager, dataBundle, null)
    }
}

/** Opens the result screen built from a SuccessInfoBuilder bundle. */
fun StringUtils.showSuccess(fragmentManager: FragmentManager, bundle: Bundle) =
    FragmentLauncher.showSuccessScreen(fragmentManager, bundle)
