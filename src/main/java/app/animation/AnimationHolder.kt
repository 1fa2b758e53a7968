package app.animation

import android.view.View

/**
 * Views of the "you may also like" card: the option list, the top content layout and the title.
 * [kind] names the layout.
 */
class AnimationHolder(
    val root: View,
    val recyclerView: View,
    val topContentLayout: View,
    val title: View,
    val kind: Int
)
