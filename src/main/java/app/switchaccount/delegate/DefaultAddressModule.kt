package app.switchaccount.delegate

import browser.ActivityBrowserBinding

/**
 * Holds the binding of the unlink row that DefaultAddressItemDelegate last bound.
 */
class DefaultAddressModule {
    lateinit var binding: ActivityBrowserBinding
}
