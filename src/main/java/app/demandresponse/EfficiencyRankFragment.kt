/*
 * Shows the user's efficiency rank and asks the server for it once the view is created, passing
 * each update of the view model's efficiencyRank to a DispatchLambda. The companion turns a yearly
 * rank list into line chart entries, one per month. buildNeighbourRankEntries turns the first
 * neighbour record into three bars: homes above, the user and homes below. Legend entries are
 * inflated into the layout's legend container, so they need the binding, which exists only between
 * onCreateView and onDestroyView. initViewModel must run before observeViewModel and
 * fetchEfficiencyRank, because both read the lateinit view model.
 */
package app.demandresponse

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import app.billing2.SeriesStyleResolver
import app.util.StringUtils
import app.efficiency.report.DoubleValueItem
import app.efficiency.report.RankedStringValue
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.formatMonthName
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import app.ui.util.parseDoubleOrDefault
import api.response.EfficiencyViewModel
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.EfficiencyRankFragmentBinding
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultOne
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultTwo
import androidx.lifecycle.ViewModelProvider
import app.ui.util.SessionManager
import app.ui.util.DispatchLambda

class EfficiencyRankFragment : BaseFragment() {

    /**
     * Set only in initViewModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: EfficiencyViewModel
    /**
     * Never filled here; buildNeighbourRankEntries uses only its size, as the initial capacity of
     * the new list.
     */
    private val neighbourRankItems = ArrayList<DoubleValueItem>()
    private val barChartRenderer = SeriesStyleResolver(3)
    private val lineChartRenderer = SeriesStyleResolver(4)
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so the views are not held after they
     * are destroyed; every use with !! must happen while the view exists.
     */
    private var binding: EfficiencyRankFragmentBinding? = null

    /** The headers shown in the horizontal info list: last month's rank, neighbours, trend. */
    val rankInfoItems = ArrayList<GoalHeader>()

    /** The screen's views while they exist; null before onCreateView and after onDestroyView. */
    val viewBinding: EfficiencyRankFragmentBinding?
        get() = binding

    /** The series style of the neighbour-rank bar chart. */
    internal val barSeriesStyle: SeriesStyleResolver
        get() = barChartRenderer

    /** The series style of the yearly rank line chart. */
    internal val lineSeriesStyle: SeriesStyleResolver
        get() = lineChartRenderer

    /** Adds one legend entry of the given colour and text below the charts. */
    fun addLegend(color: Int, text: String) {
        addLegendItem(color, text)
    }

    companion object {
        const val ZERO: Int = 0

        /** The yearly rank line entries, one per month of the list; empty for null or empty. */
        fun buildRankEntries(list: ArrayList<ListEnergyReportResultOne>?): ArrayList<RankedStringValue> =
            toEnergyRankChartData(list)

        /**
         * Maps each item to one entry and keeps the list's order; returns a new empty list when
         * the input is null or has no items.
         */
        fun toEnergyRankChartData(
            list: ArrayList<ListEnergyReportResultOne>?
        ): ArrayList<RankedStringValue> {

            if (list.isNullOrEmpty())
                return arrayListOf()

            return list.map { one ->
                RankedStringValue().apply {
                    rawValue = one.rankNo
                    label = one.year
                    // The month is 1-based in the data and shifted to 0-based before formatting,
                    // so month "3" with year "2021" is passed as (2021, 2); year and month must
                    // both parse as integers, or toInt throws, and a null result from
                    // formatMonthName becomes an empty code.
                    code = formatMonthName(
                        one.year.toInt(),
                        one.month.toInt() - 1
                    ) ?: ""
                    // Every entry gets the same colour, so all points draw as one series.
                    order = AppUtils.getColor(R.color.solar_generation_color)
                }
            } as ArrayList<RankedStringValue>
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(ModuleHelper.getModuleTitle("EFFICIENCY_RANK"))
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment lives.
        viewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    override fun observeViewModel() {
        // The observer is tied to the fragment's own lifecycle, and each emitted value is handed
        // to the dispatcher unchanged.
        viewModel.efficiencyRank.observe(this@EfficiencyRankFragment, Observer {
            DispatchLambda(this@EfficiencyRankFragment, 7)(it)
        })

        viewModel.liveData.observe(this@EfficiencyRankFragment, Observer<Any?> {
        })
    }

    fun fetchEfficiencyRank() {
        // Closes any open keyboard before the request goes out.
        hideKeyboard()

        val repository = viewModel.getRepository()
        val params = HashMap<String, String>()
        // With no stored service address, the account number and the user ID are sent as empty
        // strings rather than being left out.
        params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.orEmpty()
        params["LanguageCode"] = AppUtils.getLanguageCode()
        params["UserID"] = SessionManager.getServiceAddress()?.userID.orEmpty()
        // The request goes through the view model's repository, and nothing is returned here.
        repository.sendWithFiles(
            "https://scm-api.example/API/Efficiency/GetEfficiencyRank",
            "GetEfficiencyRank",
            params
        )
    }

    private fun addLegendItem(color: Int, text: String) {

        // Requires the fragment to be attached to an Activity; the cast fails when context is null
        // or is not an Activity.
        val inflater = (context as Activity).layoutInflater

        // The legend container is passed only for its layout parameters; attachToRoot is false so
        // the view is added once, explicitly, below.
        val legendTextView =
            inflater.inflate(
                R.layout.cell_item_usage_history_legend,
                binding!!.layLegends,
                false
            )

        legendTextView.findViewById<TextView>(R.id.tvLegendText).text = text
        legendTextView.findViewById<View>(R.id.tvLegendColor).background =
            UiHelper.createSolidDrawable(color)

        binding!!.layLegends.addView(legendTextView)
    }

    /**
     * Reads only the first record and always returns exactly three bars for a non-empty list, in
     * order: homes above, the user, homes below. Each bar's index holds its colour.
     */
    fun buildNeighbourRankEntries(list:ArrayList<ListEnergyReportResultTwo> ): ArrayList<DoubleValueItem> {

        if (list.isEmpty()) return arrayListOf()

        val one = list[0]
        val barEntries = ArrayList<DoubleValueItem>(neighbourRankItems.size)

        when {
            // aboveMe must not be null: a null value fails the cast to Float and throws instead of
            // reaching the else branch. A negative value draws a zero-height bar in the low
            // colour.
            0.0 > (one.aboveMe?.toFloat() as Float) -> {
                barEntries.add(
                    DoubleValueItem(
                        label = StringUtils.join(
                            one.aboveMeHomes,
                            " ",
                            getLocalizedString(R.string.ML_neighbour_rank)
                        ),
                        amount = 0.0
                    ).apply {
                        index= AppUtils.getColor(R.color.efficiency_low)
                    }
                )
            }
            // Only a positive aboveMe keeps its value and is coloured green.
            0.0 < (one.aboveMe?.toFloat() as Float) -> {
                barEntries.add(
                    DoubleValueItem(
                        label = StringUtils.join(
                            one.aboveMeHomes,
                            " ",
                            getLocalizedString(R.string.ML_neighbour_rank)
                        ),
                        amount = one.aboveMe.parseDoubleOrDefault(0.0)
                    ).apply {
                        index = AppUtils.getColor(R.color.icon_color_green)
                    }
                )
            }
            else -> {
                // A zero aboveMe, or a value that converts to NaN, draws a zero bar in the low
                // colour.
                barEntries.add(
                    DoubleValueItem(
                        label = StringUtils.join(
                            one.aboveMeHomes,
                            " ",
                            getLocalizedString(R.string.ML_neighbour_rank)
                        ),
                        amount = 0.0
                    ).apply {
                        index = AppUtils.getColor(R.color.efficiency_low)
                    }
                )
            }
        }

        when {
            // A negative difference is negated so the bar stays positive: "-12.5" becomes 12.5,
            // drawn in the low colour.
            0.0 > (one.myDifference?.toFloat() as Float) -> {
                barEntries.add(
                    DoubleValueItem(
                        label = getLocalizedString(R.string.ML_Budget_My_Lbl_You),
                        amount = (one.myDifference?.let { -1 * it.toDouble() } ?: 0.0)
                    ).apply {
                        index = AppUtils.getColor(R.color.efficiency_low)
                    }
                )
            }
            // A positive difference keeps its value and is drawn green.
            0.0 < (one.myDifference?.toFloat() as Float) -> {
                barEntries.add(
                    DoubleValueItem(
                        label = getLocalizedString(R.string.ML_Budget_My_Lbl_You),
                        amount = one.myDifference.parseDoubleOrDefault(0.0)
                    ).apply {
                        index = AppUtils.getColor(R.color.icon_color_green)
                    }
                )
            }
            else -> {
                // Unlike the neighbour bars, a zero difference for the user is drawn green.
                barEntries.add(
                    DoubleValueItem(
                        label = getLocalizedString(R.string.ML_Budget_My_Lbl_You),
                        amount = 0.0
                    ).apply {
                        index = AppUtils.getColor(R.color.icon_color_green)
                    }
                )
            }
        }

        when {
            // belowMe follows the same rule as myDifference when negative: -4 becomes a bar of
            // height 4.
            0.0 > (one.belowMe?.toFloat() as Float) -> {
                barEntries.add(
                    DoubleValueItem(
                        label = StringUtils.join(
                            one.belowMeHomes,
                            " ",
                            getLocalizedString(R.string.ML_neighbour_rank)
                        ),
                        amount = (one.belowMe?.let { -1 * it.toDouble() } ?: 0.0)
                    ).apply {
                        index = AppUtils.getColor(R.color.efficiency_low)
                    }
                )
            }
            // A positive belowMe keeps its value, but unlike the other two bars it stays in the
            // low colour.
            0.0 < (one.belowMe?.toFloat() as Float) -> {
                barEntries.add(
                    DoubleValueItem(
                        label = StringUtils.join(
                            one.belowMeHomes,
                            " ",
                            getLocalizedString(R.string.ML_neighbour_rank)
                        ),
                        amount = one.belowMe.parseDoubleOrDefault(0.0)
                    ).apply {
                        index = AppUtils.getColor(R.color.efficiency_low)
                    }
                )
            }
            else -> {
                // A zero belowMe draws a zero bar in the low colour.
                barEntries.add(
                    DoubleValueItem(
                        label = StringUtils.join(
                            one.belowMeHomes,
                            " ",
                            getLocalizedString(R.string.ML_neighbour_rank)
                        ),
                        amount = 0.0
                    ).apply {
                        index = AppUtils.getColor(R.color.efficiency_low)
                    }
                )
            }
        }

        return barEntries
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment manager adds the returned root view
        // itself.
        binding = EfficiencyRankFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the superclass call, so any later addLegendItem call fails on binding!!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The rank is requested again each time the view is recreated, for example after returning
        // from the back stack.
        fetchEfficiencyRank()
    }
}
