package app.onboarding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.preLoginonboarding.PreLoginOnboarding

/**
 * Handles the onboarding screen's buttons: [action] 0 opens the login screen,
 * any other value moves the pager to the next page.
 */
class OnboardingClickListener(
    private val onboarding: PreLoginOnboarding,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Finishing first keeps onboarding off the back stack, so Back from login does not
                // return here; startActivity still works on a finishing activity.
                onboarding.finish()
                onboarding.startActivity(LoginActivity.newIntent(onboarding, null))
            }
            else -> {
                val pager = onboarding.binding.swipeviewpager
                // On the last page the index passes the end, and ViewPager2 clamps it to itemCount
                // - 1, so the pager stays put.
                pager.setCurrentItem(pager.currentItem + 1)
            }
        }
    }
}
