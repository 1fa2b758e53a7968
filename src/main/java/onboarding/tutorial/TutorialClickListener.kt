/*
 * Handles clicks in the onboarding tutorial, choosing its action from the position fixed at
 * construction rather than from the clicked view, which is ignored and may be null.
 */
package onboarding.tutorial

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.postLoginonboarding.OnBoardingTutorial

class TutorialClickListener(val tutorial: OnBoardingTutorial, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 0 leaves the tutorial for the dashboard, anything else moves to the next page
        when (position) {
            0 -> {
                tutorial.startActivity(DashboardActivity.newIntent(tutorial, "HOME", null))
                // Finishing after starting the dashboard removes the tutorial from the back stack,
                // so Back from the dashboard does not return to it.
                tutorial.finish()
            }
            else -> {
                val mBinding = tutorial.binding
                mBinding.viewPager.let {
                    it.currentItem = it.currentItem + 1
                }
            }
        }
    }
}
