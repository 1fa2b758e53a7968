/*
 * Shows an efficiency screen in one of two modes, chosen by the "isSurvey" argument read in
 * onCreate. onCreateView looks up every required child view, failing fast on any missing id, and
 * keeps them in a binding that lives only between onCreateView and onDestroyView. In survey mode,
 * onViewCreated shows one container, makes the three sliders' thumbs invisible, gives each slider
 * a touch listener and requests recommendations through the view model's repository. Otherwise it
 * shows the other container and sets a click listener on a button. The recommendation data and
 * legend flags held in fields drive showRecommendationGraph, which places a graph fragment in the
 * container and shows or hides the legend row that addLegendItem fills.
 */
package app.demandresponse

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import api.response.EfficiencyViewModel
import app.ui.util.SessionManager
import app.billing.modules.SeekBarTouchListener
import app.efficiency.report.CatalogLists
import app.layout.SectionViewsBinding
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui2.RadioCheckListener
import app.storage.ViewFinder
import com.google.android.flexbox.FlexboxLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.SegmentedGroup

class EfficiencyRecommendationFragment : BaseFragment() {
    /**
     * Null outside the view lifecycle, so the !! accesses below throw if they run before
     * onCreateView or after onDestroyView.
     */
    var binding: SectionViewsBinding? = null
    lateinit var viewModel: EfficiencyViewModel

    /**
     * Serialized into the graph fragment's arguments by showRecommendationGraph, and may still be
     * null at that point if nothing has set it.
     */
    var recommendationData: CatalogLists? = null
    /**
     * showRecommendationGraph shows the legend row only when the flag for the chosen fuel (this
     * one or hasGasLegend) is true.
     */
    var hasPowerLegend: Boolean = false
    var hasGasLegend: Boolean = false
    var callback: RecommendationCallback? = null
    /**
     * Starts as false and is replaced in onCreate, before onViewCreated branches on it.
     */
    var isSurvey = false

    override fun observeViewModel() {
        // Both streams feed the same observer type, told apart by the integer passed with the
        // fragment, and observing with this ties delivery to the fragment's lifecycle.
        viewModel.recommendations.observe(this, ResultObserver(this, 0))
        viewModel.liveData.observe(this, ResultObserver(this, 1))
    }

    //Region: Fragments overridden methods
    override fun initViewModel() {
        // Scoped to this fragment, so the provider returns the same instance while the fragment
        // lives. The lateinit field must be set here before observeViewModel or
        // loadRecommendations reads it.
        viewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both fall back to false, which selects the
        // non-survey layout.
        isSurvey = arguments?.getBoolean("isSurvey", false) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed view hierarchy
        // alive.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.efficiency_recomendation, container, false)
        // Each lookup throws with the id's resource name if the layout lacks that view, so a
        // layout mismatch fails here rather than at first use.
        val allNeighbourPercentage = requireChildView(view, R.id.allNeighbourPercentage) as SCMTextView
        val allNeighbourSeekbar = requireChildView(view, R.id.allNeighbourSeekbar) as SeekBar
        val btnSubmit = requireChildView(view, R.id.btnSubmit) as SCMButton
        val containerLayout = requireChildView(view, R.id.containerLayout) as FrameLayout
        val effectivePercentage = requireChildView(view, R.id.effectivePercentage) as SCMTextView
        val effectiveSeekbar = requireChildView(view, R.id.effectiveSeekbar) as SeekBar
        val layLegends = requireChildView(view, R.id.layLegends) as FlexboxLayout
        val ratingBar = requireChildView(view, R.id.ratingBar) as RatingBar
        val rbGas = requireChildView(view, R.id.rbGas) as SCMRadioButton
        val rbPower = requireChildView(view, R.id.rbPower) as SCMRadioButton
        val recommendationLayout = requireChildView(view, R.id.recommendationLayout) as LinearLayout
        val segmentGroup = requireChildView(view, R.id.segmentGroup) as SegmentedGroup
        val startSurvey = requireChildView(view, R.id.startSurvey) as LinearLayout
        val txtAddress = requireChildView(view, R.id.txtAddress) as SCMTextView
        val youPercentage = requireChildView(view, R.id.youPercentage) as SCMTextView
        val youSeekbar = requireChildView(view, R.id.youSeekbar) as SeekBar
        // The root is cast to ScrollView, so the layout's top-level element must be one.
        val newBinding = SectionViewsBinding(
            view as ScrollView,
            allNeighbourPercentage,
            allNeighbourSeekbar,
            btnSubmit,
            containerLayout,
            effectivePercentage,
            effectiveSeekbar,
            layLegends,
            ratingBar,
            rbGas,
            rbPower,
            recommendationLayout,
            segmentGroup,
            startSurvey,
            txtAddress,
            youPercentage,
            youSeekbar
        )
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Depends on onCreateView having set binding; this runs between that call and
        // onDestroyView.
        binding!!.apply {
            (infoView as RatingBar).contentDescription = getLocalizedString(R.string.ML_Rating_Bar)

            // In survey mode the two containers swap visibility, the reverse of the else branch.
            if (isSurvey) {
                (secondaryContainer as LinearLayout).visibility = View.GONE
                (primaryContainer as LinearLayout).visibility = View.VISIBLE
                (sliderView as SeekBar).run {
                    // mutate gives this seekbar its own thumb drawable state, so setting the alpha
                    // to zero cannot hide the thumbs of other views that share the same drawable.
                    thumb.mutate().alpha = 0
                    setOnTouchListener(SeekBarTouchListener(7))
                }
                (tertiaryContainer as SeekBar).run {
                    thumb.mutate().alpha = 0
                    setOnTouchListener(SeekBarTouchListener(8))
                }
                (chartView as SeekBar).run {
                    thumb.mutate().alpha = 0
                    setOnTouchListener(SeekBarTouchListener(9))
                }
                // Recommendations are fetched only in survey mode, after the sliders are prepared.
                loadRecommendations()
                (extraView as SegmentedGroup?)?.setOnCheckedChangeListener(
                    RadioCheckListener(this@EfficiencyRecommendationFragment, 2)
                )
            } else {
                (secondaryContainer as LinearLayout).visibility = View.VISIBLE
                (primaryContainer as LinearLayout).visibility = View.GONE
                (listContainer as SCMButton).setOnClickListener(
                    com.google.android.material.datepicker.q_2(this@EfficiencyRecommendationFragment, 23)
                )
            }
        }
    }

    /**
     * Hides the keyboard, then sends the account number, language code and user id under the
     * "RECOMMENDATIONS" tag. With no selected service address, both ids are still sent as empty
     * values rather than left out.
     */
    fun loadRecommendations() {
        hideKeyboard()
        val api = viewModel.getRepository()
        val params = HashMap<String, String>()
        params["AccountNumber"] = SessionManager.getSelectedServiceAddress()?.accountNumber ?: ""
        params["LanguageCode"] = AppUtils.getLanguageCode()
        params["UserId"] = SessionManager.getSelectedServiceAddress()?.userID ?: ""
        api.sendWithFiles(
            "https://api.example/API/Efficiency/GetAboutMyHomeResult",
            "RECOMMENDATIONS",
            params
        )
    }

    /**
     * Builds arguments that hold recommendationData and the fuel flag, toggles the legend row, and
     * adds a new graph fragment into containerLayout. For example, isPower = false with
     * hasGasLegend = false hides the legend, while isPower = true with hasPowerLegend = true shows
     * it. Needs a live binding.
     */
    fun showRecommendationGraph(isPower: Boolean) {
        Bundle().apply { putSerializable("data", recommendationData) }.let {
            it.putBoolean(isPowerKey, isPower)
            when {
                isPower && hasPowerLegend -> (binding!!.footerView as FlexboxLayout).show()
                !isPower && hasGasLegend -> (binding!!.footerView as FlexboxLayout).show()
                else -> (binding!!.footerView as FlexboxLayout).hide()
            }
            val graphFragment = RecommendationGraphFragment()
            graphFragment.arguments = it
            AppUtils.addFragment(
                childFragmentManager,
                R.id.containerLayout,
                graphFragment,
                "EfficiencyRecommendationGraph",
                false,
                false
            )
        }
    }

    /**
     * Inflates one legend cell, sets its label and a solid color swatch, and appends it to the
     * legend row. Nothing here removes earlier cells, so repeated calls accumulate. Requires the
     * fragment's context to be an Activity and the view to exist.
     */
    fun addLegendItem(color: Int, text: String) {
        (context as Activity).layoutInflater.inflate(R.layout.cell_item_usage_history_legend, null).apply {
            this.findViewById<TextView>(R.id.tvLegendText).text = text
            this.findViewById<View>(R.id.tvLegendColor).background = UiHelper.createSolidDrawable(color)
            (binding!!.footerView as FlexboxLayout).addView(this)
        }
    }

    // Looks up a required child view and fails with the view id name when it is missing.
    private fun requireChildView(parent: View, id: Int): View {
        return ViewFinder.findChildViewById(parent, id)
            ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
    }

    companion object {
        /**
         * Argument key under which the fuel flag reaches the graph fragment.
         */
        private const val isPowerKey = "isPower"

        /**
         * Picks the tag the host adds this screen under; 3 names it after this class.
         */
        var type: Int = 3
    }
}
