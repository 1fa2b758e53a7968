package screens

import android.view.View

/**
 * Views of a list screen with a tab row (annual_goal_fragment_layout: the empty-list text, the
 * list and the tabs). [kind] names the layout.
 */
class ButtonBarBinding(
    val root: View,
    val firstChild: View,
    val secondChild: View,
    val thirdChild: View,
    val kind: Int
)
