/*
 * Builds the budget-my-bill screen: a combined chart, a slider and a manual amount field for the
 * monthly budget, a notify checkbox and a set button. onCreateView resolves every view into the
 * binding. onViewCreated reads the budget ceiling into maxLimit, sizes the slider, input filter
 * and limit labels from it, and then requests the budget data. Three LiveData streams from
 * BudgetBillViewModel are observed through BudgetObserver and told apart by index. chartData feeds
 * both the legend rows and the text summary, and onDataEvent turns the two budget event names into
 * fetch or save calls.
 */
package app.billing2

import androidx.lifecycle.ViewModelProvider
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.braintreepayments.api.g_2
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.slider.Slider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.ui.util.SessionManager
import app.billing.PaymentHistory
import app.model2.UsageData
import app.billing3.BudgetBillViewModel
import app.cache.sync.UtilityDataProvider
import app.core.base.LazyProvider
import app.input.InputFieldController
import app.inputfilter.RangeFilter
import app.drawable.DrawableBuilder
import app.validation.rules.TypedValidationRule
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.cache.sync.LabelHelper
import app.ui.util.hide
import app.ui.util.reformatDate

class BudgetMyBillFragment : BaseFragment() {

    companion object {
        /**
         * Converts dp to whole pixels with the system display metrics rather than a context's,
         * truncating the result: at density 1.5, 3dp gives 4.5 and returns 4; at density 2, 12dp
         * returns 24.
         */
        fun dpToPx(dp: Float): Int {
            val metrics = Resources.getSystem().displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
        }
    }

    lateinit var binding: g_2
    /**
     * Null until initViewModel runs; every use goes through ?. so calls made earlier are skipped
     * without effect.
     */
    var viewModel: BudgetBillViewModel? = null
    /**
     * Controller for the manual amount field, built in onViewCreated and null before then.
     */
    var manualSetEditor: InputFieldController? = null
    var budgetSlider: Slider? = null
    var notificationCheckBox: SCMCheckBox? = null
    /**
     * Budget ceiling for the current address, 0 until onViewCreated reads it; it bounds both the
     * slider and the manual field.
     */
    var maxLimit: Int = 0
    val lifecycleObserver = LazyProvider(androidx.lifecycle.x0_2(this, 3))
    /**
     * Read by buildChartSummary through its errors list and by drawLegend through the colour
     * tokens of its items; when null the summary is the label alone.
     */
    var chartData: PaymentHistory? = null
    /**
     * The month labels of the chart, one per bar group: title and subtitle.
     */
    val chartItems = ArrayList<UsageData>()
    val legendColors = HashMap<Int, String>()
    val legendItems = mutableListOf<Any>()
    /**
     * Budget record id sent with a save; it must be set before SET_BUDGET_MY_BILL_DATA arrives, or
     * the !! throws.
     */
    var selectedBudgetId: Int? = null

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_Title_Budget_My_Bill)
        )
    }

    /**
     * Each stream gets its own BudgetObserver, and the index 0, 1 or 2 tells which one fired; if
     * viewModel is still null nothing is observed.
     */
    override fun observeViewModel() {
        viewModel?.budgetBillStatus?.observe(this, BudgetObserver(this, 0))
        viewModel?.budgetBillData?.observe(this, BudgetObserver(this, 1))
        viewModel?.liveData?.observe(this, BudgetObserver(this, 2))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(BudgetBillViewModel::class.java)
    }

    /**
     * Only these two event names act; any other value, null included, is ignored, and both hide
     * the keyboard first.
     */
    fun onDataEvent(eventType: String?) {
        if (eventType == "GET_BUDGET_MY_BILL_DATA") {
            hideKeyboard()
            viewModel?.fetchBudgetBill()
        } else if (eventType == "SET_BUDGET_MY_BILL_DATA") {
            hideKeyboard()
            viewModel?.let { vm ->
                val amount = budgetSlider?.getValue().toString()
                vm.setBudgetBill(selectedBudgetId!!, amount)
            }
        }
    }

    /**
     * Joins the label with one block per entry of chartData.errors: the period and a dot, then
     * usage rate, budget fee and average limit, each after its label and followed by a space. With
     * no chartData or an empty list only the label is returned.
     */
    fun buildChartSummary(): String {
        val label = getLocalizedString(R.string.ML_Values_on_graph_are)
        val pointList = chartData?.errors
        val sb = StringBuilder()
        if (pointList != null) {
            for (i in pointList.indices) {
                val point = pointList[i]
                // minValue and maxValue are joined as month and year, then rewritten from "MM
                // yyyy" to "MMM yyyy" form.
                val period = reformatDate("${point.minValue} ${point.maxValue}", "MM yyyy", "MMM yyyy", false)
                sb.append(period)
                sb.append(".")
                sb.append("${getLocalizedString(R.string.ML_Budget_My_Lbl_My_Usage)} ${point.rate}")
                sb.append(" ")
                sb.append("${getLocalizedString(R.string.ML_Budget_My_Lbl_My_Budget)} ${point.fee}")
                sb.append(" ")
                sb.append("${getLocalizedString(R.string.ML_Compare_Spending_Lbl_Zip_Avg)} ${point.limit}")
                sb.append(" ")
            }
        }
        return "$label$sb"
    }

    /**
     * Rebuilds the legend container: the three labels are paired by index with colours parsed from
     * chartData.items, taken as items 0, 2 and 1, so the budget swatch uses item 2 and the average
     * swatch item 1. items must hold at least three colour strings.
     */
    fun drawLegend() {
        val refs = chartData?.items
        try {
            (binding.m as LinearLayout).removeAllViews()
            val labels = listOf(
                LabelHelper.getResourceLabel(R.string.ML_Budget_My_Lbl_My_Usage),
                LabelHelper.getResourceLabel(R.string.ML_Budget_My_Lbl_My_Budget),
                LabelHelper.getResourceLabel(R.string.ML_Compare_Spending_Lbl_Zip_Avg)
            )
            val colors = listOf(
                Color.parseColor(refs?.get(0)?.token),
                Color.parseColor(refs?.get(2)?.token),
                Color.parseColor(refs?.get(1)?.token)
            )
            for (i in labels.indices) {
                val row = LinearLayout(activity)
                row.orientation = LinearLayout.HORIZONTAL
                row.gravity = Gravity.CENTER_VERTICAL
                val rowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                rowParams.gravity = Gravity.CENTER
                // This margin is in raw pixels, unlike the dp-based sizes below.
                rowParams.bottomMargin = 10
                row.layoutParams = rowParams

                // The swatch is 12dp wide and 10dp tall with a 10dp left margin, filled with the
                // colour at the same index as the label.
                val imgParams = LinearLayout.LayoutParams(dpToPx(12f), dpToPx(10f))
                val drawable = DrawableBuilder().apply {
                    properties.solidColor = colors[i]
                    properties.shape = 1
                }.build()
                imgParams.leftMargin = dpToPx(10f)
                val img = ImageView(activity)
                img.background = drawable
                img.layoutParams = imgParams
                row.addView(img)

                val textParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                textParams.leftMargin = dpToPx(3f)
                val tv = TextView(activity)
                tv.layoutParams = textParams
                tv.setTextColor(AppUtils2.resolveThemeColor(requireContext(), R.attr.scmTextColorBlack))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                tv.text = labels[i]
                row.addView(tv)

                (binding.m as LinearLayout).addView(row)
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the root must be a ScrollView, since it is cast to one below.
        val root = inflater.inflate(R.layout.fragment_budget_my_bill, null, false)
        // Resolve every required view; the id of the first missing one is reported
        var missingId = R.id.btnSetBudget
        val button = root.findViewById<SCMButton>(R.id.btnSetBudget)
        if (button != null) {
            missingId = R.id.budgetMyBillChart
            val chart = root.findViewById<CombinedChart>(R.id.budgetMyBillChart)
            if (chart != null) {
                missingId = R.id.budgetNotificationChecked
                val checkBox = root.findViewById<SCMCheckBox>(R.id.budgetNotificationChecked)
                if (checkBox != null) {
                    missingId = R.id.budgetSeekBar
                    val slider = root.findViewById<Slider>(R.id.budgetSeekBar)
                    if (slider != null) {
                        missingId = R.id.llSeekBar
                        val seekBarLayout = root.findViewById<LinearLayout>(R.id.llSeekBar)
                        if (seekBarLayout != null) {
                            missingId = R.id.manualSet
                            val manualSet = root.findViewById<ExSCMEditText>(R.id.manualSet)
                            if (manualSet != null) {
                                missingId = R.id.tvBudgetMyBillChart
                                val chartTitle = root.findViewById<SCMTextView>(R.id.tvBudgetMyBillChart)
                                if (chartTitle != null) {
                                    missingId = R.id.tvMaxLimit
                                    val maxLimitText = root.findViewById<SCMTextView>(R.id.tvMaxLimit)
                                    if (maxLimitText != null) {
                                        missingId = R.id.tvMinLimit
                                        val minLimitText = root.findViewById<SCMTextView>(R.id.tvMinLimit)
                                        if (minLimitText != null) {
                                            missingId = R.id.tvMonthlyBudget
                                            val monthlyBudget = root.findViewById<SCMTextView>(R.id.tvMonthlyBudget)
                                            if (monthlyBudget != null) {
                                                missingId = R.id.usagelegendlayout
                                                val legendLayout = root.findViewById<LinearLayout>(R.id.usagelegendlayout)
                                                if (legendLayout != null) {
                                                    val scrollView = root as ScrollView
                                                    // Only reached when every lookup succeeded; any null
                                                    // falls through to the throw below.
                                                    binding = g_2(
                                                        scrollView,
                                                        button,
                                                        chart,
                                                        checkBox,
                                                        slider,
                                                        seekBarLayout,
                                                        manualSet,
                                                        chartTitle,
                                                        maxLimitText,
                                                        minLimitText,
                                                        monthlyBudget,
                                                        legendLayout,
                                                        7
                                                    )
                                                    return scrollView
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the resource name of the first view not found, for example the llSeekBar name
        // when the four views looked up before it exist.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Order matters: maxLimit is read first because the input filter, slider range and limit
     * labels are built from it, and the listeners are attached only after the fetch has started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val serviceAddress = SessionManager.getSelectedAddress()
        // Customer type "1" selects monthlyBudgetMaxLimit; any other type, or no selected address,
        // selects iMonthlyBudgetMaxLimit, and missing utility data gives 0.
        val budgetLimit = if (serviceAddress?.customerType == "1") {
            UtilityDataProvider.getUtilityData()?.monthlyBudgetMaxLimit ?: 0
        } else {
            UtilityDataProvider.getUtilityData()?.iMonthlyBudgetMaxLimit ?: 0
        }
        maxLimit = budgetLimit

        // The manual field gets a hint with the currency format, a validation rule carrying the
        // amount error label, and a range filter bounded by maxLimit; applyFilters comes after the
        // filter is set.
        val input = InputFieldController(requireActivity(), (binding.d as ExSCMEditText))
        input.setHintText("${LabelHelper.getResourceLabel(R.string.ML_BudgetBill_Lbl_ManualSet)} (${AppUtils.getCurrencyFormat()})")
        val rule = TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ml_budget_amount_error))
        input.addValidations(rule)
        input.setInputType(3, 1)
        input.patternRule = RangeFilter(maxLimit)
        input.applyFilters()
        manualSetEditor = input

        budgetSlider = getView()?.findViewById(R.id.budgetSeekBar)
        // With a limit of 500 the slider runs up to 500, and the two labels show the currency
        // format followed by 500 and by 1.
        budgetSlider?.setValueTo(maxLimit.toFloat())
        (binding.j as SCMTextView).setText("${AppUtils.getCurrencyFormat()}$maxLimit")
        (binding.k as SCMTextView).setText("${AppUtils.getCurrencyFormat()}1")
        notificationCheckBox = getView()?.findViewById(R.id.budgetNotificationChecked)

        // Each control stays visible only when the address grants its named right; without that
        // right it is set to gone or hidden.
        if (!AppUtils.hasReadRightForAddress("Billing.BudgetMyBill.ManualSet.EditOnly")) {
            manualSetEditor?.setVisibility(View.GONE)
        }
        if (!AppUtils.hasReadRightForAddress("Billing.BudgetMyBill.Slider.EditOnly")) {
            budgetSlider?.let { hide(it) }
        }
        hideKeyboard()
        // Budget data is requested here, and the results arrive through the observers registered
        // in observeViewModel.
        viewModel?.fetchBudgetBill()
        // Slider changes, slider touches and manual text edits each get their own listener, and
        // the change listener and text watcher are bound to this fragment.
        val slider1 = budgetSlider
        if (slider1 != null) {
            slider1.addOnChangeListener(ItemModel(this))
        }
        val slider2 = budgetSlider
        if (slider2 != null) {
            slider2.addOnSliderTouchListener(Callback())
        }
        manualSetEditor?.addTextWatcher(SliderTextWatcher(this))

        if (!AppUtils.hasReadRightForAddress("Billing.BudgetMyBill.NotifyMeRadioButtonButton.EditOnly")) {
            notificationCheckBox?.let { hide(it) }
        }
        if (!AppUtils.hasReadRightForAddress("Billing.BudgetMyBill.SetBudgetButton.EditOnly")) {
            hide((binding.f as SCMButton))
        }
        (binding.f as SCMButton).setOnClickListener(BillingClickListener4(this, 0))
    }
}
