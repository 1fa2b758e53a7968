package mfa

import android.app.Dialog
import app.mfa.MfaAuthFragment
import app.mfa.MfaFailedFragment
import app.mfa.MfaStep1Fragment
import app.ui.util.SessionManager
import com.pelnelio.scm.module.common.view.mfa.MFAActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.AppRun
import java.net.URL

/**
 * Job 6, two-factor sign-in: ravi (two-factor on) signs in with his password, the app opens the
 * two-factor screen, he has the code sent to his e-mail, reads it (GET /stub/codes on the
 * stand-in) and types it; the app verifies it with the stand-in and opens the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class MfaTest {

    /** Runs the main looper until [done] holds (the app's calls run on their own threads). */
    private fun until(done: () -> Boolean) {
        repeat(60) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(250) }
        throw AssertionError("the screen did not change")
    }

    /** The code that the stand-in sent ravi, as he reads it in his mail. */
    private fun mailedCode(): String =
        JSONObject(URL(System.getProperty("scm.server") + "/stub/codes").readText()).getString("user ravi@mail.example")

    /** From the start to the code entry screen: password, then the code sent to the e-mail address. */
    private fun openCodeEntry(): Pair<MFAActivity, MfaAuthFragment> {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "ravi@mail.example", "Ravi@1234")
        val next = AppRun.settle(login)
        assertEquals(MFAActivity::class.java.name, next?.component?.className)
        val mfa = AppRun.open(next!!) as MFAActivity
        val choice = mfa.supportFragmentManager.findFragmentByTag("MFAStep1Fragment") as MfaStep1Fragment
        until { choice.mfaData != null }
        assertTrue(AppRun.texts(choice.requireView()).contains("Send code to email r***@mail.example"))
        choice.binding.rlEmailCheckView.performClick()
        assertTrue(choice.binding.btnNext.isEnabled)
        choice.binding.btnNext.performClick()
        var entry: MfaAuthFragment? = null
        until { entry = mfa.supportFragmentManager.findFragmentByTag("MFAStep2Fragment") as MfaAuthFragment?; entry?.view != null }
        return mfa to entry!!
    }

    @Test
    fun raviSignsInWithTheCodeSentToHisEmail() {
        val (mfa, entry) = openCodeEntry()
        entry.binding.passCodeView.editText.setText(mailedCode())
        entry.binding.bottomCTA.btnSubmit.performClick()
        val next = AppRun.settle(mfa)
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        val token = SessionManager.getSessionToken()
        assertTrue(token, token.matches(Regex("[0-9a-f]{32}")))
    }

    @Test
    fun wrongCodesAreRefusedThenTheFailureScreenOpens() {
        val (mfa, entry) = openCodeEntry()
        val wrong = if (mailedCode() == "1111") "2222" else "1111"
        val failed = { mfa.supportFragmentManager.findFragmentByTag("MFAAuthFailed") as MfaFailedFragment? }
        // The stand-in refuses each wrong code with its message, until the app's limit of tries.
        repeat(4) {
            // SCMButton passes on one tap a second, as a person taps.
            Thread.sleep(1100)
            entry.binding.passCodeView.editText.setText(wrong)
            entry.binding.bottomCTA.btnSubmit.performClick()
            var alert: Dialog? = null
            until {
                alert = ShadowDialog.getShownDialogs().firstOrNull {
                    it.isShowing && AppRun.texts(it.window!!.decorView).contains("The verification code you entered is incorrect.")
                }
                alert != null || failed()?.view != null
            }
            if (it < 3) assertNotNull(alert)
            alert?.dismiss()
        }
        assertTrue(AppRun.texts(failed()!!.requireView()).contains("You have entered a wrong code too many times."))
        assertEquals("", SessionManager.getSessionToken())
    }
}
