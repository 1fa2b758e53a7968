/*
 * Acts as a function-typed callback for AnnualGoalFragment, with its branch fixed by index. Index
 * 0 takes an ItemGroup, stores its header and entries on the fragment, and sums the entry amounts
 * into currentGoal. It then derives est and either fills savingTips for the ANNUAL tab or rebuilds
 * the budget list for MONTHLY. Any other index parses a JSON reply, removes selectedBill when
 * Status is 1, and shows the reply's Message in either case.
 */
package app.demandresponse

import android.text.TextUtils
import com.pelnelio.intellismart.mgvcl.R
import app.efficiency.report.ItemGroup
import org.json.JSONObject
import app.params.CommonUtils
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.parseDoubleOrDefault
import java.util.Locale

internal class ResponseHandler(private val owner: AnnualGoalFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val itemGroup = value as ItemGroup
                AppUtils.hideProgress()
                owner.dataHolder = itemGroup.header
                // The previous list is cleared before the reference is replaced with the new
                // entries.
                owner.budgetBills?.clear()
                owner.budgetBills = itemGroup.entries
                
                with(owner) {
                    // currentGoal is reset on every response so sums don't carry over; targetGoal
                    // is left at its earlier value when the header text is empty.
                    currentGoal = 0.0
                    if (!TextUtils.isEmpty(dataHolder?.text)) {
                        targetGoal = dataHolder?.text.parseDoubleOrDefault(0.0)
                    }
                    
                    budgetBills?.forEach { bill ->
                        if (!TextUtils.isEmpty(bill.amountText)) {
                            // Only non-empty amountText values are added, each parsed with a
                            // default of 0.0.
                            currentGoal += bill.amountText.parseDoubleOrDefault(0.0)
                        }
                    }
                    
                    // est = targetGoal / currentGoal × 100; for example, a target of 50 and
                    // entries summing to 200 give 25.0. The currentGoal > 0 guard avoids dividing
                    // by zero, and a negative target yields 0.0.
                    est = if (targetGoal >= 0 && currentGoal > 0) {
                        targetGoal / currentGoal * 100
                    } else {
                        0.0
                    }
                }

                when (owner.selectedTab) {
                    BillingPeriod.ANNUAL -> {
                        with(owner) {
                            // The list is rebuilt from scratch and gets three headers in fixed
                            // order: goal percentage, then targetGoal, then currentGoal, each
                            // label upper-cased with Locale.ROOT.
                            if (savingTips.size > 0) {
                                savingTips.clear()
                            }

                            savingTips.add(
                                GoalHeader(
                                    owner.getLocalizedString(R.string.ML_BudgetBill_Lbl_Goal).uppercase(Locale.ROOT),
                                    if (est > 0) CommonUtils.concat2(percentFormat.format(est), "%") else "NA"
                                )
                            )

                            savingTips.add(GoalHeader(
                                getLocalizedString(R.string.ML_Budget_My_Lbl_Your_Current_Monthly_Saving_to_Date).uppercase(Locale.ROOT),
                                CommonUtils.concat2(AppUtils.getCurrencyFormat(), percentFormat.format(targetGoal))
                            ))

                            savingTips.add(GoalHeader(
                                getLocalizedString(R.string.ML_BudgetBill_Total_annual_saving).uppercase(Locale.ROOT),
                                CommonUtils.concat2(AppUtils.getCurrencyFormat(), percentFormat.format(currentGoal))
                            ))

                            setupTipsRecycler()
                        }
                    }
                    BillingPeriod.MONTHLY -> {
                        owner.setupBudgetRecycler()
                    }
                    else -> {}
                }
            }
            else -> {
                val response = value as String
                AppUtils.hideProgress()
                // Throws JSONException if the reply is not a JSON object.
                val jsonObj = JSONObject(response)
                // optInt returns 0 when Status is absent, so only an explicit 1 removes
                // selectedBill and refreshes the list; both paths show Message.
                if (jsonObj.optInt("Status") == 1) {
                    owner.budgetBills?.remove(owner.selectedBill)
                    owner.setupBudgetRecycler()
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        jsonObj.optString("Message"),
                        owner.requireActivity()
                    )
                } else {
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        jsonObj.optString("Message"),
                        owner.requireActivity()
                    )
                }
            }
        }
    }
}
