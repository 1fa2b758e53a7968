/*
 * Reacts to LiveData emissions for the budget bill screen of BudgetMyBillFragment, with the
 * constructor's mode choosing how each value is read: 0 as a message string shown in an alert, 1
 * as a PaymentHistory that drives the slider, editor, legend and grouped bar chart, and any other
 * mode as ErrorDetails routed by status code. Every branch first dismisses the progress indicator
 * through AppUtils2. In mode 1 the observer writes into fragment state (chartData, legendItems,
 * legendColors) before building the chart, and the marker, content description and drawLegend read
 * that state afterwards, so those writes must come first. The value is cast without a type check,
 * so a mode paired with the wrong LiveData type throws ClassCastException.
 */
package app.billing2

import android.animation.ObjectAnimator
import app.ui.util.formatMonthName
import android.content.res.Resources
import android.graphics.Color
import androidx.lifecycle.Observer
import api.base.ErrorDetails
import adapterdelegates.BudgetMarkerView
import app.billing.PaymentHistory
import app.billing.Range
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.efficiency.report.CampaignMapper
import app.footprint.FootprintCallback
import app.success.SuccessInfoBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.commonFormats
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.pelnelio.intellismart.mgvcl.R

/**
 * Each instance is bound to one mode for its whole life and keeps a reference to the fragment it
 * updates.
 */
class BudgetObserver(
    val fragment: BudgetMyBillFragment,
    val mode: Int,
) : Observer<Any?> {
    /**
     * Dispatch depends only on mode, never on the runtime type of value; each branch casts value
     * directly.
     */
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // A null emission fails this non-null cast and throws before the progress
                // indicator is dismissed.
                val message = value as String
                AppUtils2.dismissProgress()
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    message,
                    fragment.requireActivity(),
                )
            }

            1 -> {
                val data = value as PaymentHistory
                AppUtils2.dismissProgress()
                // Stored before anything else because the controls below, the marker and the chart
                // summary all read fragment.chartData rather than the local value.
                fragment.chartData = data
                // Only a total whose whole part lies between 1 and maxLimit reaches the controls;
                // for example, a total of 345.7 with maxLimit 500 gives editor text "345" while
                // the slider gets 345.7, and a null total yields null, which is outside the range,
                // so nothing is set.
                if (fragment.chartData?.amount?.total?.toInt() in 1..fragment.maxLimit) {
                    fragment.manualSetEditor?.applyText(fragment.chartData?.amount?.total?.toInt().toString())
                    // The !! cannot fail here because the range check above has already proved the
                    // total non-null.
                    fragment.budgetSlider?.value = fragment.chartData?.amount?.total?.toFloat()!!
                }
                // The chart is built from the errors list; a null or empty list leaves the chart
                // and legend as they were.
                data.errors?.let { payments ->
                    if (payments.isNotEmpty()) {
                        // These arrays are written at each payment's own index, so a slot whose
                        // field is null keeps 0.0.
                        val threSholdList = DoubleArray(payments.size)
                        val fixedCharges = DoubleArray(payments.size)
                        val currentConsumptionList = DoubleArray(payments.size)
                        val current = ArrayList<Float>()
                        val fixed = ArrayList<Float>()
                        val threshold = ArrayList<Float>()
                        // threshold collects only the non-null limits, so it can be shorter than
                        // payments; below it serves only to find the largest limit.
                        for (data in payments.indices) {
                            if (payments[data].limit != null) {
                                threshold.add(payments[data].limit!!.toFloat())
                                threSholdList[data] = payments[data].limit!!
                            }
                        }
                        for (data in payments.indices) {
                            // The label is formatMonthName(maxValue as Int, minValue - 1), or an
                            // empty string when either field is null.
                            payments[data].minValue?.let { minUnit ->
                                payments[data].maxValue?.let { maxUnit ->
                                    formatMonthName(maxUnit.toInt(), minUnit - 1)
                                }
                            }.orEmpty().let { minVal ->
                                Range().let { range ->
                                    range.end = ""
                                    // The empty end assigned just above is replaced here by
                                    // maxValue as text, or by an empty string when maxValue is
                                    // null.
                                    range.start = minVal
                                    range.end = payments[data].maxValue?.toString().orEmpty()
                                    // Inserts at position data instead of appending, so
                                    // legendItems must already hold at least data entries;
                                    // starting from an empty list, indexes 0, 1, 2 and so on fill
                                    // it in order.
                                    fragment.legendItems.add(data, range)
                                    // The entry stored under this index is the same month label
                                    // followed by a space and the maxValue text; BudgetMarkerView
                                    // later receives this collection.
                                    fragment.legendColors[data] = payments[data].minValue?.let { minUnit ->
                                        payments[data].maxValue?.let { maxUnit ->
                                            formatMonthName(maxUnit.toInt(), minUnit - 1)
                                        }
                                    } + " " + payments[data].maxValue?.toString()

                                }
                            }

                        }
                        for (data in payments.indices) {
                            if (payments[data].fee != null) {
                                fixed.add(payments[data].fee!!.toFloat())
                                fixedCharges[data] = payments[data].fee!!
                            }
                        }
                        for (data in payments.indices) {
                            if (payments[data].rate != null) {
                                current.add(payments[data].rate!!.toFloat())
                                currentConsumptionList[data] = payments[data].rate!!
                            }
                        }

                        // Each maximum falls back to 0 when its series has no non-null values, so
                        // a list where every fee, limit and rate is null ends with an axis maximum
                        // of 0.
                        val maxThreshold = if (threshold.isEmpty()) 0f else threshold.maxOrNull()!!
                        val maxEnergy = if (fixed.isEmpty()) 0f else fixed.maxOrNull()!!
                        val maxPayable = if (current.isEmpty()) 0f else current.maxOrNull()!!
                        // Picks the largest of the three maxima, with ties going to fee, then
                        // limit; for example, fee 200, limit 150 and rate 120 give 200.
                        val maxValue = when {
                            maxEnergy >= maxThreshold && maxEnergy >= maxPayable -> maxEnergy
                            maxThreshold >= maxEnergy && maxThreshold >= maxPayable -> maxThreshold
                            else -> maxPayable
                        }
                        fragment.binding.budgetMyBillChart.apply {
                            setDrawValueAboveBar(true)
                            description.isEnabled = false
                            setPinchZoom(false)
                            setDrawGridBackground(false)
                            isDoubleTapToZoomEnabled = false
                            setDrawBarShadow(false)
                            legend.isEnabled = false
                            axisRight.isEnabled = false
                            (axisLeft.apply {
                                setDrawAxisLine(true)
                                setDrawGridLines(false)
                                // Adds 10% headroom above the tallest bar: a maxValue of 200 puts
                                // the top of the left axis at 220.
                                axisMaximum = (maxValue * 1.1).toFloat()
                                axisMinimum = 0f
                                // Both axes format their labels with whatever
                                // fragment.lifecycleObserver holds at this moment; the cast throws
                                // if that is null or not a ValueFormatter.
                                valueFormatter = fragment.lifecycleObserver.value as ValueFormatter
                                textSize = 8f
                                textColor = AppUtils2.resolveThemeColor(
                                    fragment.requireContext(),
                                    R.attr.scmTextColorTertiary
                                )
                            })
                            (xAxis.apply {
                                setDrawGridLines(false)
                                textSize = 8f
                                setDrawAxisLine(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                textColor = AppUtils2.resolveThemeColor(
                                    fragment.requireContext(),
                                    R.attr.scmTextColorTertiary
                                )
                                // Granularity 1 keeps x labels at whole-number steps, which lines
                                // up with the one-unit-wide bar groups built below.
                                granularity = 1f
                                isGranularityEnabled = true
                                valueFormatter = fragment.lifecycleObserver.value as ValueFormatter
                                y = true
                            })
                            val combinedData = CombinedData()
                            // These items supply the color tokens: index 0 colors the rate bars, 1
                            // the fee bars and 2 the limit bars.
                            val chartData = fragment.chartData?.items
                            // Stays null if one of the two exceptions caught below is thrown while
                            // building, and the combined data then receives null bar data.
                            var barData: BarData? = null
                            try {
                                // Per-month values for each bar series, with 0 where a value is missing
                                val fixedValues = ArrayList<Float>()
                                val thresholdValues = ArrayList<Float>()
                                val currentValues = ArrayList<Float>()
                                // Unlike the earlier lists, these always hold one value per
                                // payment, with 0 for a null field, so the three series stay
                                // aligned by index.
                                for (intValue in payments.indices) {
                                    if (payments[intValue].fee != null)
                                        fixedValues.add(payments[intValue].fee!!.toFloat())
                                    else fixedValues.add(0f)
                                }
                                for (intValue in payments.indices) {
                                    if (payments[intValue].rate != null)
                                        currentValues.add(payments[intValue].rate!!.toFloat())
                                    else currentValues.add(0f)
                                }
                                for (intValue in payments.indices) {
                                    if (payments[intValue].limit != null)
                                        thresholdValues.add(payments[intValue].limit!!.toFloat())
                                    else thresholdValues.add(0f)
                                }

                                val energy = FloatArray(fixedValues.size)
                                for (i in payments.indices) {
                                    energy[i] = fixedValues[i]
                                }
                                val thresholds = FloatArray(thresholdValues.size)
                                for (i in payments.indices) {
                                    thresholds[i] = thresholdValues[i]
                                }
                                val consumption = FloatArray(currentValues.size)
                                for (i in payments.indices) {
                                    consumption[i] = currentValues[i]
                                }

                                val primaryEntries: MutableList<BarEntry> = ArrayList()
                                val fixedChargeList: MutableList<BarEntry> = ArrayList()
                                val currentConsumptionSet: MutableList<BarEntry> = ArrayList()
                                val barColors = IntArray(fixedValues.size * 4)

                                // Each series gets exactly one entry per index, holding the value
                                // when it is positive and 0 otherwise, so negative values are
                                // drawn as 0.
                                for (index in energy.indices) {
                                    val value = energy[index]
                                    if (value > 0f) {
                                        if (value > 0.0f)
                                            primaryEntries.add(BarEntry(index.toFloat(), value))
                                        try {
                                            // A null items list, a missing index or an unparsable
                                            // color string is caught and printed, leaving that
                                            // color slot unchanged.
                                            barColors[index] = Color.parseColor(chartData!![1].token)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else primaryEntries.add(BarEntry(index.toFloat(), 0f))

                                    val thresholdValue = thresholds[index]
                                    if (thresholdValue > 0f) {
                                        if (thresholdValue > 0.0f)
                                            fixedChargeList.add(BarEntry(index.toFloat(), thresholdValue))
                                        try {
                                            barColors[index] = Color.parseColor(chartData!![2].token)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else fixedChargeList.add(BarEntry(index.toFloat(), 0f))

                                    val currentValue = consumption[index]
                                    if (currentValue > 0f) {
                                        if (currentValue > 0.0f)
                                            currentConsumptionSet.add(BarEntry(index.toFloat(), currentValue))
                                        val i = index + 1
                                        try {
                                            barColors[i] = Color.parseColor(chartData!![0].token)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else currentConsumptionSet.add(BarEntry(index.toFloat(), 0f))
                                }

                                // Fee bars; if the token cannot be parsed, the exception is
                                // printed and the data set keeps its default color.
                                val setPrimary = BarDataSet(primaryEntries).apply {
                                    try {
                                        setColor(Color.parseColor(chartData!![1].token))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    setDrawValues(true)
                                    // Values stay enabled, but a text size of 0 keeps their labels
                                    // from showing on the bars.
                                    valueTextSize = 0f
                                    axisDependency = YAxis.AxisDependency.LEFT
                                }
                                val barDataSetFixed = BarDataSet(fixedChargeList).apply {
                                    try {
                                        setColors(Color.parseColor(chartData!![2].token))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    setDrawValues(true)
                                    valueTextSize = 0f
                                    axisDependency = YAxis.AxisDependency.LEFT
                                }
                                val barDataSetPayable = BarDataSet(currentConsumptionSet).apply {
                                    setDrawValues(true)
                                    valueTextSize = 0f
                                    axisDependency = YAxis.AxisDependency.LEFT
                                    try {
                                        setColor(Color.parseColor(chartData!![0].token))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // The order of the data sets fixes the left-to-right order inside
                                // each group: rate, then limit, then fee.
                                barData = BarData(
                                    barDataSetPayable,
                                    barDataSetFixed,
                                    setPrimary
                                ).apply {
                                    barWidth = (.85f)
                                    k = 0f
                                }
                                barData.setValueTextSize(0f)
                                // This width replaces the 0.85 set just above and is what
                                // groupBars spaces against: three bars of 0.17 plus 0.04 spacing
                                // each take 0.63, and with 0.37 of group space each group spans
                                // exactly 1.0 on the x axis.
                                barData.barWidth = (.17f)
                                // Groups start at x 0 and move the entries to their grouped
                                // positions, which is why the bar width has to be set first.
                                barData.groupBars(.00f, .37f, .04f)
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            } catch (e: Resources.NotFoundException) {
                                e.printStackTrace()
                            }
                            combinedData.apply {
                                setData(barData)
                                // Leaves one unit of x axis past the largest x value in the data,
                                // starting the axis at 0.
                                xAxis.axisMaximum = (combinedData.xMax + 1f)
                                xAxis.axisMinimum = (0f)
                            }
                            // The new data is assigned before invalidate so that the redraw uses
                            // the new series.
                            setData(combinedData)
                            invalidate()
                            r(2.0f, 5.0f)
                            // The marker reads the payment items and the per-index labels filled
                            // in above, which is why the legend entries are built before the
                            // chart.
                            val marker = BudgetMarkerView(
                                fragment.requireActivity(),
                                this,
                                fragment.chartData?.items,
                                fragment.legendColors
                            )
                            // The accessibility text is built by the fragment after chartData has
                            // been updated for this emission.
                            contentDescription = fragment.buildChartSummary()
                            setMarker(marker)
                            val animatePhaseY = animator
                            val easing = Easing.a
                            // Animates the phaseY property of the chart's animator from 0 to 1
                            // over 2500 ms, which scales the bars up from the baseline.
                            val objectAnimator =
                                ObjectAnimator.ofFloat(animatePhaseY, "phaseY", 0.0f, 1.0f)
                            objectAnimator.interpolator = easing
                            objectAnimator.duration = 2500
                            objectAnimator.addUpdateListener(animatePhaseY.a)
                            objectAnimator.start()
                            a(2500, Easing.b)
                        }
                        // Draws the legend only after legendItems and legendColors have been
                        // filled for this emission.
                        fragment.drawLegend()
                    }
                }
            }

            else -> {
                // Any mode other than 0 and 1 ends up here, so its LiveData must carry
                // ErrorDetails.
                val errorDetails = value as ErrorDetails
                AppUtils2.dismissProgress()
                val message = errorDetails.message
                // The status code picks the recovery: 102 and 103 offer a retry snackbar, 401
                // shows the session-expired dialog, 105 waits for a child fragment, and any other
                // code shows an alert or a failure screen.
                when (errorDetails.statusCode) {
                    102, 103 -> {
                        // Nothing is shown when the fragment is no longer attached to an activity.
                        fragment.activity?.let {
                            AppHelper2.showActivitySnackbar(
                                it,
                                errorDetails.message,
                                -2,
                                fragment.getLocalizedString(R.string.ML_Retry),
                                {
                                // Retry logic here
                                errorDetails.let {
                                    // The retry action sends the error's title back through
                                    // onDataEvent, so it is dispatched again as the same event.
                                    fragment.onDataEvent(
                                        errorDetails.title
                                    )
                                }
                            })
                        }
                    }

                    401 -> {
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(fragment.requireActivity())
                    }
                    105 -> {
                        // The listener sends the error title back through onDataEvent only when
                        // the child fragment calls it; nothing is dispatched until then.
                        fragment.setChildFragmentListener {
                            fragment.onDataEvent(errorDetails.title)
                        }
                    }
                    else -> {
                        // A failure of the budget data event gets a plain alert whose positive
                        // button dispatches the same event again.
                        if (errorDetails.title == "GET_BUDGET_MY_BILL_DATA") {
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                                message,
                                fragment.requireActivity(),
                                positiveClickListener = { fragment.onDataEvent("GET_BUDGET_MY_BILL_DATA") },
                            )
                        } else {
                            // Handle failure scenarios
                            val successInfo =

                                SuccessInfoBuilder().apply {
                                    // Other titles get a failure status screen: the builder's
                                    // fields are packed into a Bundle and passed to
                                    // CampaignMapper.buildLoader together with a FootprintCallback
                                    // for this fragment.
                                    statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                                    // Apply failure color
                                    statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                                    hasStatusColor = true
                                    transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                                    transactionMessage = message
                                }.toBundle()
                            CampaignMapper.buildLoader(
                                fragment.childFragmentManager,
                                successInfo,
                                FootprintCallback(fragment, 0)
                            )
                        }
                    }
                }
            }


        }
    }
}
