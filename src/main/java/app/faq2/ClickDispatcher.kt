/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance holds an integer
 * kind and two untyped targets, and onClick casts the targets to the pair of types that kind
 * expects before acting on them. Most kinds take an ErrorDetails whose title names a request, and
 * call the matching reload or handler on the owning fragment. Other kinds remove list rows, build
 * bundles or intents that open detail screens, post an eligibility request, or filter charging
 * stations and hand the result to child fragments. The kind and the targets must agree when the
 * listener is built, because a mismatch only shows up as a ClassCastException when the view is
 * clicked.
 */
package app.faq2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.base.ErrorDetails
import app.account.guest.GuestUserFragment
import app.account.guest.GuestUsersFragment
import app.adapter.EmploymentRowHolder
import app.adapter.FamilyMemberAdapter
import app.adapter.FamilyMemberViewHolder
import app.adapter.MixedContentAdapter
import app.adapter.ModuleData2
import app.animation.AppDialog
import app.callbacks3.ResultCallback
import app.db.dao.DatePickerBinding
import app.demandresponse.AddressFormHolder
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.DetailCallback
import app.demandresponse.DialogFlagIds
import app.demandresponse.DrEventListFragment
import app.demandresponse.EfficiencyDetailFragment
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.EfficiencyRecommendationFragment
import app.demandresponse.EnergyAssistanceFormFragment
import app.demandresponse.EnergyAssistanceFragment
import app.demandresponse.ItemHolder
import app.demandresponse.PaymentFormHolder
import app.demandresponse.Spacer
import app.demandresponse.SurveyQuestionFragment
import app.demandresponse.WaysToSaveDetailFragment2
import app.demandresponse.WaysToSaveFragment
import app.efficiency.report.DrEvent
import app.efficiency.report.DrEventDetails
import app.efficiency.report.EfficiencyData2
import app.efficiency.report.GeoPoint
import app.efficiency.report.IntentFactory
import app.efficiency.report.ReportItem
import app.efficiency.report.SelectableOption
import app.footprint.FootPrintFragment
import app.footprint.AddressRecord
import app.layout.ChartBinding
import app.location.Location2
import app.billing5.AppHelper.Companion.saveMapLocation
import app.module.view.ModuleData
import app.service.ChargingStationUpdatedModuleData
import app.ui.BaseFragment
import app.ui.util.SessionManager
import app.ui.util.getStringResource
import app.ui.util.parseDoubleOrDefault
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import com.pelnelio.scm.module.efficiency.footprint.fragments.FootPrintDetailActivity
import com.pelnelio.scm.module.efficiency.view.EfficiencyActivity
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import electricvehicle.ChargingFilterDialog
import electricvehicle.ChargingStationsFragment
import electricvehicle.DelegateHolder
import electricvehicle.ElectricVehicleDetailFragment
import electricvehicle.ElectricVehicleFragment
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Click listener shared by several screens; [kind] selects which action runs. */
class ClickDispatcher(private val kind: Int, private val _t1: Any?, private val _t2: Any?) : View.OnClickListener {

    /**
     * Convenience constructor for kinds whose first target is an ErrorDetails. It only widens its
     * typed arguments to Any?, so each branch still does its own cast to the concrete fragment
     * type at click time.
     */
    constructor(kind: Int, t1: ErrorDetails?, t2: BaseFragment?) : this(kind, t1 as Any?, t2 as Any?)

    /**
     * The clicked view is never read; only kind picks the branch. Any kind outside 0 to 28 falls
     * to the final else branch, which treats the targets as ErrorDetails and GuestUserFragment.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // The ErrorDetails title names the request to repeat. Titles other than the two listed
            // match nothing, so the click does nothing.
            0 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as FaqFragment; when (t1.title) {
                "GET_FAQ" -> t2.fetchCustomerFaq()
                "GET_FAQ_MODULES" -> t2.fetchModules()
            } }
            1 -> { val t1 = _t1 as FamilyMemberAdapter; val t2 = _t2 as FamilyMemberViewHolder
                val holder = t2
                // Both index reads are evaluated before the adapter is notified, so they give the
                // same position. The removal notification lets RecyclerView drop just that row
                // instead of rebinding the whole list.
                t1.items.removeAt(holder.absoluteAdapterPosition)
                t1.notifyItemRemoved(holder.absoluteAdapterPosition)
            }
            2 -> { val t1 = _t1 as AddressFormHolder; val t2 = _t2 as DrEvent
                val form = t1.form
                // Selecting an event resets its opt status to "0" both in the form state and
                // through updateOptStatus, which is keyed by the event's id.
                form.selectedEvent = t2
                form.selectedOptStatus = "0"
                form.updateOptStatus("0", t2.eventId)
            }
            3 -> { val t1 = _t1 as PaymentFormHolder; val t2 = _t2 as ModuleData2
                val ed = t2.data
                val event = DrEventDetails().apply {
                    manufacturer = ed.manufacturer
                    model = ed.model
                    // The plate number is parsed with 0.0 as the fallback, so text that
                    // parseDoubleOrDefault rejects becomes 0.0 rather than throwing.
                    licensePlateNumber = parseDoubleOrDefault(ed.licensePlateNumber, 0.0)
                    eventId = ed.eventId
                    countDown = ed.countDown
                    optStatus = ed.optStatus
                    eventDuration = ed.eventDuration
                    savedUnits = ed.savingData.savedUnits
                    savedAmount = ed.savingData.savedAmount
                    incentiveEarned = ed.savingData.incentiveEarned
                    // Campaign totals come from the form, not the clicked row: title, subtitle and
                    // description map to years passed, opt-ins and opt-outs, startDate to the
                    // yearly figures and endDate to the monthly ones. When campaignData or a
                    // nested date is null, each affected field becomes "0".
                    val fd = t1.form.campaignData
                    currentYearPassed = fd?.title ?: "0"
                    totalOptIn = fd?.subtitle ?: "0"
                    totalOptOut = fd?.description ?: "0"
                    yearlySavedUnits = fd?.startDate?.savedUnits ?: "0"
                    yearlySavedAmount = fd?.startDate?.savedAmount ?: "0"
                    yearlyIncentiveEarned = fd?.startDate?.incentiveEarned ?: "0"
                    monthlyIncentiveEarned = fd?.endDate?.incentiveEarned ?: "0"
                    monthlySavedAmount = fd?.endDate?.savedAmount ?: "0"
                    monthlySavedUnits = fd?.endDate?.savedUnits ?: "0"
                }
                // Without a fragmentCommListener the details built above are discarded and no
                // screen opens.
                val c = t1.form.fragmentCommListener
                if (c != null) {
                    // The key strings here and the bundle key below are the only link to whatever
                    // handles DR_EVENT_DETAIL, so they should change only together with that
                    // handler.
                    val json = JSONObject()
                    json.put("EventID", event.eventId)
                    json.put("Manufacturer", event.manufacturer)
                    json.put("Model", event.model)
                    json.put("LicensePlateNumber", event.licensePlateNumber)
                    json.put("CountDown", event.countDown)
                    json.put("optStatus", event.optStatus)
                    json.put("KEY_EVENT_DURATION", event.eventDuration)
                    json.put("EVENTSAVINGDATA_SAVEDUNITS", event.savedUnits)
                    json.put("EVENTSAVINGDATA_SAVEDAMOUNT", event.savedAmount)
                    json.put("EVENTSAVINGDATA_INCENTIVEEARNED", event.incentiveEarned)
                    json.put("KEY_EVENT_CURRENTYEARPASSED", event.currentYearPassed)
                    json.put("KEY_EVENT_TOTALOPTIN", event.totalOptIn)
                    json.put("KEY_EVENT_TOTALOPTOUT", event.totalOptOut)
                    json.put("KEY_EVENT_YEARLY_SAVEDUNITS", event.yearlySavedUnits)
                    json.put("KEY_EVENT_YEARLY_SAVEDAMOUNT", event.yearlySavedAmount)
                    json.put("KEY_EVENT_YEARLY_INCENTIVEEARNED", event.yearlyIncentiveEarned)
                    json.put("KEY_EVENT_MONTHLY_INCENTIVEEARNED", event.monthlyIncentiveEarned)
                    json.put("KEY_EVENT_MONTHLY_SAVEDAMOUNT", event.monthlySavedAmount)
                    json.put("KEY_EVENT_MONTHLY_SAVEDUNITS", event.monthlySavedUnits)
                    // The whole event travels as a single JSON string under one bundle key, not as
                    // separate extras.
                    c.showModule(Bundle().apply { putString("com.pelnelio.scm.DR_EVENT", json.toString()) }, "DR_EVENT_DETAIL")
                }
            }
            4 -> { val t1 = _t1 as Spacer; val t2 = _t2 as GeoPoint
                // No interaction defined for Spacer item, just consume the event.
            }
            5 -> { val t1 = _t1 as ItemHolder; val t2 = _t2 as ReportItem
                val f = t1.item
                // Each recognised itemId logs a tracking event and then opens EfficiencyActivity
                // on the matching section. WAYS_TO_SAVE and DEMAND_RESPONSE open without tracking,
                // and an unrecognised id does nothing.
                when (t2.itemId) {
                    "ABOUT_MY_BUSINESS", "ABOUT_MY_HOME" -> {
                        f.trackUserBehaviour("Ways to Save", "About My Home", "Click_AboutMyHome_OpenSurveyTab",
                            "WAY_01_01_36")
                        // ABOUT_MY_BUSINESS and ABOUT_MY_HOME share one tracking event, but the
                        // clicked itemId is passed through, so the activity still receives the
                        // exact section.
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), t2.itemId, null)
                        // Every branch adds FLAG_ACTIVITY_NEW_TASK before starting the activity,
                        // and a new section should follow the same pattern.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "EFFICIENCY_MY_APPLICATION" -> {
                        f.trackUserBehaviour("Ways to Save", "My Applications", "Click_MyApplications_OpenMyApplicationsTab",
                            "WAY_01_01_27")
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "EFFICIENCY_MY_APPLICATION", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "ANNUAL_GOAL" -> {
                        f.trackUserBehaviour("Ways to Save", "Annual Goals", "Click_AnnualGoals_OpenAnnualGoalsTab",
                            "WAY_01_01_29")
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "ANNUAL_GOAL", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "EFFICIENCY_RANK" -> {
                        f.trackUserBehaviour("Ways to Save", "Efficiency Rank", "Click_EfficiencyRank_OpenEfficiencyRankTab",
                            "WAY_01_01_33")
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "EFFICIENCY_RANK", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "MY_HOME_REPORT" -> {
                        f.trackUserBehaviour("Ways to Save", "My Home Report", "Click_MyHomeReport_OpenPowerReportTab",
                            "WAY_01_01_34")
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "MY_HOME_REPORT", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "FOOTPRINT" -> {
                        f.trackUserBehaviour("Ways to Save", "Footprint", "Click_Footprint_openFootprintTab",
                            "WAY_01_01_44")
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "FOOTPRINT", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "WAYS_TO_SAVE" -> {
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "WAYS_TO_SAVE", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                    "DEMAND_RESPONSE" -> {
                        val intent = EfficiencyActivity.newIntent(f.requireActivity(), "DEMAND_RESPONSE", null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        f.startActivity(intent)
                    }
                }
            }
            6 -> { val t1 = _t1 as MixedContentAdapter; val t2 = _t2 as EmploymentRowHolder
                val holder = t2
                // Same removal as kind 1, but it uses adapterPosition, the position within the
                // adapter this holder is bound to.
                t1.items.removeAt(holder.adapterPosition)
                t1.notifyItemRemoved(holder.adapterPosition)
            }
            7 -> { val t1 = _t1 as AddressRecord?; val t2 = _t2 as ModuleData
                // A null AddressRecord makes the click a no-op.
                if (t1 != null) {
                    val d = t2.data
                    // The single location is wrapped in a list because saveMapLocation takes a
                    // centre point and a full list. Here the centre is the list's only entry.
                    val mapList = ArrayList<Location2>()
                    mapList.add(d)
                    val fragment = t1.fragment
                    fragment.startActivity(
                        FootPrintDetailActivity.newIntent(
                            fragment.requireActivity(),
                            "FOOTPRINT_DETAIL",
                            saveMapLocation(mapList[0].latLng(), mapList)
                        )
                    )
                }
            }
            8 -> { val t1 = _t1 as FootPrintFragment; val t2 = _t2 as Ref.ObjectRef<String>
                // Toggles between view modes 1 and 2, and any value other than 1 switches to 1.
                // For example, mode 1 becomes 2 and the label becomes the bullet-list icon. The
                // label is written into the shared ObjectRef so the code that created it sees the
                // new text.
                if (t1.viewMode == 1) {
                    t1.viewMode = 2
                    t2.element = getStringResource(R.string.scm_icon_bullet_list)
                } else {
                    t1.viewMode = 1
                    t2.element = getStringResource(R.string.scm_map_type)
                }
                // switchViewMode runs after both the mode and the label are updated.
                t1.switchViewMode(t1.viewMode)
            }
            // A null or unrecognised title matches neither action, so nothing happens.
            9 -> { val t1 = _t1 as FootPrintFragment; val t2 = _t2 as String?
                when (t2) {
                    "GET_FOOTPRINT" -> t1.requestLocation()
                    "SEARCH_FOOTPRINT" -> t1.onSearchAction()
                }
            }
            10 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as AnnualGoalFragment
                // The title is passed on unchanged, so onRetry must accept null.
                t2.onRetry(t1.title)
            }
            11 -> { val t1 = _t1 as AnnualGoalFragment; val t2 = _t2 as EfficiencyData2
                t1.trackUserBehaviour("Ways to Save", "Annual Goals", "Click_RemoveTip_RemovesSavingTip",
                    "WAY_01_03_30")
                // The keyboard is hidden and selectedBill is recorded before the delete request is
                // issued. A tip with a null id is sent as "0".
                t1.hideKeyboard()
                t1.selectedBill = t2
                t1.viewModel.deleteSavingTip(t2.id ?: "0")
            }
            12 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as DrEventListFragment
                // orEmpty turns a null title into "", so the handler always receives a non-null
                // string.
                t2.handleApiResponse(t1.title.orEmpty())
            }
            13 -> { val t1 = _t1 as MixedContentAdapter; val t2 = _t2 as SelectableOption
                // secondParam1 is cast without a check, so the adapter must have been given a
                // DetailCallback before this kind of click can happen.
                val cb = t1.secondParam1 as DetailCallback
                cb.onDetailSelected(t2)
            }
            14 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as DialogFlagIds
                when (t1.title) {
                    "GET_EFFICIENCY" -> t2.fetchEfficiency()
                }
            }
            15 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as EfficiencyRankFragment
                when (t1.title) {
                    "GetEfficiencyRank" -> t2.fetchEfficiencyRank()
                }
            }
            16 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as EfficiencyRecommendationFragment
                when (t1.title) {
                    "RECOMMENDATIONS" -> t2.loadRecommendations()
                }
            }
            17 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as SurveyQuestionFragment
                when (t1.title) {
                    "GET_SURVEY_QUESTION" -> t2.fetchSurveyQuestions()
                    "GET_SAVED_SURVEY" -> t2.fetchSavedSurvey()
                }
            }
            18 -> { val t1 = _t1 as EnergyAssistanceFormFragment; val t2 = _t2 as ChartBinding
                // initIncomeList runs first, so the form's list already holds the new row and its
                // last index is the inserted one. For example, a list grown to 3 items is notified
                // at index 2. If the RecyclerView has no adapter, the notification is skipped.
                t1.initIncomeList()
                (t2.recyclerView as RecyclerView).adapter?.notifyItemInserted((t1.formState.items as ArrayList<*>).size - 1)
            }
            19 -> { val t1 = _t1 as AppDialog; val t2 = _t2 as EnergyAssistanceFragment
                // The dialog and keyboard are closed before the request is built.
                t1.dismiss()
                t2.hideKeyboard()
                val vm = t2.viewModel
                // An option group that is null yields a null choice, which the map below stores as
                // an empty string.
                val householdChoice = t2.householdSizeOptions?.optionValue()
                val incomeChoice = t2.incomeOptions?.optionValue()
                val billChoice = t2.billOptions?.optionValue()
                val repository = vm.getRepository()
                val map = HashMap<String, String>()
                // Any session value that is absent is sent as an empty string. UtilityProvideId
                // and OccupancyId are always empty.
                map["AccountNumber"] = SessionManager.currentServiceAddress()?.accountNumber ?: ""
                map["ZipCode"] = SessionManager.currentServiceAddress()?.zipCode ?: ""
                // SessionCode is taken from the cached login data and trimmed, while Token below
                // comes from loginData as it is.
                val currentCode = SessionManager.cachedLoginData?.loginToken.trimOrEmpty()
                map["SessionCode"] = currentCode
                map["UtilityProvideId"] = ""
                map["OccupancyId"] = ""
                map["HouseholdSize"] = householdChoice ?: ""
                map["HHIncomeId"] = incomeChoice ?: ""
                map["MonthlyEnergyBillId"] = billChoice ?: ""
                val currentToken = SessionManager.loginData?.loginToken ?: ""
                map["Token"] = currentToken
                val userId = SessionManager.currentServiceAddress()?.userID ?: ""
                map["UserID"] = userId
                // The second argument is the operation name passed with the endpoint, next to the
                // parameter map built above.
                repository.makeRequest(
                    "https://api.utility.example/API/UserLogin/ValidateEligibilityMob",
                    "ValidateEligibilityMob",
                    map
                )
            }
            20 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as EfficiencyDetailFragment
                // A null title reaches the handler as "".
                t2.handleAction(t1.title.orEmpty())
            }
            21 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as WaysToSaveDetailFragment2
                // Each title repeats one program action. Unknown titles are ignored.
                when (t1.title) {
                    "LIKE_EFFICIENCY" -> t2.likeProgram()
                    "UNENROLL_EFFICIENCY" -> t2.unenrollProgram()
                    "VIEW_EFFICIENCY" -> t2.loadDetails()
                    "ADD_SAVING_TIP" -> t2.addSavingTip()
                }
            }
            22 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as WaysToSaveFragment
                when (t1.title) {
                    "GET_EFFICIENCY" -> t2.loadWaysToSave()
                    "ADD_SAVING_TIP" -> {
                        // The tip is re-added for the default account number, with promotionId 0
                        // when no way is selected or its id is null.
                        val vm = t2.viewModel
                        val address = SessionManager.currentServiceAddress()?.defaultAccountNumber ?: ""
                        vm.addSavingTip(address, t2.selectedWay?.promotionId ?: 0)
                    }
                }
            }
            23 -> { val t1 = _t1 as DelegateHolder?; val t2 = _t2 as ChargingStationUpdatedModuleData
                // A null holder makes the click a no-op. Otherwise the single station is wrapped
                // in a list and opened at its own position.
                if (t1 != null) {
                    val item = t2.stationUpdate
                    val items = ArrayList<ChargingStationUpdated>()
                    items.add(item)
                    t1.delegate.fragmentCommListener?.showModule(
                        IntentFactory.createBundle(item.position, items, false),
                        "EV_CHARGING_STATION_DETAIL"
                    )
                }
            }
            24 -> { val t1 = _t1 as DatePickerBinding; val t2 = _t2 as ChargingFilterDialog
                // Maps the checked charger-type button to a filter label. No selection or any
                // other id falls back to "All".
                val level = when ((t1.rgChargerType as FlexBoxRadioGroup).checkedRadioButtonId) {
                    R.id.rbAll -> "All"
                    R.id.rbLevel1 -> "Level1"
                    R.id.rbLevel2 -> "Level2"
                    R.id.rbDCFast -> "DC"
                    else -> "All"
                }
                // Without a stations fragment the click returns before any filter state changes.
                val src = t2.chargingStationsFragment ?: return
                src.filterType = level
                // applyFilter is called on the shared dialog instance only while it is visible,
                // and before chargingStations is rebuilt below.
                if (ChargingFilterDialog.instance.isVisible) {
                    ChargingFilterDialog.instance.applyFilter()
                }
                // "All" assigns selectedVehicleIds directly. The other labels build a new list
                // that keeps only stations whose matching level field is non-null and non-empty.
                // For example, if three stations are selected and only one has level2 data,
                // "Level2" leaves one station.
                when (src.filterType) {
                    "All" -> src.chargingStations = src.selectedVehicleIds
                    "Level1" -> {
                        val temp = arrayListOf<ChargingStationUpdated>()
                        for (i in 0 until src.selectedVehicleIds.size) {
                            if (!src.selectedVehicleIds[i].level1.isNullOrEmpty()) {
                                temp.add(src.selectedVehicleIds[i])
                            }
                        }
                        src.chargingStations = temp
                    }
                    "Level2" -> {
                        val temp = arrayListOf<ChargingStationUpdated>()
                        for (i in 0 until src.selectedVehicleIds.size) {
                            if (!src.selectedVehicleIds[i].level2.isNullOrEmpty()) {
                                temp.add(src.selectedVehicleIds[i])
                            }
                        }
                        src.chargingStations = temp
                    }
                    "DC" -> {
                        val temp = arrayListOf<ChargingStationUpdated>()
                        for (i in 0 until src.selectedVehicleIds.size) {
                            if (!src.selectedVehicleIds[i].dcFastCharger.isNullOrEmpty()) {
                                temp.add(src.selectedVehicleIds[i])
                            }
                        }
                        src.chargingStations = temp
                    }
                }
                // The child fragments are found by tag. One that is missing or does not implement
                // ResultCallback is skipped, and the map receives the filtered list before the
                // list view.
                val chargingStationList = src.childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                val chargingStationMap = src.childFragmentManager.findFragmentByTag("ChargingStationMapFragment")
                if (chargingStationMap is ResultCallback) {
                    chargingStationMap.onItemsLoaded(src.chargingStations)
                }
                if (chargingStationList is ResultCallback) {
                    chargingStationList.onItemsLoaded(src.chargingStations)
                }
            }
            25 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as ChargingStationsFragment
                // A null title reaches the handler as "".
                t2.handleApiResponse(t1.title.orEmpty())
            }
            26 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as ElectricVehicleDetailFragment
                // The title is passed through as it is, including null.
                t2.onEventReceived(t1.title)
            }
            27 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as ElectricVehicleFragment
                // The title is passed through as it is, including null.
                t2.onApiResponse(t1.title)
            }
            28 -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as GuestUsersFragment
                // Only GET_GUEST_USERS_TAG reloads the guest list. Other titles are ignored.
                when (t1.title) {
                    "GET_GUEST_USERS_TAG" -> t2.loadGuestUsers()
                }
            }
            else -> { val t1 = _t1 as ErrorDetails; val t2 = _t2 as GuestUserFragment
                // Default branch for every kind not listed above: it passes the title, possibly
                // null, to the guest user screen.
                t2.handleApiResponse(t1.title)
            }
        }
    }
}
