package app.adapter

import binding.RowBinding

/**
 * Module of a previous-event row, holding the row's views once bound.
 */
class DrEventPastItemModule {
    lateinit var binding: RowBinding
}
