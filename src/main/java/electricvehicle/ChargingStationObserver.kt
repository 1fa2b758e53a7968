/*
 * A LiveData observer handles results for a ChargingStationsFragment, choosing its reaction by the
 * type code given at construction, and every branch first dismisses the progress indicator. Search
 * results are either refused with an alert when empty, or stored in the fragment and pushed
 * straight to its map and list children. Loaded results replace allStations too and are shown
 * through updateStationView. Any other type treats the value as ErrorDetails and picks an alert, a
 * snackbar, the session dialog, a child listener or a failure screen.
 */
package electricvehicle

import androidx.lifecycle.Observer
import app.billing5.AppHelper2
import app.ui.util.AppUtils
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.lannetra.ui.TagDispatcher
import app.faq2.ClickDispatcher
import app.success.SuccessInfoBuilder
import app.ui.util.AppUtils2
import api.base.ErrorDetails
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import app.callbacks3.ResultCallback
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

/**
 * type 0 means a search result and type 1 a load result; any other value routes to error handling.
 * These codes differ from ChargingStationClickListener's, where the search code is 2.
 */
class ChargingStationObserver(
    private val fragment: ChargingStationsFragment,
    private val type: Int,
) : Observer<Any> {
    /**
     * The casts are unchecked. The observed LiveData must emit an ArrayList for types 0 and 1 and
     * an ErrorDetails otherwise, or the cast throws.
     */
    override fun onChanged(data: Any?) {
        when (type) {
            SEARCH_CHARGING_STATION -> {
                // Progress is dismissed before anything else, so it closes even when an alert
                // follows.
                AppUtils2.dismissProgress()
                (data as ArrayList<ChargingStationUpdated>).let { stations ->
                    when {
                        // An empty result reuses the enter-valid-city-or-ZIP message and leaves
                        // the stations already shown untouched.
                        stations.size == 0 -> {
                            AppUtils.showAlertAlert(
                                msgSrc = fragment.getLocalizedString(R.string.ML_ENTER_VALID_CITY_ZIP_CODE),
                                activity = fragment.requireActivity()
                            )
                        }
                        else -> {
                            fragment.apply {
                                // chargingStations takes the result list itself, while
                                // electricVehicles is cleared and refilled with its contents.
                                chargingStations = stations
                                electricVehicles.apply { clear(); addAll(stations) }
                                // Resetting the filter keeps an option chosen before the search
                                // from applying to the new results.
                                filterType = "All"

                                val listFragment = fragment.childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                                val mapFragment = fragment.childFragmentManager.findFragmentByTag("ChargingStationMapFragment")
                                (mapFragment as? ResultCallback)?.let { mapCallback ->
                                    mapCallback.onItemsLoaded(fragment.chargingStations)
                                }

                                (listFragment as? ResultCallback)?.let { listCallback ->
                                    listCallback.onItemsLoaded(fragment.chargingStations)
                                }


                            }

                        }
                    }

                }
            }

            // There is no empty check here, so an empty result clears all three collections and
            // updates the view with nothing.
            LOAD_SEARCH_CHARGING_STATION -> {
                AppUtils2.dismissProgress()
                (data as ArrayList<ChargingStationUpdated>).let { stations ->
                    fragment.allStations.apply {
                        clear()
                        addAll(stations)
                    }
                    fragment.chargingStations = stations
                    fragment.electricVehicles.apply { clear(); addAll(stations) }
                    fragment.updateStationView()
                }
            }

            else -> {
                AppUtils2.dismissProgress()
                (data as ErrorDetails).let { error ->
                    when {
                        // The title is checked before the status code. A GPS search failure always
                        // gets an alert whose button runs the GPS search again through
                        // ChargingStationClickListener.
                        error.title == "GET_GPS_CHARGING_STATION_SEARCH" -> {
                            AppUtils.showAlertAlert(
                                msgSrc = error.message,
                                activity = fragment.requireActivity(),
                                buttonClickListener = ChargingStationClickListener(
                                    fragment,
                                    ChargingStationClickListener.GPS_CHARGING_STATIONS
                                )
                            )
                        }
                        else -> {
                            when (error.statusCode) {
                                // Codes 102 and 103 show an indefinite snackbar with a retry
                                // action. Nothing is shown if the fragment has no activity.
                                102,
                                103 -> {
                                    fragment.activity?.let { activity ->
                                        AppHelper2.showActivitySnackbar(
                                            activity = activity,
                                            msg = error.message,
                                            duration = Snackbar.LENGTH_INDEFINITE,
                                            actionBtnTxt = fragment.getLocalizedString(R.string.ML_Retry),
                                            listener = ClickDispatcher(25, error, fragment)
                                        )
                                    }
                                }
                                // Status 401 opens the session-expired dialog, which requires an
                                // attached activity.
                                401 -> {
                                    AppUtils.showSessionExpiredDialog(fragment.requireActivity())
                                }
                                105 -> {
                                    // Status 105 hands the error to a child-fragment listener
                                    // built from this fragment and the value 27.
                                    fragment.setChildFragmentListener(
                                        TagDispatcher(
                                            fragment,
                                            error,
                                            27
                                        )
                                    )
                                }
                                else -> {
                                    // Every other status shows a failure screen with the error
                                    // message in the fragment's child fragment manager.
                                    SuccessInfoBuilder().apply {
                                        statusIconCode = LabelHelper.getLabel(R.string.scm_failure)
                                        statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                                        hasStatusColor = true
                                        transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                                        setTransactionMessage(error.message)
                                    }.toBundle().let { bundle ->
                                        StringUtils.showSuccessScreen(
                                            fragmentManager = fragment.childFragmentManager,
                                            dataBundle = bundle
                                        )
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }

    }

    /**
     * These codes are matched in onChanged; any other value is treated as an error observer.
     */
    companion object {
        const val SEARCH_CHARGING_STATION = 0
        const val LOAD_SEARCH_CHARGING_STATION = 1
    }
}
