/*
 * Loads the app's startup configuration and hands each result to the screens through LiveData.
 * Each fetch method sends a request through the ResponseParserHolder client with a tag, and
 * onResult, called with that tag, casts the data and posts it to the matching field. Errors go to
 * the inherited liveData as ErrorDetails. The clients are built on demand by LazyProvider over
 * ServiceFactory, keyed by type number, and queryFlag blocks until checkLoginChanged answers.
 */
package app.config2

import app.api.ApiRequestSender.Companion.sendWithFiles
import app.module.viewmodel.ModuleViewModel
import api.login.UserSettingsApiClient
import androidx.lifecycle.MutableLiveData
import api.address.ResponseParserHolder
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.cache.sync.checkLoginChanged
import app.cache.sync.UtilityDataProvider
import app.core.base.LazyProvider
import app.model.CollectionsBundle
import app.model.MaintenanceDataEntity
import app.model.StringTriple
import app.ui.util.AppUtils2
import kotlinx.coroutines.runBlocking
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import com.pelnelio.scm.application.data.database.entities.GuestRole
import com.pelnelio.scm.application.data.database.entities.HideShowData
import com.pelnelio.scm.application.data.database.entities.LabelData
import com.pelnelio.scm.application.data.database.entities.MasterData
import com.pelnelio.scm.application.data.database.entities.MobileValidationData
import app.coroutines.AppDispatchers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import session.SessionKeyUtil
import api.base.ErrorDetails

class ConfigViewModel : BaseViewModel() {

    val masterLiveData = MutableLiveData<ArrayList<MasterData>>()
    val preLoginTokenLiveData = MutableLiveData<StringTriple>()
    val allUrlLiveData = MutableLiveData<CollectionsBundle>()
    val maintenanceLiveData = MutableLiveData<MaintenanceDataEntity>()
    val hideShowLiveData = MutableLiveData<ArrayList<HideShowData>>()
    val multilingualLiveData = MutableLiveData<ArrayList<LabelData>>()
    val guestRolesLiveData = MutableLiveData<ArrayList<GuestRole>>()
    val mobileValidationLiveData = MutableLiveData<ArrayList<MobileValidationData>>()
    val supportedLanguagesLiveData = MutableLiveData<Boolean>()

    /**
     * Type 2 builds a ResponseParserHolder, 1 a UserSettingsApiClient and 0 a ModuleViewModel,
     * each with this view model as owner, as ServiceFactory.invoke decides.
     */
    private val primaryProvider = LazyProvider(ServiceFactory(this, 2))
    private val scmProvider = LazyProvider(ServiceFactory(this, 1))
    private val moduleProvider = LazyProvider(ServiceFactory(this, 0))

    /**
     * Uses the same provider as loginRepository, so both getters hand out whatever primaryProvider
     * gives.
     */
    val service: ResponseParserHolder
        get() = primaryProvider.get() as ResponseParserHolder

    /**
     * Client of the user-login calls (GetId, GetMasterDataStatus): ResponseParser2 parses both tags.
     */
    val loginRepository: ResponseParserHolder
        get() = primaryProvider.get() as ResponseParserHolder

    /**
     * Client of the common calls (GetAllLanguage): RequestHandler parses SUPPORTED_LANGUAGES.
     */
    val commonRepository: UserSettingsApiClient
        get() = scmProvider.get() as UserSettingsApiClient

    /**
     * setValue is used throughout, so this must be called on the main thread.
     */
    override fun onResult(responseCode: String?, result: ApiResponse) {
        when (result) {
            is SuccessResult -> {
                // Tags not listed here are ignored. The plain as casts throw on data of another
                // type or on null, while the as? cases just skip posting; the generic casts check
                // only the ArrayList type, not its elements.
                when (responseCode) {
                    "GET_MAINTENANCE_TAG" ->
                        maintenanceLiveData.setValue(result.data as MaintenanceDataEntity)
                    "GET_HIDE_SHOW_TAG" ->
                        hideShowLiveData.setValue(result.data as ArrayList<HideShowData>)
                    "GET_MASTER_URL_TAG" ->
                        masterLiveData.setValue(result.data as ArrayList<MasterData>)
                    "GET_ALL_URL_TAG" ->
                        allUrlLiveData.setValue(result.data as CollectionsBundle)
                    "GET_MULTILINGUAL_TAG" ->
                        multilingualLiveData.setValue(result.data as ArrayList<LabelData>)
                    "GET_GUEST_ROLES" ->
                        (result.data as? ArrayList<GuestRole>)?.let { guestRolesLiveData.setValue(it) }
                    "MOBILE_VALIDATION_TAG" ->
                        (result.data as? ArrayList<MobileValidationData>)?.let { mobileValidationLiveData.setValue(it) }
                    "USERLOGIN_GETID" ->
                        preLoginTokenLiveData.setValue(result.data as StringTriple)
                    "SUPPORTED_LANGUAGES" ->
                        (result.data as? List<*>)?.let {
                            // Only the fact that a list arrived is posted, not its contents; data
                            // that is not a List posts nothing.
                            supportedLanguagesLiveData.setValue(true)
                        }
                }
            }
            is ErrorResult -> {
                // Errors from every tag share this one LiveData, and the tag kept in ErrorDetails
                // lets observers tell which call failed.
                liveData.setValue(
                    ErrorDetails(
                        responseCode,
                        result.errMessage,
                        result.errorCode
                    )
                )
            }
        }
    }

    fun fetchSiteStatus() {
        // The offset from GetUtilityData is used only when utility data is loaded and that offset
        // is non-null; otherwise the device offset is worked out below.
        val offset = (if (UtilityDataProvider.current() != null) GetUtilityData.getTimeZoneOffsetInMinutes() else null)
            ?: run {
                // Local UTC offset in minutes with its sign, e.g. "+0530" becomes "+330"
                val time = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
                // The Z pattern writes the formatter's default time zone offset as a sign, two
                // hour digits and two minute digits, whatever zone the Calendar was made in.
                val localTime = SimpleDateFormat("Z", Locale.getDefault()).format(time)
                val sign = localTime.substring(0, 1)
                val hours = localTime.substring(1, 3)
                val minutes = localTime.substring(3, 5)
                val hourMinutes = hours.toInt() * 60
                // For -0430: the sign is -, hours 04 give 240 and minutes are 30, so the result is
                // the string -270.
                sign + (minutes.toInt() + hourMinutes)
            }
        // Sent with GET_MAINTENANCE_TAG, so onResult posts the answer to maintenanceLiveData.
        service.sendWithFiles(
            "https://api.utility.example/API/UserLogin/GetSiteStatus",
            "GET_MAINTENANCE_TAG",
            hashMapOf(
                "offset" to offset
            )
        )
    }

    /**
     * Always asks with an empty LastUpdatedDate and with zero for Mode and FeatureId; the answer
     * lands in hideShowLiveData.
     */
    fun fetchHideShowFeatures() {
        service.sendWithFiles(
            "https://api.utility.example/API/UserLogin/GetSetFeature",
            "GET_HIDE_SHOW_TAG",
            hashMapOf(
                "LastUpdatedDate" to "",
                "Mode" to "0",
                "FeatureId" to "0"
            )
        )
    }

    /**
     * Sends no parameters; onResult casts the answer to CollectionsBundle for allUrlLiveData.
     */
    fun fetchAllUrls() {
        service.sendWithFiles(
            "https://api.utility.example/API/UserLogin/GetAllUrlInfo",
            "GET_ALL_URL_TAG"
        )
    }

    /**
     * LastUpdated is whatever session key 8 holds; the labels go to multilingualLiveData.
     */
    fun fetchMultilingual() {
        service.sendWithFiles(
            "https://api.utility.example/API/Configuration/GetMultilingual",
            "GET_MULTILINGUAL_TAG",
            hashMapOf("LastUpdated" to SessionKeyUtil.getValue("8"))
        )
    }

    /**
     * Only the current language code is sent; an answer that is not an ArrayList posts nothing to
     * mobileValidationLiveData.
     */
    fun fetchMobileValidation() {
        val lastUpdateDate = SessionKeyUtil.getValue("6")
        service.sendWithFiles(
            "https://api.utility.example/API/Configuration/GetSetValidationMob",
            "MOBILE_VALIDATION_TAG",
            hashMapOf(
                "LanguageCode" to AppUtils2.getLanguageCode()
            )
        )
    }

    companion object {
        /**
         * Static for Java callers. runBlocking makes the calling thread wait until
         * checkLoginChanged finishes on the background dispatcher, then returns its result.
         */
        @JvmStatic
        fun queryFlag(lastUpdatedDate: String?): Boolean =
            runBlocking(AppDispatchers.background) { checkLoginChanged(lastUpdatedDate) }
    }
}
