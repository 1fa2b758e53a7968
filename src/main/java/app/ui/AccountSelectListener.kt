package app.ui

/**
 * Handed to the rows of the account popup, so a chosen account is tracked for the fragment that
 * opened the popup.
 */
class AccountSelectListener(val fragment: BaseFragment)
