package guestuser

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.account.guest.GuestUserFragment
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.guest_user.view.GuestUserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun
import java.net.URL

/**
 * Job 53, guest users: nisha, an account manager (role 3, to whom the app's rule offers the
 * guest-user row), opens MENU -> My Account -> guest users, which lists the guests she has invited,
 * from the stand-in server (-Dscm.server); she invites one (account from GetInviteUserAccountNumber,
 * role from GetUserRole), whom the stand-in mails (/stub/notices), then resends a pending
 * invitation, changes its role and revokes it, each shown on the list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuestUsersTest {


    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun shown(activity: Activity) = AppRun.texts(activity.window.decorView)

    private fun notices() = URL(System.getProperty("scm.server") + "/stub/notices").readText()

    private fun openGuests(): FragmentActivity {
        val account = AppRun.myAccount(AppRun.dashboard("nisha@mail.example", "Nisha@1234"))
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("GUEST_USER"))
        val guests = AppRun.open(AppRun.settle(account, 20)!!) as FragmentActivity
        assertEquals(GuestUserActivity::class.java, guests.javaClass)
        AppRun.work()
        return guests
    }

    private fun form(guests: FragmentActivity) = guests.supportFragmentManager.findFragmentByTag("GuestUserFragment") as GuestUserFragment

    /** Taps a picker field, then [option] in its sheet and Done. */
    private fun pick(field: View, option: String) {
        field.performClick()
        AppRun.work()
        val sheet = dialogs().last()
        AppRun.tap(sheet, option)
        AppRun.tap(sheet, LabelHelper.getResourceLabel(R.string.ML_Common_Done))
    }

    /** Invite -> the form filled for Ravi Shah as a guest of her account, sent to [email]. */
    private fun invite(guests: FragmentActivity, email: String): GuestUserFragment {
        guests.findViewById<View>(R.id.btnInviteUser).performClick()
        AppRun.work()
        val form = form(guests)
        pick(form.serviceAccountField!!.editText!!, "100200306")
        pick(form.roleField!!.editText!!, "Guest")
        form.accountField!!.editText!!.setText("Ravi Shah")
        form.mobileField!!.editText!!.setText("9123456780")
        form.emailField!!.editText!!.setText(email)
        guests.findViewById<View>(R.id.btnNext).performClick()
        AppRun.work()
        return form
    }

    /** The answer's dialog, closed with its button once [message] is read in it (the button goes back to the list). */
    private fun answered(message: String) {
        repeat(5) { if (dialogs().none { message in AppRun.texts(it) }) AppRun.work() }
        val dialog = dialogs().last()
        assertTrue(AppRun.texts(dialog).toString(), message in AppRun.texts(dialog))
        AppRun.tap(dialog, AppRun.texts(dialog).last())
    }

    /** Lets the app run until the list (reloaded as the form goes back) passes [check], for at most ten seconds. */
    private fun listed(guests: Activity, check: (List<String>) -> Boolean) {
        repeat(5) { if (!check(shown(guests))) AppRun.work() }
    }

    @Test
    fun nishaInvitesAGuestThenResendsChangesAndRevokes() = AppRun.withOwnServer {
        val guests = openGuests()
        assertTrue(shown(guests).toString(), shown(guests).containsAll(listOf("Dev Rao", "Lata Rao", "Pending")))

        invite(guests, "ravi@mail.example")
        answered("The invitation has been sent.")
        assertTrue(notices(), "Nisha Rao invites you as Guest to account 100200306." in notices())
        listed(guests) { it.contains("Ravi Shah") }
        assertTrue(shown(guests).toString(), shown(guests).containsAll(listOf("Ravi Shah", "ravi@mail.example")))

        AppRun.tap(guests.window.decorView, "Lata Rao")
        guests.findViewById<View>(R.id.resendtv).performClick()
        AppRun.work()
        answered(LabelHelper.getResourceLabel(R.string.ML_LINK_INSTRUCTION))
        assertTrue(notices(), "\"to\": \"lata@mail.example\", \"subject\": \"Invitation" in notices())

        listed(guests) { "Lata Rao" in it }
        AppRun.tap(guests.window.decorView, "Lata Rao")
        pick(form(guests).roleField!!.editText!!, "Account Manager")
        guests.findViewById<View>(R.id.btnNext).performClick()
        AppRun.work()
        answered("The guest's access has been updated.")
        listed(guests) { "Account Manager" in it }
        assertTrue(shown(guests).toString(), "Account Manager" in shown(guests))

        AppRun.tap(guests.window.decorView, "Lata Rao")
        guests.findViewById<View>(R.id.btnCancel).performClick()
        AppRun.work()
        answered(LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_REMOVED))
        listed(guests) { "Lata Rao" !in it }
        assertFalse(shown(guests).toString(), "Lata Rao" in shown(guests))
    }

    @Test
    fun herOwnOrAMalformedAddressIsRefused() = AppRun.withOwnServer {
        val guests = openGuests()
        val form = invite(guests, "nisha@mail.example")
        answered(LabelHelper.getResourceLabel(R.string.ML_InviteGuestUser_OwnerEmailUsed))
        // A malformed address, then an empty name: the form's own rules refuse each before any request.
        form.emailField!!.editText!!.setText("ravi@mail")
        guests.findViewById<View>(R.id.btnNext).performClick()
        AppRun.work()
        assertTrue(shown(guests).toString(), LabelHelper.getResourceLabel(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID) in shown(guests))
        form.emailField!!.editText!!.setText("ravi@mail.example")
        form.accountField!!.editText!!.setText("")
        guests.findViewById<View>(R.id.btnNext).performClick()
        AppRun.work()
        assertTrue(shown(guests).toString(), LabelHelper.getResourceLabel(R.string.ML_NAME_ERROR) in shown(guests))
        assertEquals("[]", notices())
    }
}
