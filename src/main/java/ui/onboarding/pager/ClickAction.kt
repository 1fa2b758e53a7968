package ui.onboarding.pager

/**
 * A page action that a page change turns off.
 */
interface ClickAction {
    fun setEnabled(enabled: Boolean)
}
