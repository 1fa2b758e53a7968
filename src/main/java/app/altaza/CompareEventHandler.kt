/*
 * Routes the results of the compare screen's data loads back into CompareFragment: each instance
 * is a one-argument callback whose fixed caseIndex decides how the untyped payload is cast and
 * what happens next. Every path dismisses the shared progress indicator before it touches owner
 * state, then writes the payload into the owner's fields or views. Several paths then start
 * another repository request, chosen from owner.defaultMode or the selected calendarDay.hint, so
 * one response can lead straight into the next comparison request. All state lives in the owner;
 * the handler keeps only the owner reference and the index.
 */
package app.altaza

import app.ui.util.SessionManager
import app.calendar.UsageCompareBottomSheet
import app.model2.MapOverlayConfig
import app.model2.MeterInfo
import app.model2.StatisticsSummary
import app.model2.TimelineGroups
import app.registration5.AppUtils
import app.ui.util.AppUtils2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * caseIndex picks the payload type: 0, 1 and any index not listed in invoke take TimelineGroups, 2
 * to 4 take StatisticsSummary, 5 takes MapOverlayConfig, 6 a list of MeterInfo and 7 a String. A
 * payload of another type fails its cast with ClassCastException.
 */
class CompareEventHandler(private val owner: CompareFragment, private val caseIndex: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Fills the owner from a TimelineGroups result in one of three ways by caseIndex: utility data
     * for 0 and 1, current and previous data for 8 to 10, and ZIP data for the rest. It may then
     * fetch usage or request a neighbour comparison, depending on calendarDay.hint; a hint with no
     * branch ends the chain here.
     */
    private fun handleUsageEvent(g: TimelineGroups) {
        when (caseIndex) {
            0 -> {
                AppUtils2.dismissProgress()

                owner.populateUtilityData(g)

                // Only hints "4" and "1" reload usage after the utility data is filled; any other
                // hint leaves the screen as filled.
                if (owner.compareFilterData.calendarDay.hint == "4" || owner.compareFilterData.calendarDay.hint == "1") {
                    owner.fetchUsageData()
                }
            }

            1 -> {
                AppUtils2.dismissProgress()

                owner.populateUtilityData(g)

                if (owner.compareFilterData.calendarDay.hint == "4" || owner.compareFilterData.calendarDay.hint == "1") {
                    owner.fetchUsageData()
                }
            }

            8 -> {
                AppUtils2.dismissProgress()
                owner.populateCurrentAndPrevious(g)

                // Electric branch: hint "2" reloads usage, "1" and "3" both request the ZIP
                // neighbour comparison with "1", and "4" requests the utility one with "2". For
                // example, hint "3" hides the keyboard and calls compareElectricNeighbour with the
                // ZIP key and "1".
                when (owner.compareFilterData.calendarDay.hint) {
                    "2" -> {
                        owner.fetchUsageData()
                    }

                    "1" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareElectricNeighbour("GET_COMPARE_ZIP_ELECTRIC_NEIGHBOUR", "1")
                    }

                    "3" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareElectricNeighbour("GET_COMPARE_ZIP_ELECTRIC_NEIGHBOUR", "1")
                    }

                    "4" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareElectricNeighbour("GET_COMPARE_UTILITY_ELECTRIC_NEIGHBOUR", "2")
                    }
                }
            }


            // Same hint table as case 8, but for the water comparison.
            9 -> {
                AppUtils2.dismissProgress()
                owner.populateCurrentAndPrevious(g)

                when (owner.compareFilterData.calendarDay.hint) {
                    "2" -> {
                        owner.fetchUsageData()
                    }

                    "1" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareWaterNeighbour("GET_COMPARE_ZIP_WATER_NEIGHBOUR", "1")
                    }

                    "3" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareWaterNeighbour("GET_COMPARE_ZIP_WATER_NEIGHBOUR", "1")
                    }

                    "4" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareWaterNeighbour("GET_COMPARE_UTILITY_WATER_NEIGHBOUR", "2")
                    }
                }
            }


            // Same hint table again, for the gas comparison.
            10 -> {
                AppUtils2.dismissProgress()
                owner.populateCurrentAndPrevious(g)

                when (owner.compareFilterData.calendarDay.hint) {
                    "2" -> {
                        owner.fetchUsageData()
                    }

                    "1" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareGasNeighbour("GET_COMPARE_ZIP_GAS_NEIGHBOUR", "1")


                    }

                    "3" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareGasNeighbour("GET_COMPARE_ZIP_GAS_NEIGHBOUR", "1")
                    }

                    "4" -> {
                        owner.hideKeyboard()
                        owner.viewModel.getRepository().compareGasNeighbour("GET_COMPARE_UTILITY_GAS_NEIGHBOUR", "2")
                    }
                }
            }


            // From ZIP data, hint "3" reloads usage and hint "1" moves on to the utility-wide
            // electric neighbour comparison. Unlike cases 8 to 10, hint "1" does not use the ZIP
            // key here.
            11 -> {
                AppUtils2.dismissProgress()

                owner.populateZipData(g)

                val d = owner.compareFilterData.calendarDay.hint

                if (d == "3") {
                    owner.fetchUsageData()
                } else if (d == "1") {
                    owner.hideKeyboard()
                    owner.viewModel.getRepository().compareElectricNeighbour("GET_COMPARE_UTILITY_ELECTRIC_NEIGHBOUR", "2")
                }
            }

            // Water counterpart of case 11, with the same two hint branches.
            12 -> {
                AppUtils2.dismissProgress()

                owner.populateZipData(g)

                val d = owner.compareFilterData.calendarDay.hint

                if (d == "3") {
                    owner.fetchUsageData()
                } else if (d == "1") {
                    owner.hideKeyboard()
                    owner.viewModel.getRepository().compareWaterNeighbour("GET_COMPARE_UTILITY_WATER_NEIGHBOUR", "2")
                }
            }

            else -> {
                // Reached for every index handleUsageEvent receives other than 0, 1 and 8 to 12.
                // It runs the gas version of the case 11 steps.
                AppUtils2.dismissProgress()

                owner.populateZipData(g)

                val d = owner.compareFilterData.calendarDay.hint

                if (d == "3") {
                    owner.fetchUsageData()
                } else if (d == "1") {
                    owner.hideKeyboard()
                    owner.viewModel.getRepository().compareGasNeighbour("GET_COMPARE_UTILITY_GAS_NEIGHBOUR", "2")
                }
            }
        }
    }

    /**
     * Shared by indices 2 to 4. The summary values are written into the owner before
     * renderUsageChart is called.
     */
    private fun handleGraphEvent(s: StatisticsSummary) {
        AppUtils2.dismissProgress()
        owner.updateUsageValues(s)
        owner.renderUsageChart()
    }

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> handleUsageEvent(p1 as TimelineGroups)
            1 -> handleUsageEvent(p1 as TimelineGroups)
            2 -> handleGraphEvent(p1 as StatisticsSummary)
            3 -> handleGraphEvent(p1 as StatisticsSummary)
            4 -> handleGraphEvent(p1 as StatisticsSummary)
            5 -> {
                // The comparison config is stored on the owner before the branch, so both the
                // smart and the plain path run after it is set.
                val c = p1 as MapOverlayConfig

                AppUtils2.dismissProgress()
                owner.compareData = c

                if (AppUtils.isSmartEnabled) {
                    val dialog = UsageCompareBottomSheet.instance
                    // Closes the compare bottom sheet held in the static instance, but only when
                    // it exists and is visible, before the overview text is refreshed.
                    if (dialog != null && dialog.isVisible) {
                        UsageCompareBottomSheet.instance?.dismiss()
                    }

                    owner.hideKeyboard()
                    owner.updateOverviewText()

                    // defaultMode 1, 2 and 3 send the electric, water and gas compare request; any
                    // other mode sends nothing, but the keyboard and overview steps above have
                    // still run.
                    if (owner.defaultMode == 1) {
                        val repository = owner.viewModel.getRepository()
                        val params = HashMap<String, String>()
                        // The account number falls back to an empty string when there is no
                        // service address, so the request is still sent.
                        params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                        repository.makeRequest("https://api.example/UsageAPI/api/V1/CompareElectric", "GET_COMPARE_ELECTRIC", params)
                        // The date range is refreshed right after the request is made, in each of
                        // the three mode branches.
                        owner.updateDateRange()

                    } else if (owner.defaultMode == 2) {
                        val repository = owner.viewModel.getRepository()
                        val params = HashMap<String, String>()
                        params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                        repository.makeRequest("https://api.example/UsageAPI/api/V1/CompareWater", "GET_COMPARE_WATER", params)
                        owner.updateDateRange()

                    } else if (owner.defaultMode == 3) {
                        val repository = owner.viewModel.getRepository()
                        val params = HashMap<String, String>()
                        params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                        repository.makeRequest("https://api.example/UsageAPI/api/V1/CompareGas", "GET_COMPARE_GAS", params)
                        owner.updateDateRange()

                    }
                } else {
                    // Without smart mode no request is made; the chart is redrawn and the utility
                    // radio buttons are set up.
                    owner.renderUsageChart()
                    owner.setupUtilityRadioButtons()
                }
            }

            6 -> {
                val list = p1 as ArrayList<MeterInfo>
                AppUtils2.dismissProgress()

                // Clears and refills the owner's existing list instead of assigning a new one, so
                // every reference to that list object sees the new meters. loadCompareData then
                // runs on the refreshed items.
                val list1 = owner.filterItems
                list1.clear()
                list1.addAll(list)

                owner.loadCompareData()

            }

            7 -> {
                val s = p1 as String
                AppUtils2.dismissProgress()

                // Stores the selected compare mode, then reloads meter usage with a code taken
                // from defaultMode: 3 gives "G", 2 gives "W", 4 gives "PV", and every other value,
                // 1 included, gives "E".
                owner.compareMode = s

                owner.hideKeyboard()

                owner.viewModel.loadMeterUsage(
                    when (owner.defaultMode) {
                        3 -> "G"
                        2 -> "W"
                        4 -> "PV"
                        else -> "E"
                    }
                )
            }


            else -> handleUsageEvent(p1 as TimelineGroups)
        }
    }

}
