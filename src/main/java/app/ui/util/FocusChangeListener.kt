package app.ui.util

/**
 * A keyboard callback that takes the change as the screen's input gaining (keyboard shown) or
 * losing (keyboard hidden) focus.
 */
interface FocusChangeListener : ToggleCallback {
    fun onFocusChanged(hasFocused: Boolean)

    override fun onKeyboardToggled(isKeyboardShown: Boolean) = onFocusChanged(isKeyboardShown)
}
