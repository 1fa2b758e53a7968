package footprintdelegates

import binding.CellBinding

/**
 * Module of a footprint list row, holding the row's views once bound.
 */
class FootprintModule {
    lateinit var binding: CellBinding
}
