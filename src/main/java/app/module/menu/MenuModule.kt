package app.module.menu

import binding.CellBinding

/**
 * Module of a menu list row, made by ModuleFactory and handed to the row's holder.
 */
class MenuModule {
    /** The row's views, set when the row is bound. */
    lateinit var binding: CellBinding
}
