/*
 * Shows a bottom sheet in one of three modes picked by the type string: confirm level-pay
 * enrollment, confirm unenrollment, or compare a regular bill with the level-pay amount. The
 * constructor finds the sheet's views, rounds the card's top corners and shows or hides each
 * section for the mode. show must be called afterwards. It fills in the content, attaches the
 * click listeners and expands the sheet. In the two confirmation modes it fills the terms link and
 * the amount; otherwise it turns billDataList into a grouped bar chart with a two-item legend, or
 * shows the no-data text when the list is null or empty.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.shape.ShapeAppearanceModel
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior
import app.callbacks.DispatchAdapter
import app.usage.chart.ChartValueFormatter
import app.usage.chart.EfficiencyMarkerView
import app.usage.chart.GroupedBarDataBuilder
import chartanimation.ChartAnimations
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.BarData
import app.model2.ChartBarCollection
import app.ui2.FontResources
import app.drawable.DrawableBuilder
import app.drawable.EntryList
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.billing.Bill
import app.billing.ChartEntry
import app.billing2.ChartLabelFormatter
import com.google.android.material.shape.MaterialShapeDrawable
import app.util.StringUtils
import util.StringHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.ChartConfigurator
import app.ui.util.currentLocale
import app.ui.util.parseDate
import app.ui.util.hide
import app.ui.util.show
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * type only sets visibility in init when it equals one of the three string constants; any other
 * value leaves the XML visibility untouched and is treated by show like the compare mode. amount
 * is shown after the currency format text and is written into every bill when the chart is built.
 */
class LevelPayBottomSheet(
    val context: Context,
    view: View,
    billDataList: ArrayList<Bill>?,
    val type: String,
    val amount: String
) {
    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless the passed view's layout
     * params carry a BottomSheetBehavior.
     */
    val sheetBehavior: BottomSheetBehavior<View>
    /**
     * The view fields are nullable because the layout may lack an id, and every use checks for
     * null, so a missing view is skipped rather than failing.
     */
    val headingView: TextView?
    val subHeading1View: TextView?
    val subHeadingView: TextView?
    val amountHeaderView: TextView?
    val amountInCurrencyView: TextView?
    val rememberMeLayout: LinearLayout?
    val termsLink: TextView?
    val termsCheckBox: CheckBox?
    val enrollButton: Button?
    val unenrollButton: Button?
    val cancelButton: Button?
    val closeView: TextView?
    val confirmLayout: LinearLayout?
    val differenceLayout: LinearLayout?
    var callback: DialogCallback? = null
    /**
     * Installed as the outside-touch listener in show. It differs from the CancelListener given to
     * the terms link only by its int argument.
     */
    val stateCallback = CancelListener(this, 2)
    val levelPayChart: CombinedChart?
    var billDataList: ArrayList<Bill>? = null
    val noDataView: TextView?
    val legendLayout: FlexboxLayout?
    val valueFormatter: LazyProvider<Any?> = LazyProvider(BillingSupplier)
    /**
     * The same resolver assigns each chart entry its group label and is handed to
     * GroupedBarDataBuilder, so grouping and bar building agree on the labels.
     */
    val groupKeyProvider = SeriesStyleResolver(0)
    val amountIndicator: LinearLayout?

    init {
        sheetBehavior = BottomSheetBehavior.from(view)
        // The confirmation section is looked up into a local first and then stored. Both names
        // refer to the same view.
        val consumptionLayout = view.findViewById<LinearLayout>(R.id.llConfirmLevelPayEnrollment)
        confirmLayout = consumptionLayout
        differenceLayout = view.findViewById(R.id.llLevelPayDifference)
        headingView = view.findViewById(R.id.tvLevelPayEnrollHeading)
        termsCheckBox = view.findViewById(R.id.cb_accept_terms)
        enrollButton = view.findViewById(R.id.btnBottomEnroll)
        legendLayout = view.findViewById(R.id.layLegends)
        noDataView = view.findViewById(R.id.tvNoUsageData)
        levelPayChart = view.findViewById(R.id.levelPayChart)
        closeView = view.findViewById(R.id.itvClose)
        amountInCurrencyView = view.findViewById(R.id.tvLevelPayAmountinCurrency)
        termsLink = view.findViewById(R.id.tvTermsAndConditions)
        unenrollButton = view.findViewById(R.id.btnUnEnroll)
        cancelButton = view.findViewById(R.id.btnCancel)
        subHeadingView = view.findViewById(R.id.tvLevelPaySubHeadingTwo)
        amountHeaderView = view.findViewById(R.id.tvLevelPayAmountHeader)
        subHeading1View = view.findViewById(R.id.tvLevelsubHeading1)
        amountIndicator = view.findViewById(R.id.llLevelPayAmountIndicator)
        rememberMeLayout = view.findViewById(R.id.llRememberMe)
        // The terms box starts unchecked on every new sheet, whatever state the layout restored.
        val checkBox = termsCheckBox
        checkBox?.isChecked = false
        // The cast throws if cvLevelPayBottomSheet is missing or is not a CardView.
        val sheetCard = view.findViewById<View>(R.id.cvLevelPayBottomSheet) as CardView
        val shapePathModel = ShapeAppearanceModel()
        // The builder starts from a default model, so only the two top corners get the
        // DispatchAdapter treatments and the bottom corners keep the defaults. The shape drawable
        // is filled with the theme card color and replaces the card background.
        val builder = ShapeAppearanceModel.Builder(shapePathModel)
        builder.setTopLeftCorner(0, DispatchAdapter(12))
        builder.setTopRightCorner(0, DispatchAdapter(13))
        val sheetDrawable = MaterialShapeDrawable(builder.build())
        sheetDrawable.setFillColor(ColorStateList.valueOf(AppUtils2.resolveThemeColor(context, R.attr.scmCardBackgroundColor)))
        sheetCard.cardElevation = 50f
        sheetCard.background = sheetDrawable
        sheetCard.invalidate()
        // Each branch sets the heading text and then shows or hides sections for its mode; an
        // unmatched type changes nothing here.
        when (type) {
            "CONFIRM_LEVEL_PAY_ENROLLMENT" -> {
                val heading = headingView
                if (heading != null) {
                    val labelResource = LabelHelper.getResourceLabel(R.string.ML_Confirm_Level_Pay_Enrollment)
                    heading.text = labelResource
                }
                val subHeading = subHeadingView
                if (subHeading != null) {
                    val labelResource = LabelHelper.getResourceLabel(R.string.ML_Understand_Usage)
                    // Replaces the literal "[Utility name]" token in the label with the app_name
                    // string.
                    subHeading.text = StringUtils.replacePlaceholder(labelResource, "[Utility name]", AppUtils.getStringResource(R.string.app_name), false)
                }
                val layout = confirmLayout
                if (layout != null) {
                    show(layout)
                }
                val close = closeView
                if (close != null) {
                    show(close)
                }
                val subHeading1 = subHeading1View
                if (subHeading1 != null) {
                    show(subHeading1)
                }
                val rememberMe = rememberMeLayout
                if (rememberMe != null) {
                    show(rememberMe)
                }
                val enroll = enrollButton
                if (enroll != null) {
                    show(enroll)
                }
                val cancel = cancelButton
                if (cancel != null) {
                    hide(cancel)
                }
                val unenroll = unenrollButton
                if (unenroll != null) {
                    hide(unenroll)
                }
                val diff = differenceLayout
                if (diff != null) {
                    hide(diff)
                }
                val amountHeader = amountHeaderView
                if (amountHeader != null) {
                    hide(amountHeader)
                }
                // The amount indicator is tinted with the onboarding color here and with
                // levelPayBackground when unenrolling; the compare mode leaves it unchanged.
                val onboardingColor = AppUtils2.resolveThemeColor(context, R.attr.uiOnBoardingColor)
                val indicator = amountIndicator
                if (indicator != null) {
                    indicator.setBackgroundColor(onboardingColor)
                }
            }
            "COMPARE_DIFFERENCE" -> {
                val heading = headingView
                if (heading != null) {
                    val labelResource = LabelHelper.getResourceLabel(R.string.ML_Compare_the_difference)
                    heading.text = labelResource
                }
                val diff = differenceLayout
                if (diff != null) {
                    show(diff)
                }
                val close = closeView
                if (close != null) {
                    show(close)
                }
                val layout = confirmLayout
                if (layout != null) {
                    hide(layout)
                }
            }
            "UNENROLL_LEVEL_PAY" -> {
                val heading = headingView
                if (heading != null) {
                    val labelResource = LabelHelper.getResourceLabel(R.string.ML_Are_You_Sure)
                    heading.text = labelResource
                }
                val subHeading = subHeadingView
                if (subHeading != null) {
                    val labelResource = LabelHelper.getResourceLabel(R.string.ML_Amount_Reflected_difference)
                    subHeading.text = labelResource
                }
                val layout = confirmLayout
                if (layout != null) {
                    show(layout)
                }
                val amountHeader = amountHeaderView
                if (amountHeader != null) {
                    show(amountHeader)
                }
                val cancel = cancelButton
                if (cancel != null) {
                    show(cancel)
                }
                val unenroll = unenrollButton
                if (unenroll != null) {
                    show(unenroll)
                }
                val diff = differenceLayout
                if (diff != null) {
                    hide(diff)
                }
                val enroll = enrollButton
                if (enroll != null) {
                    hide(enroll)
                }
                val rememberMe = rememberMeLayout
                if (rememberMe != null) {
                    hide(rememberMe)
                }
                val subHeading1 = subHeading1View
                if (subHeading1 != null) {
                    hide(subHeading1)
                }
                val close = closeView
                if (close != null) {
                    hide(close)
                }
                val backgroundColor = AppUtils2.resolveThemeColor(context, R.attr.levelPayBackground)
                val indicator = amountIndicator
                if (indicator != null) {
                    indicator.setBackgroundColor(backgroundColor)
                }
            }
        }
        // The constructor parameter shadows the property, so this. is needed to store it; a null
        // argument leaves the property null.
        if (billDataList != null) {
            this.billDataList = billDataList
        }
    }

    /**
     * Casts context to Activity, so it throws ClassCastException for any other Context. The row is
     * inflated without a parent and appended to legendLayout, or dropped if that view is absent.
     */
    fun addLegendItem(color: Int, label: String, amount: String, billType: String) {
        val inflater = (context as Activity).layoutInflater
        val legendItemView = inflater.inflate(R.layout.cell_item_levelpay_legend, null)
        legendItemView.findViewById<TextView>(R.id.tvLevelPayIndicatorText).text = label
        legendItemView.findViewById<TextView>(R.id.tvLevelPayAmount).text = amount
        legendItemView.findViewById<TextView>(R.id.tvLevelPayBillType).text = billType
        legendItemView.findViewById<View>(R.id.tvLevelPayIndicator).background = createIndicatorDrawable(color)
        legendLayout?.addView(legendItemView)
    }

    /**
     * Storing the LevelPayFragment in the DialogCallback field compiles only because that fragment
     * type is a DialogCallback.
     */
    fun show(callback: LevelPayFragment) {
        val behavior = sheetBehavior
        // The outside-touch listener and swiping are set only on an AutoCloseBottomSheetBehavior;
        // a plain behavior keeps its defaults.
        if (behavior is AutoCloseBottomSheetBehavior<*>) {
            behavior.outsideTouchListener = stateCallback
            behavior.swipeEnabled = true
        }
        if (type == "CONFIRM_LEVEL_PAY_ENROLLMENT" || type == "UNENROLL_LEVEL_PAY") {
            val termsLabel = LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
            val agreeLabel = LabelHelper.getResourceLabel(R.string.ML_Agree_Terms_Cond)
            termsLink?.let { AppUtils.setClickableSpan(it, agreeLabel, termsLabel, CancelListener(this, 0)) }
            // The currency format text is placed directly before amount, with no separator.
            val amountDisplay = AppUtils.getCurrencyFormat() + amount
            amountInCurrencyView?.text = amountDisplay
        } else {
            // This branch covers COMPARE_DIFFERENCE and any unrecognized type.
            val dataList = billDataList
            if (dataList != null && !dataList.isEmpty()) {
                val noData = noDataView
                if (noData != null) {
                    hide(noData)
                }

                levelPayChart?.c()

                val entryCollection = BarData()
                val chartEntries = ArrayList<ChartEntry>()

                // Each bill yields two entries, a "Regular" one and a selected "LevelPay" one, so
                // 3 bills give 6 entries.
                var index = 0
                while (index < dataList.size) {
                    val bill = dataList[index]
                    val monthLabel = if (dataList.size < index) {
                        ""
                    } else {
                        // firstName is parsed as "MMM yyyy" in the default locale and reformatted
                        // in the current locale as short month, space, apostrophe and two-digit
                        // year. If parseDate returns null, the current date is used. If it throws
                        // ParseException, the raw text is shown instead.
                        val dateString = bill.firstName
                        try {
                            val inputFormat = SimpleDateFormat("MMM yyyy", Locale.getDefault())
                            val date = parseDate(dateString, inputFormat) ?: Date()
                            val shortMonth = SimpleDateFormat("MMM", currentLocale()).format(date)
                            val shortYear = SimpleDateFormat("yy", currentLocale()).format(date)
                            "$shortMonth '$shortYear"
                        } catch (e: ParseException) {
                            // an unparsable date is shown as it came
                            dateString
                        }
                    }

                    val amountDisplay = if (dataList.size >= index) {
                        val currencyFormat = AppUtils.getCurrencyFormat()
                        // The bar's amount label is the currency format text joined to the bill's
                        // lastName.
                        StringHelper.concat(currencyFormat, bill.lastName)
                    } else {
                        ""
                    }

                    chartEntries.add(ChartEntry(dataList[index], "Regular", monthLabel, amountDisplay))

                    val levelPayColor = "#1982C5"
                    // These writes change the Bill objects inside billDataList itself: phone gets
                    // the level-pay amount and email gets the bar color text. They stay set after
                    // show returns and are rewritten on every later call.
                    dataList[index].phone = amount
                    dataList[index].email = levelPayColor

                    val levelPayEntry = ChartEntry(dataList[index], "LevelPay", monthLabel, amountDisplay)
                    levelPayEntry.isSelected = true
                    chartEntries.add(levelPayEntry)

                    index++
                }

                levelPayChart?.k(0f, 20f)

                // HashMap does not keep insertion order, so groupKeys records each label's first
                // appearance and chartData receives one collection per distinct label in that
                // order. For example, if a bill's two entries resolve to the same label, 3 bills
                // give 3 collections of 2 bars each.
                val groupMap = HashMap<String, ChartBarCollection>(chartEntries.size)
                val groupKeys = ArrayList<String>(chartEntries.size)
                val chartData = EntryList(ArrayList<ChartBarCollection>(chartEntries.size))

                chartEntries.forEach { entry ->
                    val label = groupKeyProvider.resolveLabel(entry)
                    val key = groupMap[label] ?: ChartBarCollection(ArrayList())
                    if (!groupKeys.contains(label)) {
                        groupKeys.add(label)
                    }
                    key.addBar(entry)
                    key.setLabelFormat(label)
                    groupMap[label] = key
                }

                groupKeys.forEach { key ->
                    val collection = groupMap[key]!!
                    chartData.entries.add(collection)
                }

                // The builder fills entryCollection in place. If it throws, the trace is printed
                // and the chart still receives whatever entryCollection holds, which may be empty.
                try {
                    val barBuilder = GroupedBarDataBuilder(chartData, groupKeyProvider)
                    barBuilder.xValueFormatter = ChartLabelFormatter(chartData)
                    barBuilder.drawValues = false
                    barBuilder.totalGroups = 1
                    barBuilder.reset()
                    barBuilder.buildBarData(entryCollection)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val dataSetBuilder = CombinedData()
                dataSetBuilder.setData(entryCollection)

                // All properties are set on the configurator before apply() pushes them to the
                // chart. Nothing happens when the chart view is missing.
                levelPayChart?.let { chart ->
                    val configurator = ChartConfigurator(chart)
                    configurator.setInteraction(true, false)
                    configurator.setAxesEnabled(true, true, false)
                    configurator.data = dataSetBuilder
                    configurator.axisTextColor = AppUtils2.resolveThemeColor(context, R.attr.scmTextColorTertiary)
                    // A second ChartLabelFormatter over the same grouped data is used for the x
                    // axis and marked disabled; the builder keeps its own instance.
                    val xAxisFormatter = ChartLabelFormatter(chartData)
                    configurator.xAxisFormatter = xAxisFormatter
                    xAxisFormatter.enabled = false
                    configurator.valueFormatter = valueFormatter.value as ChartValueFormatter
                    configurator.valueTextColor = AppUtils2.resolveThemeColor(chart.context, R.attr.scmTextColorTertiary)
                    configurator.valueTextSize = 11f
                    val currencyFormat = AppUtils.getCurrencyFormat()
                    // The marker inflates levelpay_marker_view and is given a
                    // LevelPayGraphRenderer built with the currency format text.
                    configurator.marker = EfficiencyMarkerView(
                        chart.context,
                        R.layout.levelpay_marker_view,
                        chart,
                        LevelPayGraphRenderer(this, currencyFormat)
                    )
                    configurator.xAxisTypeface = FontResources.getTypeface(chart.context)
                    configurator.yAxisTypeface = FontResources.getTypeface(chart.context)
                    configurator.legendTypeface = FontResources.getTypeface(chart.context)
                    configurator.legendTextSize = 11f
                    configurator.barWidth = 1.15f
                    configurator.markerTypeface = AppUtils2.getChartTypeface(chart.context)
                    configurator.extraTopOffset = 4f
                    configurator.extraBottomOffset = 4f
                    configurator.animationDuration = 1500
                    configurator.animationEasing = ChartAnimations.defaultEasing
                    configurator.apply()
                }

                // The legend is cleared first so that repeated show calls do not stack duplicate
                // rows.
                legendLayout?.removeAllViews()

                val regularPlanLabel = LabelHelper.getResourceLabel(R.string.ML_With_Level_Pay)
                val amountDisplay = StringHelper.concat(AppUtils.getCurrencyFormat(), amount)
                val monthlyBillLabel = LabelHelper.getResourceLabel(R.string.ML_Monthly_Bill)
                // The first row uses the same color written into each bill's email, with the With
                // Level Pay label and the fixed amount. The second row uses another color and the
                // bill-varies text in place of an amount.
                addLegendItem(Color.parseColor("#1982C5"), regularPlanLabel, amountDisplay, monthlyBillLabel)

                val levelPayLabel = LabelHelper.getResourceLabel(R.string.ML_Regular_Plan)
                val billsVaryLabel = LabelHelper.getResourceLabel(R.string.ML_Bill_Varies)
                val monthlyBillLabelOther = LabelHelper.getResourceLabel(R.string.ML_Monthly_Bill)
                addLegendItem(Color.parseColor("#83AAC3"), levelPayLabel, billsVaryLabel, monthlyBillLabelOther)

                levelPayChart?.let { show(it) }
                legendLayout?.let { show(it) }
            } else {
                levelPayChart?.let { hide(it) }
                noDataView?.let { show(it) }
                legendLayout?.let { hide(it) }
            }
        }
        this.callback = callback
        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens only after its content is
        // filled.
        sheetBehavior.state = 3
        // The listeners are attached again on every show call, replacing earlier ones. The four
        // listeners differ only by their int argument.
        closeView?.setOnClickListener(LevelPayClickListener(this, 0))
        enrollButton?.setOnClickListener(LevelPayClickListener(this, 1))
        unenrollButton?.setOnClickListener(LevelPayClickListener(this, 2))
        cancelButton?.setOnClickListener(LevelPayClickListener(this, 3))
    }

    companion object {
        /**
         * Builds the solid-colored legend dot, passing shape code 1 to DrawableBuilder unchanged.
         */
        fun createIndicatorDrawable(color: Int): Drawable {
            val drawableBuilder = DrawableBuilder()
            drawableBuilder.properties.solidColor = color
            drawableBuilder.properties.shape = 1
            return drawableBuilder.build()
        }
    }
}
