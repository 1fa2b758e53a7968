/*
 * Hosts a two-tab screen, survey and recommendations, that swaps a child fragment into the
 * fragmentContainer view. onCreateView builds the view binding. onViewCreated adds the two tabs,
 * registers a MyHomeTabListener and shows the survey child. The survey child reports back through
 * onSurveyResult, which records isSurvey and can move the user to the recommendations tab. That
 * flag is then passed as an argument when showTab creates the recommendations child.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.setupTabLayout
import app.layout.WeatherOptionsBinding
import androidx.viewbinding.ViewBindings
import efficiency.myhomereport.MyHomeTabListener

class AboutMyHomeFragment : BaseFragment(), SurveyAdapter,
    RecommendationCallback {
    /**
     * Set in onCreateView and cleared in onDestroyView; every !! use assumes the view currently
     * exists.
     */
    var binding: WeatherOptionsBinding? = null
    var isSurvey: Boolean = false
    /**
     * Never reassigned, so onViewCreated always selects and shows the survey tab first.
     */
    val currentTab: SurveyType = SurveyType.SURVEY

    /**
     * Module id from the arguments, used to look up the toolbar title; it is an empty string when
     * the key is absent.
     */
    var moduleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without an arguments bundle, so
        // callers must always supply one.
        moduleId =
            requireArguments().getString("com.pelnelio.scm.KEY_MODULE_ID") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onSurveyResult(
        isSurvey: Boolean,
        isRecommendation: Boolean
    ) {
        // Kept so that the next recommendations child created in showTab receives it as its
        // isSurvey argument.
        this@AboutMyHomeFragment.isSurvey = isSurvey
        if (isRecommendation) {
            // When the survey asks for recommendations, the event is logged and tab index 1 is
            // selected, which is the recommendations tab added second in onViewCreated; the safe
            // call does nothing if that tab is absent.
            trackUserBehaviour(
                "Ways to Save",
                "About My Home",
                "Click_FillSurvey_Submit_OpenRecommendationsPage",
                "WAY_01_03_37"
            )
            (binding!!.delegate as TabLayout).getTabAt(1)?.select()
        }
    }

    companion object {
        fun injectTag() = "AboutMyHomeFragment"
    }

    override fun observeViewModel() {
    }

    override fun initViewModel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.efficiency_about_my_home, container, false)
        // missingId names the view currently being looked up, so the exception below reports the
        // first required child that is absent.
        var missingId = R.id.fragmentContainer
        val fragmentContainer = ViewBindings.findChildViewById<View>(view, R.id.fragmentContainer) as RelativeLayout?
        if (fragmentContainer != null) {
            missingId = R.id.tlWaysToSaveList
            val tlWaysToSaveList = ViewBindings.findChildViewById<View>(view, R.id.tlWaysToSaveList) as TabLayout?
            if (tlWaysToSaveList != null) {
                // Both required children were found, so the binding is stored before its root is
                // returned.
                binding = WeatherOptionsBinding(view as CoordinatorLayout, fragmentContainer, tlWaysToSaveList, 1)
                return binding!!.responseType as View
            }
        }
        // Reached only when a lookup above returned null; the id is resolved to its resource name
        // for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(
            title = ModuleHelper.getModuleTitle(moduleId)
        )
        toolbarConfig.margin = 0.0f
        return toolbarConfig
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means any code that runs after the view is gone must not use
        // binding!!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.run {
            val tabLayout = delegate as TabLayout
            // Each tab's tag carries its SurveyType, and the second addTab argument selects the
            // tab only when it matches currentTab, so the first tab starts selected.
            tabLayout.addTab(
                tabLayout.newTab().setText(getLocalizedString(R.string.ML_AboutmyhomeSurvey))
                    .setContentDescription(getLocalizedString(R.string.ML_AboutmyhomeSurvey))
                    .setTag(SurveyType.SURVEY),
                currentTab == SurveyType.SURVEY
            )
            tabLayout.addTab(
                tabLayout.newTab()
                    .setText(getLocalizedString(R.string.ML_AboutmyhomeSurvey_Recommendation))
                    .setContentDescription(getLocalizedString(R.string.ML_AboutmyhomeSurvey_Recommendation))
                    .setTag(
                        SurveyType.RECOMENDATIONS
                    ), currentTab == SurveyType.RECOMENDATIONS
            )
            // Fixed mode makes both tabs share the full width instead of scrolling.
            tabLayout.tabMode = TabLayout.MODE_FIXED
            setupTabLayout(tabLayout)
            // Registered after the tabs are added, so the initial selection made by addTab is not
            // delivered to it; the first child is shown by the showTab call below instead.
            tabLayout.addOnTabSelectedListener(MyHomeTabListener(this@AboutMyHomeFragment, this, 2))
        }
        showTab(currentTab)
    }

    /**
     * Adds the child fragment for the given tab into fragmentContainer, and the survey child gets
     * this fragment as its surveyAdapter so it can report back here.
     */
    fun showTab(tab: SurveyType) {
        when (tab) {
            SurveyType.SURVEY -> AppUtils.addFragment(
                childFragmentManager,
                R.id.fragmentContainer,
                SurveyQuestionFragment().apply {
                    surveyAdapter = this@AboutMyHomeFragment
                },
                when (SurveyQuestionFragment.COMPANION.type) {
                    3 -> "SurveyQuestion"
                    else -> "LoginHelpListFragment"
                },
                false,
                false
            )


            SurveyType.RECOMENDATIONS -> {
                trackUserBehaviour(
                    "Ways to Save",
                    "About My Home",
                    "Click_Recommendations_OpenRecommendationtab",
                    "WAY_01_01_38"
                )
                AppUtils.addFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    EfficiencyRecommendationFragment().apply {
                        // The child gets this fragment as its callback and a fresh bundle holding
                        // the isSurvey value last stored by onSurveyResult, which is false until a
                        // survey result arrives.
                        callback = this@AboutMyHomeFragment
                        arguments = Bundle().apply {
                            putBoolean("isSurvey", this@AboutMyHomeFragment.isSurvey)
                        }
                    },
                    when (EfficiencyRecommendationFragment.Companion.type) {
                        3 -> "EfficiencyRecommendationFragment"
                        else -> "SmartHomeFragment"
                    },
                    false,
                    false
                )
            }

            else -> {}
        }
    }
}
