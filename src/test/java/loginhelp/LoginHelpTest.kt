package loginhelp

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.success.RegistrationSuccessFragment
import com.pelnelio.intellismart.mgvcl.R
import login.help.LoginHelpFragment3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.AppRun
import java.net.URL

/**
 * Job 7, login help: the login screen's help link opens the help menu; its forgot-password row
 * opens the form, which sends the typed user name to the stand-in server (-Dscm.server). The
 * stand-in e-mails that user a reset link (its /stub/notices lists what it sent) and the app
 * confirms; a user name it doesn't know shows its message instead. The forgot-username and
 * problem-signing-in rows open the same form in their modes.
 */
@RunWith(RobolectricTestRunner::class)
class LoginHelpTest {

    /** From the login screen: the help link, then a row of the help menu; the form it opens. */
    private fun openForm(row: Int): LoginHelpFragment3 {
        val login = AppRun.openLogin()
        val link = login.findViewById<TextView>(R.id.tvClickHere)
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        val help = AppRun.open(shadowOf(login).nextStartedActivity) as FragmentActivity
        help.findViewById<View>(row).performClick()
        ShadowLooper.idleMainLooper()
        return help.supportFragmentManager.findFragmentByTag("LoginHelpFragment") as LoginHelpFragment3
    }

    /** The app's input controller offsets the edit text's id by its field's id. */
    private fun type(form: LoginHelpFragment3, field: Int, text: String) =
        form.requireView().findViewById<EditText>(R.id.edNormalEditText + field).setText(text)

    private fun submit(form: LoginHelpFragment3) {
        form.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(250) }
    }

    private fun forgotPassword(userName: String): LoginHelpFragment3 {
        val form = openForm(R.id.rlForgotPassword)
        assertEquals(2, form.loginHelpFor)
        type(form, R.id.eltEmail, userName)
        submit(form)
        return form
    }

    private fun notices() = URL(System.getProperty("scm.server") + "/stub/notices").readText()

    @Test
    fun ashaForgotPassword() {
        val form = forgotPassword("asha")
        val done = form.childFragmentManager.fragments.filterIsInstance<RegistrationSuccessFragment>().single()
        val shown = AppRun.texts(done.dialog!!.window!!.decorView)
        assertTrue(shown.toString(), shown.contains("A link to reset your password has been sent to the e-mail address of asha."))
        assertTrue(notices(), notices().contains("\"to\": \"asha@mail.example\", \"subject\": \"password reset\""))
    }

    @Test
    fun unknownUserIsRefused() {
        val form = forgotPassword("nobody")
        assertTrue(form.childFragmentManager.fragments.none { it is RegistrationSuccessFragment })
        val shown = ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppRun.texts(it) }.orEmpty()
        assertTrue(shown.toString(), shown.contains("We could not find a user with these details."))
        assertFalse(notices(), notices().contains("nobody"))
    }

    @Test
    fun problemSigningInReachesCustomerService() {
        val form = openForm(R.id.rlOtherLoginIssue)
        assertEquals(3, form.loginHelpFor)
        type(form, R.id.eltEmail, "asha@mail.example")
        type(form, R.id.eltServiceAccountNumber, "100200300")
        type(form, R.id.eltComments, "The app keeps asking for my password")
        submit(form)
        val done = form.childFragmentManager.fragments.filterIsInstance<RegistrationSuccessFragment>().single()
        val shown = AppRun.texts(done.dialog!!.window!!.decorView)
        assertTrue(shown.toString(), "Your request has been received. Customer service will contact you by e-mail." in shown)
        assertTrue(notices(), notices().contains("from asha@mail.example account 100200300: The app keeps asking for my password"))
    }

    @Test
    fun forgotUsernameIsSentToThePhone() {
        val form = openForm(R.id.rlForgotUserName)
        assertEquals(1, form.loginHelpFor)
        type(form, R.id.eltNumber, "9876543210")
        submit(form)
        val done = form.childFragmentManager.fragments.filterIsInstance<RegistrationSuccessFragment>().single()
        val shown = AppRun.texts(done.dialog!!.window!!.decorView)
        assertTrue(shown.toString(), shown.contains("Your username has been sent to your phone number."))
        assertTrue(notices(), notices().contains("\"to\": \"9876543210\", \"subject\": \"user names\", \"body\": \"asha\""))
    }
}
