/*
 * Sets the app bar's elevation to toolbarData.margin when run. ViewCompat makes the call usable on
 * every API level; on levels without elevation support it has no effect.
 */
package app.ui

import com.google.android.material.appbar.AppBarLayout
import androidx.core.view.ViewCompat

class ToolbarElevationRunnable(
    private val appBarLayout: AppBarLayout,
    private val toolbarData: ToolbarConfig,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Both kinds make the same call, passing toolbarData.margin for appBarLayout.
            0 -> ViewCompat.setElevation(
                appBarLayout,
                toolbarData.margin
            )
            else -> ViewCompat.setElevation(
                appBarLayout,
                toolbarData.margin
            )
        }
    }
}
