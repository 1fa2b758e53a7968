package app.footprint

import app.billing5.AppHelper
import app.location.Location2
import com.pelnelio.scm.module.efficiency.footprint.fragments.FootPrintDetailActivity
import footprint.FootprintClickListener

/**
 * Footprint list row taps: opens the detail screen for the tapped location, as the map does.
 */
class AddressRecord(val fragment: FootprintListFragment) : FootprintClickListener {

    override fun onFootprintClick(location: Location2) {
        fragment.startActivity(
            FootPrintDetailActivity.createIntent(
                fragment.requireActivity(),
                "FOOTPRINT_DETAIL",
                AppHelper.saveMapLocation(location.getPosition(), arrayListOf(location))
            )
        )
    }
}
