package app.holder

import android.view.View

/**
 * Four views of one layout, kept in the order they were found. [kind] names the layout they come
 * from.
 */
class AnimationHolder(
    val first: View,
    val second: View,
    val third: View,
    val fourth: View,
    val kind: Int
)
