/*
 * Runs the first start twice with onboarding flags changed in memory. In one run, pre-login
 * onboarding must show the pager before the login screen. In the other, post-login onboarding must
 * show the tutorial after sign-in. firstStart builds the splash, takes the intent it settles on,
 * changes the loaded utility data, then builds the login activity from that intent. tap advances
 * the main looper one second after each click so paging and navigation finish before the next
 * check.
 */
package onboarding

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.cache.sync.UtilityDataProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.login.view.LoginGuestActivity
import com.pelnelio.scm.module.postLoginonboarding.OnBoardingTutorial
import com.pelnelio.scm.module.preLoginonboarding.PreLoginOnboarding
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun
import java.time.Duration

/**
 * Job 10, onboarding: with the utility's onboarding settings on, the first start shows the
 * pre-login pager before the login screen, and the first sign-in shows the tutorial before the
 * dashboard; each pages to its last page, whose buttons lead on.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * firstStart changes the provider's utility data in place; refreshing after each test keeps
     * those flags from reaching later tests.
     */
    @After
    fun reloadSettings() = UtilityDataProvider.refresh()

    @Test
    fun preLoginPagerOnFirstStart() {
        val login = firstStart(preLogin = true)
        val intent = AppRun.settle(login)
        assertEquals(PreLoginOnboarding::class.java.name, intent?.component?.className)
        val pager = AppRun.open(intent!!) as PreLoginOnboarding
        // Three taps move the pager from page 0 to page 3, its last page, where the bottom layout
        // with the next button is invisible.
        repeat(3) { tap(pager.binding.btnNext) }
        assertEquals(3, pager.binding.swipeviewpager.currentItem)
        assertEquals(View.INVISIBLE, pager.binding.bottomlayoutOnboarding.visibility)

        tap(pager.findViewById(R.id.btn_Login))
        // settle returns the intent that the login button started.
        assertEquals(LoginActivity::class.java.name, AppRun.settle(pager)?.component?.className)
        // The guest link is a ClickableSpan inside the text, so its onClick is called directly;
        // single() requires exactly one such span.
        val guest = pager.findViewById<TextView>(R.id.tvContinueAsGuest)
        (guest.text as Spanned).getSpans(0, guest.text.length, ClickableSpan::class.java).single().onClick(guest)
        assertEquals(LoginGuestActivity::class.java.name, AppRun.settle(pager)?.component?.className)
    }

    @Test
    fun tutorialAfterFirstSignIn() {
        val login = firstStart(preLogin = false)
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val intent = AppRun.settle(login)
        assertEquals(OnBoardingTutorial::class.java.name, intent?.component?.className)
        val tutorial = AppRun.open(intent!!) as OnBoardingTutorial
        // Four taps move the tutorial from page 0 to page 4, its last page.
        repeat(4) { tap(tutorial.binding.btnNext) }
        assertEquals(4, tutorial.binding.viewPager.currentItem)
        assertEquals(View.INVISIBLE, tutorial.binding.bottomlayoutOnboarding.visibility)

        tap(tutorial.findViewById(R.id.btn_getdashboard))
        val next = AppRun.settle(tutorial)
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
    }

    /** The start with the utility's onboarding on: the splash loads the settings, the login screen reads them. */
    private fun firstStart(preLogin: Boolean): LoginActivity {
        AppRun.prepare()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = AppRun.settle(splash)!!
        // The flags are set after the splash has loaded the settings but before LoginActivity is
        // built, because the login screen reads them; exactly one of pre-login and post-login is
        // set.
        UtilityDataProvider.getUtilityData()!!.apply {
            onboardingNone = false
            onboardingPrelogin = preLogin
            onboardingPostLogin = !preLogin
        }
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun tap(view: View) {
        view.performClick()
        // idleFor advances the main looper's clock by one second and runs the tasks due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
