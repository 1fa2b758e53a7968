/*
 * Sends the energy-efficiency and demand-response requests and publishes their results through
 * LiveData fields. Each request method builds a parameter map, mostly from SessionManager's
 * current service address, and sends it through the AlternateFaqSource that getRepository returns,
 * along with a tag. onResult then matches that tag, casts the success data to the type expected
 * for it and posts it to the matching field. Every failure goes to the inherited liveData instead.
 * A tag string must therefore be the same in the sending method and in onResult, or the result is
 * dropped.
 */
package api.response

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.cache.sync.UtilityDataProvider
import app.core.base.LazyProvider
import app.efficiency.report.FormSection
import app.efficiency.report.EfficiencyRankData
import app.efficiency.report.Buckets
import app.efficiency.report.ItemGroup
import app.efficiency.report.CatalogLists
import app.efficiency.report.ItemList
import app.efficiency.report.ResultList
import app.faq3.AlternateFaqSource
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import com.pelnelio.scm.module.efficiency.model.LikeData
import com.pelnelio.scm.module.efficiency.model.ViewsData
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.demandresponse.State

class EfficiencyViewModel : BaseViewModel() {

    private val apiLazy = LazyProvider {
        AlternateFaqSource(this)
    }

    /**
     * This is the only field whose value is wrapped in State. On success its observers get
     * State.Success, but failures never reach it because they are posted to liveData.
     */
    val efficiencyList = MutableLiveData<State<ArrayList<WaysToSaveData>>>()
    val accountTypes = MutableLiveData<ArrayList<String>>()
    val viewsData = MutableLiveData<ViewsData>()
    val likeData = MutableLiveData<LikeData>()
    val unenrollResult = MutableLiveData<Boolean>()
    val addSavingTipResult = MutableLiveData<Boolean>()
    val goalData = MutableLiveData<ItemGroup>()
    val efficiencyRank = MutableLiveData<EfficiencyRankData>()
    val energyAssistance = MutableLiveData<Buckets>()
    val eligibilityResult = MutableLiveData<String>()
    val surveyQuestion = MutableLiveData<ResultList>()
    val saveSurveyQuestion = MutableLiveData<String>()
    val savedSurvey = MutableLiveData<ItemList>()
    val yearlyGoal = MutableLiveData<ItemGroup>()
    val recommendations = MutableLiveData<CatalogLists>()
    val drData = MutableLiveData<FormSection>()
    val campaignOptInResult = MutableLiveData<String>()
    val addDeleteSavingTipsResult = MutableLiveData<String>()

    /**
     * Every request in this class is sent through the source returned here.
     */
    fun getRepository(): AlternateFaqSource {
        return apiLazy.get()
    }

    /** The request sender, as the event list hands it to ApiRequestSender.sendWithFiles. */
    val api: AlternateFaqSource
        get() = getRepository()

    fun getEnergyEfficiency(moduleId: Int, accountType: String = "") {

        val uriString = "https://api.utility.example/API/Efficiency/GetEnergyEfficiency"

        // When logged in, the account fields come from the service address, falling back to "" or
        // to "1" for AccountType. When logged out, AccountNumber and UserId are "0" and
        // AccountType is moduleId.
        val params = HashMap<String, Any?>().apply {
            if (SessionManager.isSessionValid()) {
                put("AccountNumber", SessionManager.getServiceAddress()?.accountNumber ?: "")
                put("UserId", SessionManager.getServiceAddress()?.userID ?: "")
                put("AccountType", SessionManager.getServiceAddress()?.customerType ?: "1")
            } else {
                put("AccountNumber", "0")
                put("UserId", "0")
                put("AccountType", moduleId)
            }
            // This first put is always overwritten by the branch below. For example, accountType
            // "5" sends CategoryId "4" with Mode "1", while accountType "" sends CategoryId "" and
            // no Mode.
            put("CategoryId", accountType)
            if (accountType == "5") {
                put("Mode", "1")
                put("CategoryId", "4")
            } else {
                put("CategoryId", accountType)
            }
            put("LanguageCode", AppUtils.getLanguageCode())
            // Both flags come from the same session check: prelogin as the string "1" or "0", and
            // IsPreLogin as a boolean.
            put("prelogin", if (!SessionManager.isSessionValid()) "1" else "0")
            put("IsPreLogin", SessionManager.isSessionValid().not())
            // AddressSubType is sent only with a valid session, defaulting to 0 when there is no
            // service address.
            if (SessionManager.isSessionValid()) {
                put("AddressSubType", SessionManager.getServiceAddress()?.position ?: 0)
            }
        }

        getRepository().sendWithFiles(uriString, "GET_EFFICIENCY", params)
    }

    fun viewSavingTip(promotionId: Int) {

        val uriString = "https://api.utility.example/API/Efficiency/ViewSavingTip"

        // Without a valid session only PromotionId is sent, with no account or user fields.
        val params = HashMap<String, Any?>().apply {
            put("PromotionId", promotionId)
            if (SessionManager.isSessionValid()) {
                put("AccountNumber", SessionManager.getServiceAddress()?.accountNumber ?: "")
                put("UserId", SessionManager.getServiceAddress()?.userID ?: "")
            }
        }

        getRepository().sendWithFiles(uriString, "VIEW_EFFICIENCY", params)
    }

    fun likeSavingTip(promotionId: Int, accountNumber: String?, isLike: String, userId: String?) {
        val uriString = "https://api.utility.example/API/Efficiency/LikeSavingTip"

        val params = HashMap<String, Any?>().apply {
            put("PromotionId", promotionId)
            put("AccountNumber", accountNumber)
            put("UserId", userId)
            // Only "0" sends IsLike 0. Any other string, such as "1", "true" or "", sends 1.
            if (isLike.equals("0", ignoreCase = true))
                put("IsLike", 0)
            else
                put("IsLike", 1)

        }

        getRepository().sendWithFiles(uriString, "LIKE_EFFICIENCY", params)
    }

    /**
     * This uses the same endpoint as deleteSavingTip, and only IsDeleted "false" versus "true"
     * separates adding from deleting. Its tag routes the result to addSavingTipResult as a
     * Boolean. The delete tag routes to addDeleteSavingTipsResult as a String.
     */
    fun addSavingTip(accountNumber: String?, promotionId: Int) {

        val uriString = "https://api.utility.example/API/Efficiency/AddDeleteSavingTips"

        val params = HashMap<String, Any?>().apply {
            put("PromotionId", promotionId)
            put("AccountNumber", accountNumber)
            put("IsDeleted", "false")
            put("LanguageCode", AppUtils.getLanguageCode())
            // The key here is spelled Userid, unlike UserId in the other requests. It is sent even
            // without a valid session, as "" when there is no service address.
            put("Userid", SessionManager.getServiceAddress()?.userID ?: "")
        }

        getRepository().sendWithFiles(uriString, "ADD_SAVING_TIP", params)
    }


    /**
     * promotionId is a String here, while addSavingTip takes an Int.
     */
    fun deleteSavingTip(promotionId: String) {

        val uriString = "https://api.utility.example/API/Efficiency/AddDeleteSavingTips"

        val params = HashMap<String, Any?>().apply {
            put("PromotionId", promotionId)
            // A logged-out delete sends AccountNumber "0" and no Userid key.
            if (SessionManager.isSessionValid()) {
                put("AccountNumber", SessionManager.getServiceAddress()?.accountNumber ?: "")
                put("Userid", SessionManager.getServiceAddress()?.userID ?: "")
            } else {
                put("AccountNumber", "0")
            }
            put("IsDeleted", "true")
            put("LanguageCode", AppUtils.getLanguageCode())
        }

        getRepository().sendWithFiles(uriString, "AddDeleteSavingTips", params)
    }

    fun getDrData(mode: String) {

        val uriString = "https://api.utility.example/API/DR/GetDRGridData"

        val params = HashMap<String, Any?>().apply {
            put("AccountNumber", SessionManager.getServiceAddress()?.accountNumber ?: "")
            put("Mode", mode)
            // offSet is "" when UtilityDataProvider has no utility data, and otherwise the
            // time-zone offset in minutes from GetUtilityData.
            put("offSet", if (UtilityDataProvider.getUtilityData() == null) "" else GetUtilityData.getTimeZoneOffsetInMinutes())
            put("UserID", SessionManager.getServiceAddress()?.userID ?: "")
        }

        getRepository().sendWithFiles(uriString, "GETDRDATA", params)
    }

    override fun onResult(apiTag: String?, apiResponse: ApiResponse) {
        when (apiResponse) {
            is SuccessResult -> {
                // Tags are matched exactly and case-sensitively, and an unmatched tag is ignored.
                // Each as cast throws ClassCastException if the data has another type. The generic
                // list casts check only that the value is an ArrayList, so a wrong element type
                // fails later, where an element is read.
                when (apiTag) {
                    "GET_EFFICIENCY" -> efficiencyList.postValue(State.Success(apiResponse.data as ArrayList<WaysToSaveData>))
                    "VIEW_EFFICIENCY" -> viewsData.postValue(apiResponse.data as ViewsData)
                    "LIKE_EFFICIENCY" -> likeData.postValue(apiResponse.data as LikeData)
                    "GET_ACCOUNT_TYPES" -> accountTypes.postValue(apiResponse.data as ArrayList<String>)
                    "ADD_SAVING_TIP" -> addSavingTipResult.postValue(apiResponse.data as Boolean)
                    "UNENROLL_EFFICIENCY" -> unenrollResult.postValue(apiResponse.data as Boolean)
                    "GET_GOAL" -> goalData.postValue(apiResponse.data as ItemGroup)
                    "GetEfficiencyRank" -> efficiencyRank.postValue(apiResponse.data as EfficiencyRankData)
                    "GetAllMastersMob" -> energyAssistance.postValue(apiResponse.data as Buckets)
                    "ValidateEligibilityMob" -> eligibilityResult.postValue(apiResponse.data as String)
                    "GET_SURVEY_QUESTION" -> surveyQuestion.postValue(apiResponse.data as ResultList)
                    "SAVE_GET_SURVEY_QUESTION" -> saveSurveyQuestion.postValue(apiResponse.data as String)
                    "GET_SAVED_SURVEY" -> savedSurvey.postValue(apiResponse.data as ItemList)
                    "CAMPAIGN_OPT_IN_OUT" -> campaignOptInResult.postValue(apiResponse.data as String)
                    "GetMyYearlyGoal" -> yearlyGoal.postValue(apiResponse.data as ItemGroup)
                    "RECOMMENDATIONS" -> recommendations.postValue(apiResponse.data as CatalogLists)
                    "GETDRDATA" -> drData.postValue(apiResponse.data as FormSection)
                    "AddDeleteSavingTips" -> addDeleteSavingTipsResult.postValue(apiResponse.data as String)
                    else -> {

                    }
                }
            }
            is ErrorResult -> {
                // Errors from every tag share this one inherited LiveData. The tag is included so
                // an observer can tell which request failed.
                liveData.postValue(ErrorDetails(apiTag, apiResponse.errMessage, apiResponse.errorCode))
            }
            else -> {

            }
        }
    }
}
