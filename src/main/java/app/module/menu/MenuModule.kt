package app.module.menu

import binding.CellBinding

/**
 * Module of a menu list row, holding the row's views once bound.
 */
class MenuModule {
    lateinit var binding: CellBinding
}
