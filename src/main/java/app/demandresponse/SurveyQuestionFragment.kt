/*
 * Shows survey questions in a recycler view with a submit button. onCreateView inflates the layout
 * and builds a WeatherOptionsBinding from the button and the list, throwing if either is missing.
 * onViewCreated then requests the questions and wires the submit button. Each fetch method shows a
 * loader and sends a tagged request through the view model's repository. observeViewModel attaches
 * a separate SurveyObserver to each of four LiveData values, told apart by the index 0 to 3. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.demandresponse

import app.efficiency.report.SearchCriteria
import app.api.ApiRequestSender.Companion.sendWithFiles
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import api.response.EfficiencyViewModel
import app.ui.util.SessionManager
import androidx.viewbinding.ViewBindings
import app.efficiency.report.ResultList
import app.efficiency.report.ScreenCompanion
import app.layout.WeatherOptionsBinding
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import app.efficiency.report.FieldState
import com.pelnelio.scm.application.widget.SCMButton

class SurveyQuestionFragment : BaseFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: WeatherOptionsBinding? = null
    var surveyAdapter: SelectionMarker? = null
    var items = ArrayList<SearchCriteria>()
    var pendingItems= ArrayList<FieldState>()
    var savedSurveyData : ResultList? =null
    /**
     * Assigned in initViewModel, which must run before observeViewModel or either fetch method,
     * since they read it.
     */
    lateinit var viewModel : EfficiencyViewModel

    override fun getToolbarConfig(): ToolbarConfig? = null

    /**
     * Sends a request tagged GET_SAVED_SURVEY with Mode 2 and an empty OptionList. Without a
     * current service address, the account number and user ID are sent as empty strings.
     */
    fun fetchSavedSurvey() {
        showLoader()
        val repository = viewModel.getRepository()
        val params = HashMap<String, String>()
        params["AccountNumber"] = SessionManager.getCurrentServiceAddress()?.accountNumber ?: ""
        params["Mode"] = "2"
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["OptionList"] = ""
        params["UserID"] = SessionManager.getCurrentServiceAddress()?.userID ?: ""
        repository.sendWithFiles(
            "https://api.utility.example/API/Efficiency/ManageAccountOption",
            "GET_SAVED_SURVEY",
            params
        )
    }

    /**
     * Sends a request tagged GET_SURVEY_QUESTION with QuestionID 0 and both IsPower and IsGas set
     * to true. A missing service address falls back to empty IDs, as in fetchSavedSurvey.
     */
    fun fetchSurveyQuestions() {
        showLoader()
        val repository = viewModel.getRepository()
        val params = HashMap<String, String>()
        params["AccountNumber"] = SessionManager.getCurrentServiceAddress()?.accountNumber ?: ""
        params["QuestionID"] = "0"
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["IsPower"] = "true"
        params["IsGas"] = "true"
        params["UserID"] = SessionManager.getCurrentServiceAddress()?.userID ?: ""
        repository.sendWithFiles(
            "https://api.utility.example/API/Efficiency/GetAboutMyHomeSurveyQuestion",
            "GET_SURVEY_QUESTION",
            params
        )
    }

    override fun observeViewModel() {
        // The second argument selects which branch the observer runs, and each LiveData gets its
        // own observer instance.
        viewModel.surveyQuestion.observe(this, SurveyObserver(this, 0))
        viewModel.saveSurveyQuestion.observe(this, SurveyObserver(this, 1))
        viewModel.savedSurvey.observe(this, SurveyObserver(this, 2))
        viewModel.liveData.observe(this, SurveyObserver(this, 3))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.efficiency_survey_question, container, false)
        // Binds the layout's views and reports the first one that is missing
        var missingId = R.id.btnSubmit
        val submitButton = ViewBindings.findChildViewById<View>(view, R.id.btnSubmit) as SCMButton?
        if (submitButton != null) {
            missingId = R.id.rcSurveyQuestion
            val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.rcSurveyQuestion) as RecyclerView?
            if (recyclerView != null) {
                // The cast assumes the layout's root is a NestedScrollView.
                val root = view as NestedScrollView
                binding = WeatherOptionsBinding(root, submitButton, recyclerView, 2)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Names the missing view by its resource name so the error points at the layout entry.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The question request starts before the listener is attached. Its results arrive through
        // the observers set up in observeViewModel.
        fetchSurveyQuestions()
        // SurveySaveClickListener with index 0 handles the submit button.
        binding!!.primaryButton.setOnClickListener(SurveySaveClickListener(this, 0))
    }

    companion object {
        @JvmField
        val COMPANION = ScreenCompanion(3, 0)
    }

}
