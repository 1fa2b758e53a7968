package registration

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import app.registration3.RegistrationFragment
import buttonbar.ButtonBarBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.registration.view.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.AppRun

/**
 * Job 8, sign up: the login screen's "Sign up" opens the registration form that the stand-in
 * serves (-Dscm.server); the account is looked up, a user name and password are set, the success
 * dialog shows, and the new user then signs in. (A tall screen, so that every row of a step is laid out.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RegistrationTest {

    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Sign up from the login screen: the registration screen on its first step, the form loaded. */
    private fun openSignUp(): RegistrationFragment {
        val login = AppRun.openLogin()
        val link = login.binding.content.login.tvRegisterNow
        val text = link.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(link)
        val intent = AppRun.settle(login)
        assertEquals(RegistrationActivity::class.java.name, intent?.component?.className)
        val reg = AppRun.open(intent!!) as FragmentActivity
        AppRun.settle(reg, 12)
        return reg.supportFragmentManager.fragments.filterIsInstance<RegistrationFragment>().single()
    }

    /** Types into the step's fields in order and taps Next, then lets the answer arrive. */
    private fun step(fragment: RegistrationFragment, vararg typed: String) {
        val boxes = fields(fragment.binding!!.choiceGroup as View)
        typed.forEachIndexed { i, text -> boxes[i].setText(text) }
        (fragment.binding!!.optionView as ButtonBarBinding).btnNext.performClick()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(150) }
    }

    @Test
    fun newCustomerSignsUp() {
        val fragment = openSignUp()
        step(fragment, "100200304")
        assertEquals(1, fragment.currentStep)
        assertEquals(View.VISIBLE, (fragment.binding!!.optionView as ButtonBarBinding).btnPrevious.visibility)
        step(fragment, "kiran.n", "Kiran@1234", "Kiran@1234")
        val dialog = fragment.childFragmentManager.findFragmentByTag("RegistrationSuccessFragment")
        val shown = AppRun.texts(dialog!!.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Your registration is complete. You can now sign in.", "100200304")))

        val login = AppRun.openLogin()
        AppRun.signIn(login, "kiran.n", "Kiran@1234")
        assertEquals(DashboardActivity::class.java.name, AppRun.settle(login)?.component?.className)
    }

    @Test
    fun accountWithUserIsRefused() {
        val fragment = openSignUp()
        step(fragment, "100200300")
        assertEquals(0, fragment.currentStep)
        val shown = ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppRun.texts(it) }.orEmpty()
        assertTrue(shown.toString(), LabelHelper.getResourceLabel(R.string.ML_Invalid_Selected_Account) in shown)
        assertNull(fragment.childFragmentManager.findFragmentByTag("RegistrationSuccessFragment"))
    }
}
