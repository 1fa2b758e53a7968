package navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialogs.showDialog

/**
 * Opens screens over a fragment: showSuccessScreen shows the result dialog built from a
 * SuccessInfoBuilder bundle.
 */
object FragmentLauncher {
    fun showSuccessScreen(fragmentManager: FragmentManager, dataBundle: Bundle) {
        showDialog(fragmentManager, dataBundle, null)
    }
}
