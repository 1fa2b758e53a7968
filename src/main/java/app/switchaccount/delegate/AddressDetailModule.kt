package app.switchaccount.delegate

import app.db.schema.FragmentOutageListBinding

/**
 * Holds the binding of the detail row that AddressDetailItemDelegate last bound.
 */
class AddressDetailModule {
    lateinit var binding: FragmentOutageListBinding
}
