/*
 * Handles activity results for AnnualGoalFragment. Both index branches behave the same: on
 * RESULT_OK they select the first tab and set selectedTab to ANNUAL, and whatever the result code,
 * they request the yearly goal again.
 */
package app.demandresponse

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal class TabSelectListener(private val fragment: AnnualGoalFragment, private val index: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(obj: ActivityResult) {
        when (index) {
            0 -> {
                val result = obj
                if (result.resultCode == Activity.RESULT_OK) {
                    with(fragment) {
                        // The tabCount check avoids selecting on an empty TabLayout; binding!!
                        // throws if the fragment's view is gone.
                        if ((binding!!.thirdChild as TabLayout).tabCount > 0) {
                            (binding!!.thirdChild as TabLayout).getTabAt(0)?.select()
                            selectedTab = BillingPeriod.ANNUAL
                        }
                    }
                }
                // Runs for every result code, including cancellation, so the goal data is
                // refreshed after any return.
                fragment.fetchYearlyGoal()
            }
            else -> {
                val result = obj
                if (result.resultCode == Activity.RESULT_OK) {
                    with(fragment) {
                        // Same tab reset as the first branch.
                        if ((binding!!.thirdChild as TabLayout).tabCount > 0) {
                            (binding!!.thirdChild as TabLayout).getTabAt(0)?.select()
                            selectedTab = BillingPeriod.ANNUAL
                        }
                    }
                }
                // Refetches regardless of resultCode, as above.
                fragment.fetchYearlyGoal()
            }
        }
    }
}
