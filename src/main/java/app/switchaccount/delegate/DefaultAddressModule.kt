package app.switchaccount.delegate

import app.databinding.ActivityBrowserBinding

/**
 * Holds the binding of the unlink row that DefaultAddressItemDelegate last bound.
 */
class DefaultAddressModule {
    lateinit var binding: ActivityBrowserBinding
}
