package evdelegates

import evbinding.StationBinding

/**
 * Module of a charging station row, holding the row's views once bound.
 */
class ChargingStationModule {
    lateinit var binding: StationBinding
}
