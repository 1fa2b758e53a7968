/*
 * Holds the electric-vehicle screen's state as LiveData filled from tagged repository requests.
 * The fetch and search methods send requests through the lazily built repository. Each reply comes
 * back through onResult, which posts a tag-bearing message and then stores the data by tag. The
 * searched stations and the service's stations can each be filtered in place, and the unfiltered
 * array keeps the full list per slot so later filters and clears start from it.
 */
package app.electricvehicle

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.evrepository.ElectricVehicleRepository
import app.ui.util.AppUtils2
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import vehicle.ElectricVehicle
import vehicle.MasterVehicle
import electricvehicle.DateSelectionClickListener
import app.ui.util.SessionManager
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.api.ApiRequestSender.Companion.uploadWithDefaults

class ElectricVehicleViewModel : BaseViewModel() {

    /**
     * Built on the first getRepository call, then reused for every request.
     */
    val loader = lazy {
        ElectricVehicleRepository(this)
    }

    fun getRepository(): ElectricVehicleRepository = loader.value

    private val chargingStations = MutableLiveData<ArrayList<ChargingStationUpdated>>()
    fun getChargingStations(): MutableLiveData<ArrayList<ChargingStationUpdated>> = chargingStations

    private val chargingStationList = MutableLiveData<ArrayList<ChargingStationUpdated>>()

    /**
     * The charging station screen's names: the searched stations, the stations of the station
     * service, and the request sender.
     */
    fun getCharingStation(): MutableLiveData<ArrayList<ChargingStationUpdated>> = chargingStations
    /**
     * Filled by GET_CHARGING_STATIONS replies and filtered through slot 1.
     */
    fun getScmCharingStation(): MutableLiveData<ArrayList<ChargingStationUpdated>> = chargingStationList
    @get:JvmName("repositoryValue")
    val repository: ElectricVehicleRepository get() = getRepository()
    val electricVehicles = MutableLiveData<ArrayList<ElectricVehicle>>()
    private val gpsChargingStations = MutableLiveData<ArrayList<ChargingStationUpdated>>()
    val masterVehicles = MutableLiveData<ArrayList<MasterVehicle>>()
    val addUpdateResult = MutableLiveData<String>()
    private val gpsSearchResults = MutableLiveData<ArrayList<ChargingStationUpdated>>()

    /**
     * Each successful request is posted here as well, its data naming the request by tag.
     */
    val message = MutableLiveData<SuccessResult>()

    /** The full lists while a filter is applied; null when nothing is filtered. */
    private val unfiltered = arrayOfNulls<ArrayList<ChargingStationUpdated>>(2)

    /**
     * Keeps the searched stations whose name, address, city, state or zip contains the text.
     * Null or empty text brings the full list back.
     */
    fun filterChargingStation(text: String?) = filterStations(0, chargingStations, text)

    fun filterChargingStationList(text: String?) = filterStations(1, chargingStationList, text)

    /**
     * Filters one list in place while keeping its full copy in unfiltered[slot]. Every filter runs
     * against the full copy, not the last result, so typing and then deleting letters widens the
     * list again. For example, with stations in New York and Boston, text "york" shows one;
     * changing it to "bo" searches both again and shows Boston.
     */
    private fun filterStations(slot: Int, data: MutableLiveData<ArrayList<ChargingStationUpdated>>, text: String?) {
        val all = unfiltered[slot]
        if (text.isNullOrEmpty()) {
            unfiltered[slot] = null
            // If no filter was active there is nothing to restore, so the list is left as is.
            if (all != null) data.setValue(all)
            return
        }
        // The first filter takes the current list as the full one; with no list yet there is
        // nothing to filter and no copy is stored.
        val source = all ?: data.value ?: return
        unfiltered[slot] = source
        // A new ArrayList is posted so observers get a value distinct from the kept full list.
        data.setValue(ArrayList(source.filter { station ->
            listOf(station.stationName, station.streetAddress, station.city, station.state, station.zip)
                .any { it.contains(text, ignoreCase = true) }
        }))
    }

    override fun onResult(id: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult -> {
                // Posted before the tag dispatch, so it fires for every success, even for tags
                // handled nowhere below.
                message.setValue(SuccessResult(DateSelectionClickListener(id ?: "")))
                when (id) {
                    // The stations found near the GPS point are searched stations too.
                    "SEARCH_CHARGING_STATIONS", "GET_GPS_CHARGING_STATION", "GET_GPS_CHARGING_STATION_SEARCH" -> {
                        // A fresh reply replaces the full list, so the stale copy is dropped;
                        // otherwise clearing the filter would bring back the old stations.
                        unfiltered[0] = null
                        chargingStations.setValue(response.data as ArrayList<ChargingStationUpdated>)
                    }

                    "GET_CHARGING_STATIONS" -> {
                        unfiltered[1] = null
                        chargingStationList.setValue(response.data as ArrayList<ChargingStationUpdated>)
                    }

                    "GET_ELECTRIC_VEHICLE" ->
                        electricVehicles.setValue(response.data as ArrayList<ElectricVehicle>)

                    "GET_ALL_ELECTRIC_VEHICLE" ->
                        masterVehicles.setValue(response.data as ArrayList<MasterVehicle>)

                    "ADD_UPDATE_ELECTRIC_VEHICLE" ->
                        addUpdateResult.setValue(response.data as String)
                }
            }

            is ErrorResult -> {
                liveData.setValue(ErrorDetails(
                    id,
                    message = response.errMessage,
                    statusCode = response.errorCode, apiErrorMessage = response.apiErrorMessage
                ))
            }
        }
    }

    /**
     * The reply arrives under SEARCH_CHARGING_STATIONS and goes to chargingStations, clearing any
     * slot 0 filter.
     */
    fun searchChargingStations(searchText: String?) {
        val request = hashMapOf<String, Any?>(
            "accountNumber" to 0,
            "languageCode" to "",
            "searchText" to searchText,
            "userID" to 0,
            "utilityAccountNumber" to "0"
        )

        getRepository().uploadWithDefaults(
            url = "https://api.utility.example/SCM_10.0_S-ChargingStationsAPI/EV/SearchChargingStation",
            tag = "SEARCH_CHARGING_STATIONS",
            params = request
        )
    }

    /**
     * Account number and user id come from the session's service address, falling back to empty
     * strings when there is none.
     */
    fun fetchElectricVehicles() {
        getRepository().sendWithFiles(
            apiUrl = "https://api.utility.example/API/ElectricVehicle/GetElectricVehicle",
            tag = "GET_ELECTRIC_VEHICLE",
            params = hashMapOf(
                "AccountNumber" to (SessionManager.serviceAddress?.accountNumber
                    ?: ""),
                "LanguageCode" to AppUtils2.getLanguageCode(),
                "UserId" to (SessionManager.serviceAddress?.userID ?: "")
            )
        )
    }

    /**
     * Radius, coordinates and record count are fixed in the request, not taken from parameters;
     * the reply shares slot 0 with search results.
     */
    fun fetchGpsChargingStations() {
        getRepository().sendWithFiles(
            apiUrl = "https://api.utility.example/API/ElectricVehicle/GetGPSChargingStation",
            tag = "GET_GPS_CHARGING_STATION",
            params = hashMapOf(
                "AccountNumber" to (SessionManager.serviceAddress?.accountNumber
                    ?: ""),
                "LanguageCode" to AppUtils2.getLanguageCode(),
                "UserId" to (SessionManager.serviceAddress?.userID ?: ""),
                "Radius" to "50",
                "Latitude" to 40.235027,
                "Longitude" to -76.813445,
                "NoofRecords" to "10"
            )
        )
    }

    /**
     * The reply is stored in masterVehicles under GET_ALL_ELECTRIC_VEHICLE.
     */
    fun fetchMasterVehicles() {
        getRepository().sendWithFiles(
            apiUrl = "https://api.utility.example/API/ElectricVehicle/GetElectricVehicleMaster",
            tag = "GET_ALL_ELECTRIC_VEHICLE",
            params = hashMapOf(
                "AccountNumber" to (SessionManager.serviceAddress?.accountNumber
                    ?: ""),
                "LanguageCode" to AppUtils2.getLanguageCode(),
                "UserId" to (SessionManager.serviceAddress?.userID ?: ""),
                "ElectricVehicleId" to "1"
            )
        )
    }

    /**
     * Passes the id string through unchanged as ElectricVehicleId.
     */
    fun updateSelectedEvs(evIds: String) = addOrUpdateElectricVehicle(evIds)

    /**
     * The reply's data is cast to String and posted to addUpdateResult; a failure goes to liveData
     * as ErrorDetails like any other request.
     */
    fun addOrUpdateElectricVehicle(electricVehicleId: String) {
        getRepository().sendWithFiles(
            apiUrl = "https://api.utility.example/API/ElectricVehicle/AddUpdateElectricVehicle",
            tag = "ADD_UPDATE_ELECTRIC_VEHICLE",
            params = hashMapOf(
                "AccountNumber" to (SessionManager.serviceAddress?.accountNumber
                    ?: ""),
                "LanguageCode" to AppUtils2.getLanguageCode(),
                "UserId" to (SessionManager.serviceAddress?.userID ?: ""),
                "ElectricVehicleId" to electricVehicleId
            )
        )
    }
}
