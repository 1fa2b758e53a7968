/*
 * A single click listener does one of four things on its owning ChargingStationsFragment, chosen
 * by the type code given at construction; any other code asks the fragment for location. One code
 * flips the fragment between map and list views. One opens the filter dialog, which stores the
 * chosen option and re-sends the current stations to the list and map child fragments. Two codes
 * start a view-model load: a text search, or a search around the GPS position.
 */
package electricvehicle

import android.view.View
import app.ui.util.AppUtils
import app.cache.sync.LabelHelper
import app.ui.util.hideKeyboardFromActivity
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMEditText
import app.callbacks3.ResultCallback
import http.ViewBindingHolder

/**
 * type is fixed per instance and matched against the companion constants. An unknown value, such
 * as 4, reaches the else branch and calls requestLocation.
 */
class ChargingStationClickListener(private val fragment: ChargingStationsFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            TOGGLE_MAP_TYPE -> {
                // The mode is flipped first, so the label chosen below and updateStationView both
                // act on the new mode.
                fragment.viewType = when (fragment.viewType) {
                    ChargingStationViewType.MAP_VIEW -> ChargingStationViewType.LIST_VIEW
                    ChargingStationViewType.LIST_VIEW -> ChargingStationViewType.MAP_VIEW
                }
                when (fragment.viewType) {
                    // The label resource follows the new mode: the bullet-list label while the map
                    // is shown, the map-type label while the list is shown. binding!! throws if
                    // the fragment's view is gone.
                    ChargingStationViewType.MAP_VIEW -> (fragment.binding!!.mapTypeLabel as IconTextView).apply { setText(LabelHelper.getLabel(R.string.scm_icon_bullet_list)) }
                    ChargingStationViewType.LIST_VIEW -> (fragment.binding!!.mapTypeLabel as IconTextView).apply { setText(LabelHelper.getLabel(R.string.scm_map_type)) }
                }
                fragment.updateStationView()
            }
            OPEN_FILTER_DIALOG ->
                ChargingFilterDialog.instance.apply {
                    chargerType = fragment.filterType
                    chargingStationsFragment = fragment
                    filterListener = object : ((String)->Unit) {
                        override fun invoke(option: String) {
                            fragment.apply {
                                // Only filterType changes here. The children receive
                                // fragment.chargingStations as it stands.
                                filterType = option
                                getChildFragmentManager().let {
                                    ((it.findFragmentByTag("ChargingStationListFragment") as? ResultCallback))?.let {
                                        it.onItemsLoaded(fragment.chargingStations)
                                    }
                                    (it.findFragmentByTag("ChargingStationMapFragment") as? ResultCallback)?.let {
                                        it.onItemsLoaded(fragment.chargingStations)
                                    }
                                }
                            }

                        }
                    }
                }.run {
                    show(
                        fragment.childFragmentManager,
                        "CharginStationFilterFragment"
                    )
                }

            SEARCH_CHARGING_STATION -> {
                // The search box is reached through two casts. The binding's searchBinding must be
                // a ViewBindingHolder whose payload is an SCMEditText.
                val searchQuery= ((fragment.binding!!.searchBinding as ViewBindingHolder).payload as SCMEditText).text.toString()
                // Only an empty string is refused. Text made of spaces goes on to the view model.
                if (searchQuery.isEmpty()) {
                    AppUtils.showAlertAlert(
                        msgSrc = fragment.getLocalizedString(R.string.ML_ENTER_VALID_CITY_ZIP_CODE),
                        activity = fragment.requireActivity()
                    )
                    // This branch hides the keyboard through the activity, since the alert was
                    // just shown on it.
                    fragment.activity?.hideKeyboardFromActivity()

                } else {
                    fragment.hideKeyboard()
                    fragment.viewModel.searchChargingStations(searchText = searchQuery)
                }
            }

            GPS_CHARGING_STATIONS -> {
                fragment.hideKeyboard()
                // No query text is read. The view model searches from the GPS position alone.
                fragment.viewModel.fetchGpsChargingStations()
            }
            else -> fragment.requestLocation()
        }

    }

    /**
     * These codes are separate from ChargingStationObserver's, where the same name
     * SEARCH_CHARGING_STATION has the value 0.
     */
    companion object {
        const val TOGGLE_MAP_TYPE = 0
        const val OPEN_FILTER_DIALOG = 1
        const val SEARCH_CHARGING_STATION = 2
        const val GPS_CHARGING_STATIONS = 3
    }


}
