/*
 * Signs in once, opens My profile through My Account, checks the shown details, then submits the
 * secondary e-mail dialog three times: twice with a malformed address and once with a good one. It
 * reopens the profile to read back the saved address, and finally uses forget me from the toolbar
 * menu, checking that the server recorded the request and that the session ended. openProfile and
 * saveSecondaryEmail each return what is on screen after AppRun.work.
 */
package myprofile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.login.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import profile.ProfileFragment
import app.ui.util.SessionManager
import start.AppRun
import java.net.URL

/**
 * Job 51, my profile: asha opens MENU -> My Account -> My profile, which shows her name, user id,
 * e-mail and phone from the stand-in server (-Dscm.server). Her secondary e-mail, the row that her
 * rights let her edit, is refused when malformed and kept when right, and shows when the profile
 * opens again; forget me from the toolbar's menu reaches customer service and signs her out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyProfileTest {

    /**
     * Called twice with the same dashboard, so sign-in happens only once; the second call loads
     * the profile afresh.
     */
    private fun openProfile(dashboard: Activity): FragmentActivity {
        val account = AppRun.myAccount(dashboard)
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("MY_PROFILE"))
        // The cast is needed because saveSecondaryEmail looks up the profile fragment through
        // supportFragmentManager.
        val profile = AppRun.open(shadowOf(account).nextStartedActivity) as FragmentActivity
        AppRun.work()
        return profile
    }

    private fun saveSecondaryEmail(profile: FragmentActivity, email: String): List<String> {
        AppRun.tap(profile.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Seconday_Email))
        val fragment = profile.supportFragmentManager.findFragmentByTag("MyProfileFragment") as ProfileFragment
        val dialog = fragment.childFragmentManager.findFragmentByTag("EmailTextFieldDialogFragment")!!.requireView()
        dialog.findViewById<EditText>(R.id.edNormalEditText + R.id.eltTextField).setText(email)
        AppRun.draw(dialog.rootView, "profile-email-dialog.png")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
        // Returns the texts of whatever dialog the submit produced last, either the refusal or the
        // confirmation.
        return AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun ashaEditsHerProfileAndAsksToBeForgotten() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        var profile = openProfile(dashboard)
        val shown = AppRun.texts(profile.window.decorView)
        for (value in listOf("Asha Patel", "asha@mail.example", "9876543210")) assertTrue(shown.toString(), shown.any { value in it })
        // Before any secondary address is saved, the set-primary label must not be shown.
        assertFalse(shown.toString(), LabelHelper.getResourceLabel(R.string.ML_Set_Primary_Email) in shown)
        AppRun.draw(profile, "profile.png")

        // One address lacks a part after the domain dot and the other has a doubled dot; each must
        // produce the valid-address message.
        for (malformed in listOf("asha.home@mail", "asha.home@mail..example"))
            assertTrue(saveSecondaryEmail(profile, malformed).contains(LabelHelper.getResourceLabel(R.string.ML_VALID_EMAIL_ADDRESS)))
        assertTrue(saveSecondaryEmail(profile, "asha.home@mail.example").contains("Your profile has been updated."))
        // Finishing and reopening makes the address check below read a freshly loaded profile, not
        // the edited screen.
        profile.finish()
        profile = openProfile(dashboard)
        assertTrue(AppRun.texts(profile.window.decorView).toString(), "asha.home@mail.example" in AppRun.texts(profile.window.decorView))
        AppRun.draw(profile, "profile-reopened.png")

        // The first child of the right-icon group opens the popup menu, which is read through
        // latestPopupWindow.
        profile.findViewById<ViewGroup>(R.id.llRightIcon).getChildAt(0).performClick()
        AppRun.tap(shadowOf(profile.application).latestPopupWindow.contentView, LabelHelper.getResourceLabel(R.string.ML_ForgetMe))
        // The notice is already on the server before the confirmation dialog is tapped, so the
        // request goes out when the forget-me menu row is tapped.
        val notices = URL(System.getProperty("scm.server") + "/stub/notices").readText()
        assertTrue(notices, notices.contains("asha (asha@mail.example) asks to delete the personal data of account 100200300"))
        val done = ShadowDialog.getLatestDialog().window!!.decorView
        assertFalse(AppRun.texts(done).isEmpty())
        AppRun.tap(done, LabelHelper.getResourceLabel(R.string.ML_ForgetMe))
        val login = AppRun.settle(profile)
        assertEquals(LoginActivity::class.java.name, login?.component?.className)
        AppRun.open(login!!)
        // An empty session token shows the user was signed out.
        assertEquals("", SessionManager.getSessionToken())
    }
}
