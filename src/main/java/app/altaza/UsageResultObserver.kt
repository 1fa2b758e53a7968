/*
 * Routes the results of the comparison screen's data requests back into a CompareFragment, and is
 * built for either the success stream (type 0) or the error stream (any other type). On success it
 * fills the fragment with the TimelineGroups it received and, for some calendar hints, starts the
 * next usage fetch. On error it first checks the failed request's title: several titles are
 * recovered from by re-rendering the chart or by continuing the request chain. Any other title is
 * handled by status code or shown to the user. Each branch dismisses the progress indicator before
 * doing anything else.
 */
package app.altaza

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.billing2.PendingTaskRunner
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import app.clicks.ClickHandler
import app.billing5.showActivitySnackbar
import app.model2.TimelineGroups
import app.ui.util.AppUtils2
import app.ui.util.dismissProgress

/**
 * The type given here fixes how every incoming value is cast, so one instance must only observe a
 * stream of that kind.
 */
class UsageResultObserver(
    private val fragment: CompareFragment,
    private val type: Int
) : Observer<Any> {

    override fun onChanged(result: Any) {
        when (type) {
            0 -> {
                // The bare cast smart-casts result for the rest of the branch and throws
                // ClassCastException if a success observer is handed anything else.
                result as TimelineGroups
                dismissProgress()

                fragment.populateUtilityData(result)
                // Only hints "4" and "1" chain a further fetch; for any other hint the flow stops
                // once the utility data is populated.
                if (fragment.compareFilterData.calendarDay.hint == "4" ||
                    fragment.compareFilterData.calendarDay.hint == "1"
                ) {
                    fragment.fetchUsageData()
                }
            }
            else -> {
                result as ErrorDetails
                dismissProgress()

                // A failed request whose title is listed below is not reported to the user;
                // instead the screen is redrawn or the next request in the chain is issued.
                when (result.title) {

                    "GET_WEATHER_DATA" -> {
                        fragment.renderUsageChart()
                    }
                    "GET_COMPARE" -> {
                        fragment.renderUsageChart()
                        fragment.setupUtilityRadioButtons()
                    }

                    "GET_COMPARE_ELECTRIC",
                    "GET_COMPARE_WATER",
                    "GET_COMPARE_GAS" -> {
                        fragment.fetchUsageData()
                    }

                    "GET_COMPARE_ZIP_ELECTRIC_NEIGHBOUR",
                    "GET_COMPARE_ZIP_WATER_NEIGHBOUR",
                    "GET_COMPARE_ZIP_GAS_NEIGHBOUR" -> {
                        // With hint "1", a failed zip-neighbour request is followed by the
                        // matching utility-neighbour request chosen by dayIndex 1, 2 or 3. Its
                        // title is caught by the next branch, so if that fails too, the chain
                        // still reaches fetchUsageData. Any other dayIndex issues no request.
                        if (fragment.compareFilterData.calendarDay.hint == "1") {
                            fragment.hideKeyboard()
                            when (fragment.compareFilterData.calendarDay.dayIndex) {
                                1 -> {
                                    fragment.viewModel.getRepository().compareElectricNeighbour(
                                        "GET_COMPARE_UTILITY_ELECTRIC_NEIGHBOUR",
                                        "2"
                                    )
                                }
                                2 -> {
                                    fragment.viewModel.getRepository().compareWaterNeighbour(
                                        "GET_COMPARE_UTILITY_WATER_NEIGHBOUR",
                                        "2"
                                    )

                                }
                                3 -> {
                                    fragment.viewModel.getRepository().compareGasNeighbour(
                                        "GET_COMPARE_UTILITY_GAS_NEIGHBOUR",
                                        "2"
                                    )
                                }

                            }
                        } else {
                            fragment.fetchUsageData()
                        }
                    }

                    "GET_COMPARE_UTILITY_ELECTRIC_NEIGHBOUR",
                    "GET_COMPARE_UTILITY_WATER_NEIGHBOUR",
                    "GET_COMPARE_UTILITY_GAS_NEIGHBOUR" -> {
                        // Removes from labels every entry that also appears in lines, using a set
                        // for the lookups. Nothing is removed when compareData or its labels is
                        // null.
                        with(fragment.compareData) {
                            if (this != null) {
                                labels?.removeAll(lines.toSet())
                            }
                        }

                        fragment.fetchUsageData()
                    }

                    "GET_PROJECTED_ELECTRIC",
                    "GET_PROJECTED_WATER",
                    "GET_PROJECTED_GAS"
                    -> {
                        fragment.renderUsageChart()
                    }

                    else -> {
                        // Status codes are only consulted for titles not matched above.
                        when (result.statusCode) {
                            401 -> {
                                AppUtils2.showSessionExpiredDialog(fragment.requireActivity())
                            }
                            105 -> {
                                fragment.setChildFragmentListener(
                                    PendingTaskRunner(
                                        fragment,
                                        7
                                    )
                                )

                            }
                            102,
                            103
                            -> {
                                // A 102 or 103 error shows an indefinite snackbar whose retry
                                // action is given the error details and the fragment. Nothing is
                                // shown when the fragment has no activity.
                                fragment.activity?.showActivitySnackbar(
                                    result.message,
                                    Snackbar.LENGTH_INDEFINITE,
                                    fragment.getLocalizedString(R.string.ML_Retry),
                                    ClickHandler(17, result, fragment)
                                )
                            }
                            else -> {
                                when (result.title) {

                                    "GET_METER_TYPE" -> {
                                        // A failed meter-type lookup still goes on to load the
                                        // compare data rather than alerting.
                                        fragment.loadCompareData()
                                    }
                                    else -> {
                                        // The fallback alert is skipped when the fragment is
                                        // detached from its activity.
                                        fragment.activity?.let { activity ->
                                            AppUtils2.showAlertDialog(
                                                result.message,
                                                activity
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
    }
}
