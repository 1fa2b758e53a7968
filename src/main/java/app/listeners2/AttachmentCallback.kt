package app.listeners2

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Root of an inflated screen and the holder of its inner views. [kind] names the layout.
 */
class AttachmentCallback(
    val root: CoordinatorLayout,
    val holder: Any,
    val kind: Int
)
