package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of the splash content (R.id.content): the layout, the splash image and the version text.
 * [kind] names the layout the views come from.
 */
class AnimationHolder(
    val root: ConstraintLayout,
    val content: ConstraintLayout,
    val splashImage: View,
    val versionText: View,
    val kind: Int
)
