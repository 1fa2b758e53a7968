package app.ui.util

/**
 * Told by KeyboardObserver when the soft keyboard opens or closes.
 */
fun interface ToggleCallback {
    fun onKeyboardToggled(isKeyboardShown: Boolean)
}
