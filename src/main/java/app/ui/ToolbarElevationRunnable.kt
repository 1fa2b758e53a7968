package app.ui

import com.google.android.material.appbar.AppBarLayout
import r0.t0_2

class ToolbarElevationRunnable(
    private val appBarLayout: AppBarLayout,
    private val toolbarData: ToolbarConfig,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Both kinds make the same call, passing toolbarData.elevation for appBarLayout.
            0 -> t0_2.s(
                appBarLayout,
                toolbarData.elevation
            )
            else -> t0_2.s(
                appBarLayout,
                toolbarData.elevation
            )
        }
    }
}
