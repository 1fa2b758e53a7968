/*
 * Routes one-argument callbacks to the object held in target, and the integer kind picks the
 * branch that runs. invoke is the entry point. It casts the argument to the type its branch
 * expects, and for kinds 4, 5, 6, 8, 9, 11, 12, 16, 17 and 18 it passes the text on to onText.
 * Most screen branches first dismiss the shared progress indicator through AppUtils2, then update
 * views, show alerts, record tracking events or open another screen. The other kinds are small
 * helpers that format collection elements, test membership, join or slice strings and copy
 * exceptions. If kind and target type don't match, the cast throws a ClassCastException.
 */
package app.ui.util

import password.PasswordHintAdapter
import app.dialog.MaintenanceDialog
import app.chartanim.Easings
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingCycle
import app.screens.handlers.ChangePasswordDialog
import app.screens.handlers.ActionClickListener as PasswordDialogAction
import account.phone.ChangePhoneDialog
import app.model2.ChartBarCollection
import comparemodel.LineEntryList
import app.usage.chart.BarDataBuilder
import app.usage.chart.EfficiencyMarkerView
import app.usage.chart.LineDataBuilder
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultOne
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultTwo
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.services.model.TrackDetailResponseNew
import app.dashboard.DashboardFragment
import directdebit.DirectDebitDetails
import app.demandresponse.BarLabelProvider
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.GoalHeader
import app.ui2.FontResources
import app.usage.chart.ChartValueFormatter
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import kotlin.jvm.internal.Lambda
import app.collections.ListUtils
import login.help.LoginHelpFragment
import login.help.LoginHelpFragment3
import app.maintenance.MaintenanceInfo
import app.graph.GraphViewBinder
import app.billing2.ActionClickListener
import app.billing2.AutoPayEnrollFragment
import app.billing2.AutoPayFragment
import app.billing2.PrePayBillStepOneFragment
import payments.RankLabelFormatter
import app.config3.PreferenceHelper
import app.config.AppConfig
import app.billing.ReceiptDetails
import app.billing.CustomerInfo
import app.stepper.ChangePageCallback
import account.paperless.ProfileFieldClickListener
import account.paperless.NameEditFragment
import account.paperless.PhoneFieldClickListener
import account.paperless.PhoneEditFragment
import account.paperless.ServiceAccountDetailFragment
import app.ui.util.SessionManager
import app.efficiency.report.EfficiencyRankData
import app.success.RegistrationSuccessFragment
import app.success.SuccessInfoBuilder
import texttopay.TextToPayCallback
import app.billing.textpay.TextToPayFragment
import app.clicks.TrackRequestDetailFragment
import electricvehicle.ElectricVehicleDetailFragment

/**
 * Single-argument callback shared by several screens; [kind] selects the behaviour and
 * [target] is the object the callback acts on.
 */
class DispatchLambda(val target: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /** Handles the callbacks whose argument is a text value. */
    fun onText(s: String) {
        // Each branch casts target to the screen type it serves, so kind and target must have been
        // paired to match. When called from invoke, only kind 18 reaches the else branch.
        when (kind) {
            4 -> {
                // Tracking is recorded whether or not the fragment is still attached. Only the
                // success screen depends on the context check below.
                val fragment = target as TextToPayFragment
                AppUtils2.dismissProgress()
                val address = SessionManager.getSelectedAddress()
                fragment.trackUserBehaviour(
                    "Billing", "Text to Pay", "Click_Enroll_TextToPaySucessorDeclineScreen", "BIL_01_02_29",
                    "Account Number: " + trimOrEmpty(address?.accountNumber) + "; Successfully enrolled in Text to Pay",
                    "Account enrolled in Text to Pay successfully"
                )
                // A null context means the fragment is detached, so no success screen is shown.
                if (fragment.context != null) {
                    val builder = SuccessInfoBuilder()
                    builder.sourceScreen = fragment.getScreenName()
                    builder.transactionStatusLabel = fragment.getLabel(R.string.ML_SUCCESS)
                    builder.message = LabelHelper.getLabel(R.string.ML_Text_To_pay_thirty)
                    val bundle = builder.build()
                    // The success screen is shown on the parent fragment manager.
                    // TextToPayCallback with mode 0 receives its result.
                    RegistrationSuccessFragment.show(fragment.parentFragmentManager, bundle, TextToPayCallback(fragment, 0))
                }
            }
            5 -> {
                val dialog = target as ChangePasswordDialog
                AppUtils2.dismissProgress()
                val activity = dialog.activity
                // The text is shown as an alert only while the dialog still has an activity. Its
                // positive button is routed back to the dialog as action 5.
                if (activity != null) {
                    AlertDialogHelper.showAlertDialog(
                        s, activity,
                        positiveListener = PasswordDialogAction(dialog, 5)
                    )
                }
            }
            6 -> {
                val dialog = target as ChangePhoneDialog
                AppUtils2.dismissProgress()
                // The dialog shows the text itself, so no activity check is needed here.
                dialog.showMessage(s)
            }
            8 -> {
                val fragment = target as ElectricVehicleDetailFragment
                AppUtils2.dismissProgress()
                // These are static fields on ElectricVehicleDetailFragment, so they are shared by
                // every instance. They are set before refreshData so the refresh can read them. A
                // missing vehicle gives an empty default text.
                ElectricVehicleDetailFragment.enabled = true
                ElectricVehicleDetailFragment.defaultText = fragment.electricVehicle?.vehicleId ?: ""
                fragment.refreshData()
            }
            9 -> {
                val fragment = target as DashboardFragment
                AppUtils2.dismissProgress()
                val data = UtilityDataProvider.getUtilityData()
                // The URL is the trimmed upload URL with the callback text as the q parameter and
                // a fixed EncType. If the upload URL is absent, it starts directly with "?q=".
                val url = trimOrEmpty(data?.uploadURL) + "?q=" + s + "&EncType=A"
                val activity = fragment.activity
                if (activity != null) {
                    // The key used for the download depends on login state: one stored preference
                    // is used when logged in, another before login.
                    AppUtils.downloadFile(
                        activity, url, LabelHelper.getLabel(R.string.Ml_Notification_Lbl_Attach_PDF),
                        if (SessionManager.isLoggedIn()) PreferenceHelper.getSecurePreference("ENC_KEY", "")
                        else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    )
                }
            }
            11 -> {
                val fragment = target as LoginHelpFragment
                AppUtils2.dismissProgress()
                // loginHelpFor picks the flow. In flow 1 the event is tracked after submitting, in
                // flow 2 before. Flow 3 sends a help request without a user id. Any other value
                // only dismisses the progress indicator.
                when (fragment.loginHelpFor) {
                    1 -> {
                        val input = fragment.emailField
                        // If the email field is absent, an empty user id is submitted.
                        val userId = if (input != null) input.getRawText() else ""
                        fragment.submitLoginHelp(userId, s, "")
                        fragment.trackScreenEvent("Forgot Username", "Click_SubmitButton_SubmitForgotUsernameProcess", "LOG_00_03_12")
                    }
                    2 -> {
                        fragment.trackScreenEvent("Forgot Password", "Click_SubmitButton_SubmitForgotPasswordProcess", "LOG_00_03_16")
                        val input = fragment.emailField
                        val userId = if (input != null) input.getRawText() else ""
                        fragment.submitLoginHelp(userId, s, "")
                    }
                    3 -> {
                        fragment.trackScreenEvent("Problem Signing In", "Click_SubmitButton_SubmitProblemSigningInProcess", "LOG_00_03_20")
                        LoginHelpFragment.submitHelpRequest(fragment, s, "")
                    }
                }
            }
            12 -> {
                val fragment = target as LoginHelpFragment3
                AppUtils2.dismissProgress()
                when (fragment.loginHelpFor) {
                    1 -> {
                        // useMobile decides whether the user id comes from the mobile field or the
                        // email field. Otherwise this matches kind 11.
                        val input = if (fragment.useMobile) fragment.mobileField else fragment.emailField
                        val userId = if (input != null) input.getRawText() else ""
                        fragment.submitRequest(userId, s, "")
                        fragment.trackLoginEvent("Forgot Username", "Click_SubmitButton_SubmitForgotUsernameProcess", "LOG_00_03_12")
                    }
                    2 -> {
                        fragment.trackLoginEvent("Forgot Password", "Click_SubmitButton_SubmitForgotPasswordProcess", "LOG_00_03_16")
                        val input = if (fragment.useMobile) fragment.mobileField else fragment.emailField
                        val userId = if (input != null) input.getRawText() else ""
                        fragment.submitRequest(userId, s, "")
                    }
                    3 -> {
                        fragment.trackLoginEvent("Problem Signing In", "Click_SubmitButton_SubmitProblemSigningInProcess", "LOG_00_03_20")
                        LoginHelpFragment3.submitHelpRequest(fragment, s, "")
                    }
                }
            }
            16 -> {
                val fragment = target as ServiceAccountDetailFragment
                AppUtils2.dismissProgress()
                // The open child sheet, if any, is closed first. Then the list adapter is rebuilt
                // from freshly built detail items.
                fragment.activeFragment?.dismiss()
                fragment.setupAdapter(fragment.buildDetailItems())
            }
            17 -> {
                val fragment = target as NameEditFragment
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                if (activity != null) {
                    // The positive button is handed back to the fragment as
                    // ProfileFieldClickListener action 3.
                    AlertDialogHelper.showAlertDialog(
                        s, activity,
                        positiveListener = ProfileFieldClickListener(fragment, 3)
                    )
                }
            }
            else -> {
                // Reached from invoke only for kind 18, so target must be a PhoneEditFragment.
                val fragment = target as PhoneEditFragment
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                if (activity != null) {
                    // The positive button is handed back to the fragment as
                    // PhoneFieldClickListener action 4.
                    AlertDialogHelper.showAlertDialog(
                        s, activity,
                        positiveListener = PhoneFieldClickListener(fragment, 4)
                    )
                }
            }
        }
    }

    /**
     * Each branch returns Unit except the helper kinds 19 and later, which return a string, a
     * Boolean, an exception copy or null.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                // The picker reports UTC midnight; shift it into the local time zone.
                var selection = o as Long?
                if (selection != null) {
                    val zone = TimeZone.getDefault()
                    // getOffset is taken at the selected instant, so daylight-saving offsets are
                    // respected. For example, in a zone five and a half hours ahead of UTC,
                    // 19800000 ms is subtracted, which gives the local midnight of the same date.
                    selection = selection - zone.getOffset(selection)
                }
                (target as MaterialPickerOnPositiveButtonClickListener<Long?>?)?.onPositiveButtonClick(selection)
                Unit
            }
            1 -> {
                val details = o as DirectDebitDetails
                val fragment = target as AutoPayFragment
                AppUtils2.dismissProgress()
                // The details are stored before showDirectDebitDetails runs, so that call can read
                // them.
                fragment.directDebitDetails = details
                fragment.showDirectDebitDetails()
                val binding = fragment.binding
                // The enrolled views are shown and the not-enrolled and not-eligible cards are
                // hidden, so only one state is visible at a time.
                show(binding.container as CoordinatorLayout)
                show(binding.llAutoPayEnrolled as LinearLayout)
                hide(binding.llNoAutoPay.root as CardView)
                hide(binding.llNotEligibleAutoPay.rootLayout())
                show(binding.rcvDirectDebitDetails)
                Unit
            }
            2 -> {
                val fragment = target as AutoPayEnrollFragment
                AppUtils2.dismissProgress()
                // Both the tracking and the success screen are skipped when the fragment is
                // detached.
                if (fragment.context != null) {
                    val builder = SuccessInfoBuilder()
                    builder.sourceScreen = fragment.getScreenName()
                    builder.transactionStatusLabel = LabelHelper.getLabel(R.string.ML_Msg_Sucess) + "!"
                    builder.message = LabelHelper.getLabel(R.string.ml_auto_pay_enrolled_message)
                    val bundle = builder.build()
                    val address = SessionManager.getSelectedAddress()
                    fragment.trackUserBehaviour(
                        "Billing", "Auto Payment", "Click_Enroll_AutoPaySucessorDeclineScreen", "BIL_01_02_20",
                        "Account Number: " + trimOrEmpty(address?.accountNumber) +
                            "; Successfully enrolled in Auto Pay with Auto Debit date: " + fragment.autoPayRequest.debitDate,
                        "Account enrolled in Auto Pay successfully"
                    )
                    // Unlike kind 4, the success screen uses the child fragment manager, and
                    // BillingCycle mode 1 receives its result.
                    RegistrationSuccessFragment.show(fragment.childFragmentManager, bundle, BillingCycle(fragment, 1))
                }
                Unit
            }
            3 -> {
                val details = o as ReceiptDetails?
                val fragment = target as PrePayBillStepOneFragment
                AppUtils2.dismissProgress()
                // The same result is stored both as the fragment's account details and as the
                // receipt inside the prepay data. The checks below read it through both paths.
                fragment.accountDetails = details
                val billData = fragment.prePayData
                if (billData != null) {
                    billData.receiptDetails = details
                }
                // The checks run in order and only the first match acts. A status of "0" shows the
                // server's message. A blank account number clears the input and reports an invalid
                // account. A validation flag of 0 copies the inputs and advances. An overdue flag
                // asks the user first. Anything else advances directly.
                if (trimOrEmpty(billData?.receiptDetails?.status) == "0") {
                    AlertDialogHelper.showAlertDialog(
                        trimOrEmpty(fragment.prePayData?.receiptDetails?.statusMessage),
                        fragment.requireActivity()
                    )
                } else if (isInvalidText(trimOrEmpty(fragment.accountDetails?.accountNumber))) {
                    fragment.accountNumberInput?.setInputText("")
                    AlertDialogHelper.showAlertDialog(
                        LabelHelper.getLabel(R.string.ML_InvalidAccount),
                        fragment.requireActivity()
                    )
                } else if (fragment.accountDetails?.validationFlag == 0) {
                    val receipt = fragment.prePayData?.receiptDetails
                    if (receipt != null) {
                        // The typed account number and amount are written into the receipt before
                        // moving on, so the next step sees what the user entered.
                        receipt.accountNumber = trimOrEmpty(fragment.accountNumberInput?.getInputText())
                    }
                    val receiptForAmount = fragment.prePayData?.receiptDetails
                    if (receiptForAmount != null) {
                        receiptForAmount.amount = parseDoubleSafe(fragment.amountInput?.getInputText())
                    }
                    fragment.stepNavigator?.goToNextStep()
                } else if (fragment.prePayData?.receiptDetails?.hasOverduePayment == "true") {
                    // Continue and Cancel are handed back to the fragment as ActionClickListener
                    // actions 3 and 4, so advancing after an overdue warning is up to the
                    // fragment.
                    AlertDialogHelper.showAlertDialog(
                        LabelHelper.getLabel(R.string.ML_OverDuePayment),
                        fragment.requireActivity(),
                        positiveButtonText = LabelHelper.getLabel(R.string.ML_Continue),
                        positiveListener = ActionClickListener(fragment, 3),
                        negativeButtonText = LabelHelper.getLabel(R.string.ML_OTP_Btn_Cancel),
                        negativeListener = ActionClickListener(fragment, 4)
                    )
                } else {
                    fragment.stepNavigator?.goToNextStep()
                }
                Unit
            }
            4, 5, 6, 8, 9, 11, 12, 16, 17, 18 -> {
                // These kinds deliver a String. onText does the per-screen handling for them.
                onText(o as String)
                Unit
            }
            7 -> {
                val rankData = o as EfficiencyRankData?
                val fragment = target as EfficiencyRankFragment
                AppUtils2.dismissProgress()
                // A null result only dismisses the progress indicator, and the rank screen stays
                // empty.
                if (rankData != null) {
                    val resultOne = rankData.resultOne
                    if (resultOne != null && resultOne.size > 0) {
                        val items = fragment.rankInfoItems
                        val label = fragment.getLabel(R.string.ML_Budget_My_Lbl_Rank_Last_month)
                        val list = rankData.resultOne
                        // The last entry in resultOne is treated as the latest month. A missing
                        // rank shows only "#".
                        val rank = if (list == null) null
                        else (list[list.size - 1] as ListEnergyReportResultOne?)?.rank
                        items.add(GoalHeader(label, "#" + (rank ?: "")))
                    }
                    val resultTwo = rankData.resultTwo
                    if (resultTwo != null && resultTwo.size > 0) {
                        val monthView = fragment.viewBinding!!.tvRankMonth as SCMTextView
                        val monthText = try {
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.DAY_OF_MONTH, 1)
                            val monthList = rankData.resultOne
                            val monthSource = if (monthList == null) null
                            else ListUtils.firstOrNull(monthList)
                            // Calendar months start at zero, so the reported month is reduced by
                            // one. For example, month "3" is set as index 2. The day is set to 1
                            // first so that moving to a shorter month can't spill into the next
                            // one.
                            calendar.set(Calendar.MONTH, parseIntOrDefault(0, monthSource?.month) - 1)
                            val yearList = rankData.resultOne
                            val yearSource = if (yearList == null) null
                            else ListUtils.firstOrNull(yearList)
                            calendar.set(Calendar.YEAR, parseIntOrDefault(0, yearSource?.year))
                            formatWithPattern("MMMM yyyy", calendar.time)
                        } catch (e: Exception) {
                            val fallbackList = rankData.resultTwo
                            val fallback = if (fallbackList == null) null
                            else ListUtils.lastOrNull(fallbackList)
                            trimOrEmpty(fallback?.monthYear.toString())
                        }
                        monthView.text = monthText
                        val items = fragment.rankInfoItems
                        val label = fragment.getLabel(R.string.ML_total_neighbour)
                        val list = rankData.resultTwo
                        val totalHomes = if (list == null) null
                        else (list[list.size - 1] as ListEnergyReportResultTwo?)?.totalHomes
                        items.add(GoalHeader(label, totalHomes ?: ""))
                    }
                    val ranks = rankData.resultOne
                    // The trend needs at least two months. It compares the last two ranks, and a
                    // lower number counts as an improvement. For example, a latest rank of 3
                    // against a previous 5 shows the improve label. A rank that can't be parsed
                    // counts as 0 in the less-than test.
                    if (ranks != null && ranks.size >= 2) {
                        val latestList = rankData.resultOne
                        val latestRank = if (latestList == null) null
                        else (latestList[latestList.size - 1] as ListEnergyReportResultOne?)?.rank?.toIntOrNull()
                        val previousList = rankData.resultOne
                        val previousRank = if (previousList == null) null
                        else (previousList[previousList.size - 2] as ListEnergyReportResultOne?)?.rank?.toIntOrNull()
                        if ((latestRank ?: 0) < (previousRank ?: 0)) {
                            fragment.rankInfoItems.add(
                                GoalHeader(
                                    fragment.getLabel(R.string.ML_Budget_My_Lbl_Rank),
                                    fragment.getLabel(R.string.ML_Budget_My_Lbl_Rank_Improve)
                                )
                            )
                        } else if (latestRank == previousRank) {
                            fragment.rankInfoItems.add(
                                GoalHeader(
                                    fragment.getLabel(R.string.ML_Budget_My_Lbl_Rank),
                                    fragment.getLabel(R.string.ML_EfficiencyRank_Lbl_ConstRank)
                                )
                            )
                        } else {
                            fragment.rankInfoItems.add(
                                GoalHeader(
                                    fragment.getLabel(R.string.ML_Budget_My_Lbl_Rank),
                                    fragment.getLabel(R.string.ML_Budget_My_Lbl_Rank_Decline)
                                )
                            )
                        }
                    }
                    // The horizontal info list is set up only when at least one header was added
                    // above.
                    if (fragment.rankInfoItems.size > 0) {
                        val infoList = fragment.viewBinding!!.rvInfo as RecyclerView
                        infoList.layoutManager =
                            LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false)
                        val infoList2 = fragment.viewBinding!!.rvInfo as RecyclerView
                        infoList2.adapter = PasswordHintAdapter(fragment.rankInfoItems, 1)
                    }
                    val bars = rankData.resultTwo ?: ArrayList()
                    if (bars.size > 0) {
                        // The neighbour entries are built twice: once here for the chart and again
                        // below for the spoken description.
                        val barEntries = fragment.buildNeighbourRankEntries(bars)
                        val barData = ChartBarCollection(barEntries)
                        barData.showValues = false
                        (fragment.viewBinding!!.montlhyneighborRankBarchart as CombinedChart)
                            .q(150.0f, 20.0f, UiHelper.dpToPx(40).toFloat())
                        val barStyle = BarData()
                        barStyle.setValueTextColor(AppConfig.themeColor(fragment.requireActivity()))
                        val barFormatter: ChartValueFormatter = BarLabelProvider(barData, 1)
                        val barSet = BarDataBuilder(barData, fragment.barSeriesStyle)
                        barSet.valueFormatter = barFormatter
                        barSet.drawValues = false
                        barSet.axisSide = 1
                        barSet.highlightColor = -65536
                        FontResources.regularTypeface()
                        barSet.barWidth = 0.5f
                        barSet.buildChartData(barStyle)
                        val chartData = CombinedData()
                        chartData.setData(barStyle)
                        val barChart = fragment.viewBinding!!.montlhyneighborRankBarchart as CombinedChart
                        // ChartConfigurator collects the settings below and applies them in
                        // render, so every property must be set before render is called.
                        val config = ChartConfigurator(barChart)
                        config.setupLegend(true, false)
                        config.setupTouch(true, true, false)
                        config.drawXAxis = true
                        config.drawLeftAxis = true
                        config.drawRightAxis = false
                        config.data = chartData
                        config.xValueFormatter = barFormatter
                        barFormatter.isEnabled = false
                        config.yValueFormatter = barFormatter
                        config.xAxisTextColor = AppConfig.attrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                        config.axisTextSize = FontResources.axisTextSize(
                            (fragment.viewBinding!!.montlhyneighborRankBarchart as CombinedChart).context
                        )
                        config.yAxisTextColor = AppConfig.attrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                        config.axisTypeface = FontResources.regularTypeface()
                        config.valueTextColor = AppConfig.attrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                        config.valueTypeface = FontResources.mediumTypeface()
                        config.valueTextSize = 12.0f
                        config.labelSpacing = 1.15f
                        val easing = Easings.easeInOut
                        config.animationDuration = 1500
                        config.animationEasing = easing
                        val markerChart = fragment.viewBinding!!.montlhyneighborRankBarchart as CombinedChart
                        config.marker = EfficiencyMarkerView(
                            fragment.requireContext(),
                            R.layout.layout_saving_comparison_marker_view, markerChart, GraphViewBinder(1)
                        )
                        config.render()
                        val prefix = fragment.getLabel(R.string.ML_Values_on_graph_are)
                        val entries = fragment.buildNeighbourRankEntries(bars)
                        val builder = StringBuilder()
                        // The accessibility text lists each bar as its label, its value as a float
                        // and the currency label, each followed by a space.
                        if (entries.size != 0) {
                            for (entry in entries) {
                                val bar = entry
                                builder.append(bar.label)
                                builder.append(" ")
                                builder.append(bar.value.toFloat())
                                builder.append(fragment.getLabel(R.string.ML_Dollars))
                                builder.append(" ")
                            }
                        }
                        (fragment.viewBinding!!.montlhyneighborRankBarchart as CombinedChart).contentDescription =
                            prefix + builder
                        (fragment.viewBinding!!.tvSquareFeet as SCMTextView).text =
                            "${(bars[0]).squareFeet} " +
                                fragment.getLabel(R.string.ML_ENERGY_EFFICIENCY_Lbl_SquareFeet)
                        (fragment.viewBinding!!.tvSimilarHomes as SCMTextView).text =
                            "${(bars[0]).totalHomes} " +
                                fragment.getLabel(R.string.ML_ENERGY_EFFICIENCY_Lbl_SimiarHomes)
                        // The legend colours need a live activity, so each legend entry is added
                        // only while the fragment is attached.
                        val activity = fragment.activity
                        if (activity != null) {
                            fragment.addLegend(
                                ContextCompat.getColor(activity, R.color.icon_color_green),
                                fragment.getLabel(R.string.ML_Budget_My_Lbl_Effecient)
                            )
                        }
                        val activity1 = fragment.activity
                        if (activity1 != null) {
                            fragment.addLegend(
                                ContextCompat.getColor(activity1, R.color.efficiency_low),
                                fragment.getLabel(R.string.ML_Budget_My_Lbl_Less_Efficient)
                            )
                        }
                    }
                    // Empty rank strings are skipped and other ranks are parsed with a default of
                    // 0.0. For example, ranks "4", "" and "7" give 4.0 and 7.0, so the maximum is
                    // 7.0. With no ranks the maximum is 0.0.
                    val rankValues = ArrayList<Double>()
                    val count = rankData.resultOne?.size ?: 0
                    for (index in 0 until count) {
                        val rank = (rankData.resultOne?.get(index))?.rank
                        if (rank != "") {
                            val value = (rankData.resultOne?.get(index))?.rank
                            rankValues.add(parseDoubleOrDefault(value, 0.0))
                        }
                    }
                    val maxRank: Double = if (rankValues.isEmpty()) 0.0 else Collections.max(rankValues)
                    show(fragment.viewBinding!!.lblMoreEfficient as SCMTextView)
                    show(fragment.viewBinding!!.lblLessEfficient as SCMTextView)
                    val rankEntries = EfficiencyRankFragment.buildRankEntries(rankData.resultOne)
                    val lineData = LineEntryList(rankEntries)
                    (fragment.viewBinding!!.yearlyrankLinechart as CombinedChart)
                        .q(70.0f, 0.0f, UiHelper.dpToPx(40).toFloat())
                    val lineStyle = LineData()
                    val lineSet = LineDataBuilder(lineData, fragment.lineSeriesStyle)
                    lineSet.axisSide = 1
                    lineSet.drawFill = true
                    lineSet.drawCircles = true
                    val activity = fragment.activity
                    // Without an activity, no gradient drawable can be loaded, so null is passed
                    // as the fill.
                    val gradient = if (activity != null) {
                        ContextCompat.getDrawable(activity, R.drawable.efficieny_rank_gradient)
                    } else {
                        null
                    }
                    lineSet.buildLineData(lineStyle, true, gradient)
                    val chartData = CombinedData()
                    chartData.setData(lineStyle)
                    chartData.notifyDataChanged()
                    val rankFormatter: ChartValueFormatter = RankLabelFormatter(lineData)
                    // The line chart is configured only while the fragment is attached, because
                    // the configuration needs the activity for colours.
                    if (fragment.activity != null) {
                        val lineChart = fragment.viewBinding!!.yearlyrankLinechart as CombinedChart
                        val config = ChartConfigurator(lineChart)
                        config.setupLegend(true, false)
                        config.setupTouch(true, true, false)
                        config.drawXAxis = true
                        config.drawLeftAxis = true
                        config.drawRightAxis = false
                        config.data = chartData
                        config.xValueFormatter = rankFormatter
                        rankFormatter.isEnabled = false
                        config.yValueFormatter = rankFormatter
                        config.xAxisTextColor = AppConfig.attrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                        config.axisTextSize = FontResources.axisTextSize(
                            (fragment.viewBinding!!.yearlyrankLinechart as CombinedChart).context
                        )
                        config.yAxisTextColor = AppConfig.attrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                        config.axisTypeface = FontResources.regularTypeface()
                        // The y axis runs from 0 up to the largest parsed rank, so every point
                        // stays inside the visible range.
                        val axisMaximum = (maxRank * 1.0).toFloat()
                        config.yAxisMinimum = 0.0f
                        config.yAxisMaximum = axisMaximum
                        config.valueTextColor = AppConfig.attrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                        config.valueTypeface = FontResources.mediumTypeface()
                        config.valueTextSize = 12.0f
                        config.labelSpacing = 1.15f
                        config.bottomOffset = 4.0f
                        config.topOffset = 4.0f
                        val easing = Easings.easeInOut
                        config.animationDuration = 1500
                        config.animationEasing = easing
                        val markerChart = fragment.viewBinding!!.yearlyrankLinechart as CombinedChart
                        config.marker = EfficiencyMarkerView(
                            fragment.requireContext(),
                            R.layout.layout_saving_comparison_marker_view, markerChart, GraphViewBinder(1)
                        )
                        config.render()
                        val prefix = fragment.getLabel(R.string.ML_Values_on_graph_are)
                        val entries = EfficiencyRankFragment.buildRankEntries(rankData.resultOne)
                        val builder = StringBuilder()
                        if (entries.size != 0) {
                            for (entry in entries) {
                                val rankValue = entry
                                val value = rankValue.value
                                builder.append(rankValue.label)
                                builder.append(" ")
                                // Each label must have at least two characters or substring
                                // throws. The text repeats the label, then the label without its
                                // first two characters, then the rank label and the whole rank.
                                val period = rankValue.label.substring(2)
                                builder.append(period)
                                builder.append(" ")
                                builder.append(fragment.getLabel(R.string.ML_Rank_Number))
                                builder.append(value.toInt())
                            }
                        }
                        (fragment.viewBinding!!.yearlyrankLinechart as CombinedChart).contentDescription =
                            prefix + builder
                    }
                }
                Unit
            }
            10 -> {
                AppUtils2.dismissProgress()
                Unit
            }
            13 -> {
                val maintenanceStatus = o as MaintenanceInfo
                AppUtils2.dismissProgress()
                // The maintenance dialog closes and login restarts only when the status is present
                // and is not "2". Otherwise the dialog stays open.
                if (isValidText(maintenanceStatus.status) &&
                    !maintenanceStatus.status.equals("2", ignoreCase = true)
                ) {
                    val dialog = target as MaintenanceDialog
                    dialog.dismiss()
                    val navigator = dialog.retryHandler
                    // Without a retry handler the dialog is dismissed but no login restart
                    // happens.
                    if (navigator != null) {
                        LoginActivity.restartLogin(navigator.activity)
                    }
                }
                Unit
            }
            14 -> {
                AppUtils2.dismissProgress()
                Unit
            }
            15 -> {
                val response = o as TrackDetailResponseNew?
                val fragment = target as TrackRequestDetailFragment
                AppUtils2.dismissProgress()
                // Views are filled only for a status of 1 with exactly one detail item. Any other
                // response just dismisses the progress indicator.
                if (response != null && response.status == 1) {
                    fragment.trackDetailResponse = response
                    if (response.data != null) {
                        if (fragment.trackDetailResponse.data!!.size == 1) {
                            val detail = fragment.trackDetailResponse.data!![0]
                            val binding = fragment.viewBinding!!
                            show(binding.tvTopicHead as SCMTextView)
                            val subjectHead = binding.tvSubjectHead
                            hide(subjectHead)
                            show(binding.llServiceStatus as LinearLayout)
                            show(binding.llTrackRequestDetail as RelativeLayout)
                            (binding.tvTopic as SCMTextView).text = detail.topic ?: ""
                            binding.tvRequestNumber.text = detail.requestNumber ?: ""
                            val description = detail.description ?: ""
                            val createdDate = detail.createdDate
                            (binding.tvDate as SCMTextView).text = reformatDate(
                                createdDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", false
                            )
                            hide(subjectHead)
                            hide(binding.tvSubject as SCMTextView)
                            val descriptionView = binding.tvDescription as SCMTextView
                            descriptionView.text = description
                            show(binding.tvDescriptionHead as SCMTextView)
                            show(descriptionView)
                            (binding.tvStatus as SCMTextView).text = detail.statusText ?: ""
                        }
                    }
                }
                Unit
            }
            // If the element is the collection itself, a marker is printed instead of recursing
            // forever into its own string form.
            19 -> if (o === target) "(this Collection)" else o.toString()
            20 -> {
                val entry = o as Map.Entry<*, *>
                val map = target
                val key = entry.key
                val value = entry.value
                // Keys or values that are the map itself print a marker, and the entry is written
                // as key=value.
                StringBuilder()
                    .append(if (key === map) "(this Map)" else key.toString())
                    .append('=')
                    .append(if (value === map) "(this Map)" else value.toString())
                    .toString()
            }
            22, 23 -> when (kind) {
                // Kind 22 tests membership in an array and kind 23 in a list. Both return a
                // Boolean.
                22 -> (target as Array<*>).contains(o)
                else -> (target as List<*>).contains(o)
            }
            24 -> {
                (o as Number).toInt()
                throw NullPointerException()
            }
            25 -> {
                val line = o as String
                (target as String) + line
            }
            26 -> {
                val range = o as IntRange
                (target as CharSequence).substring(range)
            }
            else -> {
                // Copies the exception and keeps the copy only when its message matches the original.
                val error = o as Throwable
                @Suppress("UNCHECKED_CAST")
                val copier = target as (Throwable) -> Any?
                runCatching {
                    val copy = copier(error) as Throwable
                    if (error.message != copy.message && copy.message != error.toString()) null else copy
                }.getOrNull()
            }
        }
    }
}

/**
 * Reduces the customer info to the trimmed text of its status, and gives an empty string when the
 * info is null.
 */
private fun trimOrEmpty(value: CustomerInfo?): String = trimOrEmpty(value?.status)

/**
 * Lets the step navigator be advanced under a descriptive name by calling onNext.
 */
private fun ChangePageCallback.goToNextStep() = onNext()
