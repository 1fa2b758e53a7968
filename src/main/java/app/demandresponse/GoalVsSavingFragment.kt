/*
 * Hosts the yearly goal-versus-saving chart. onCreateView checks that five child views exist and
 * wraps them in FragmentBinding, and onViewCreated posts a GetMyYearlyGoal request with an account
 * number and user id. Responses come back through GoalChartObserver, registered on yearlyGoal with
 * id 0 and on liveData with id 1. buildChartEntries turns the target and saving fields into two
 * chart items, and addLegend appends one coloured legend cell to layLegends. Both need the
 * fragment to be attached, and addLegend also needs binding to be set.
 */
package app.demandresponse

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.flexbox.FlexboxLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import binding.FragmentBinding
import common.IndexedCallback
import app.drawable.DrawableBuilder
import api.response.EfficiencyViewModel
import app.efficiency.report.DoubleValueItem
import app.ui.util.AppUtils
import androidx.lifecycle.ViewModelProvider
import app.ui.util.SessionManager
import app.storage.ViewFinder
import app.billing2.SeriesStyleResolver

class GoalVsSavingFragment : BaseFragment() {
    lateinit var viewModel: EfficiencyViewModel
    val cache = IndexedCallback(6)

    /** Colours the goal chart's bars by each DoubleValueItem's colour. */
    val dataSetLabel = SeriesStyleResolver(6)
    /**
     * Both start at NO_VALUE (0.0) and are read only when buildChartEntries runs, so a call made
     * before they are set charts zeros.
     */
    var target = NO_VALUE.toDouble()
    var saving = NO_VALUE.toDouble()
    
    /**
     * Null before onCreateView and after onDestroyView; addLegend uses it with !! and throws
     * outside that window.
     */
    var binding: FragmentBinding? = null

    companion object {
        const val NO_VALUE = 0
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    override fun observeViewModel() {
        // Id 0 is registered on the goal data and id 1 on the shared liveData stream.
        viewModel.yearlyGoal.observe(this, GoalChartObserver(this, 0))
        viewModel.liveData.observe(this, GoalChartObserver(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.goal_vs_saving_fragment, container, false)
        // missingId always holds the id being looked up, so the exception names the first absent
        // view; for example, if the chart and legends are found but tvAnnualVsActual is not, the
        // message names tvAnnualVsActual.
        var missingId = R.id.goalYearChart
        val chart = ViewFinder.findChildViewById(view, R.id.goalYearChart) as CombinedChart?
        if (chart != null) {
            missingId = R.id.layLegends
            val layLegends = ViewFinder.findChildViewById(view, R.id.layLegends) as FlexboxLayout?
            if (layLegends != null) {
                missingId = R.id.tvAnnualVsActual
                val tvAnnualVsActual = ViewFinder.findChildViewById(view, R.id.tvAnnualVsActual) as SCMTextView?
                if (tvAnnualVsActual != null) {
                    missingId = R.id.tvNoGoalData
                    val tvNoGoalData = ViewFinder.findChildViewById(view, R.id.tvNoGoalData) as SCMTextView?
                    if (tvNoGoalData != null) {
                        missingId = R.id.tvPeriod
                        val tvPeriod = ViewFinder.findChildViewById(view, R.id.tvPeriod) as SCMTextView?
                        if (tvPeriod != null) {
                            // The root is cast to LinearLayout, so a layout with a different root
                            // type fails here with ClassCastException.
                            val newBinding = FragmentBinding(
                                view as LinearLayout, chart, layLegends, tvAnnualVsActual, tvNoGoalData, tvPeriod, 20
                            )
                            binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideKeyboard()
        val repository = viewModel.getRepository()
        val params = HashMap<String, String>()
        // When logged in, each value comes from the default service address and falls back to an
        // empty string if the address or the field is null.
        if (SessionManager.isLoggedIn()) {
            params["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber ?: ""
            params["UserId"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        } else {
            // Without a session the goal is requested with placeholder account values
            params["AccountNumber"] = "0"
            params["UserId"] = "0"
        }
        // Nothing is returned here; the result reaches the fragment through the observers
        // registered in observeViewModel.
        repository.sendWithFiles("https://api.utility.example/API/Efficiency/GetMyYearlyGoal", "GetMyYearlyGoal", params)
    }

    fun buildChartEntries(): ArrayList<DoubleValueItem> {
        // Holds exactly two items, saving first and then target, in that order.
        val synthesis = ArrayList<DoubleValueItem>(2)
        
        val savingEntry = DoubleValueItem(
            getLocalizedString(R.string.ML_BudgetBill_Saving),
            saving
        ).apply {
            // index carries the item's colour: saving takes the theme's listIconColor resolved
            // against the activity, while target uses a fixed colour resource.
            index = AppUtils.resolveThemeColor(requireActivity(), R.attr.listIconColor)
        }
        
        val targetEntry = DoubleValueItem(
            getLocalizedString(R.string.ML_BILLING_Label_Target),
            target
        ).apply {
            index = AppUtils.getColor(R.color.previous_usage)
        }
        
        synthesis.add(savingEntry)
        synthesis.add(targetEntry)
        return synthesis
    }

    fun addLegend(color: Int, title: String) {
        // Fails if the fragment is not attached to an Activity, because context is cast directly.
        val inflater = context as Activity
        // Inflating with a null parent means the cell's root layout attributes are not applied
        // until addView gives it FlexboxLayout params.
        val cellRoot = inflater.layoutInflater.inflate(R.layout.cell_item_usage_history_legend, null)
        cellRoot.findViewById<TextView>(R.id.tvLegendText).text = title
        val colorIndicator = cellRoot.findViewById<View>(R.id.tvLegendColor)
        // The legend swatch is a drawable filled with the color argument.
        colorIndicator.background = DrawableBuilder().apply {
            properties.solidColor = color
            properties.shape = 1
        }.build()

        (binding!!.layLegends as FlexboxLayout).addView(cellRoot)
    }
}
