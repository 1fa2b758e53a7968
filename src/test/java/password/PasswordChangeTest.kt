package password

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.billing5.ResponseParser
import app.cache.sync.LabelHelper
import app.login.PasswordResetCallback
import app.screens.handlers.ChangePasswordDialog
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.AppRun

/**
 * Job 4, password change: meera must change her password at sign-in. The login screen opens the
 * change-password dialog, which sends ChangeUsersPassword to the stand-in (-Dscm.server); the new
 * password then signs her in; a wrong current password is refused with the stand-in's message.
 * It changes meera's password on the stand-in: one run per start of the server.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeTest {

    @Test
    fun meeraMustChangeHerPassword() {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "meera@mail.example", "Temp@1234")
        assertNull(AppRun.settle(login, 12))
        val dialog = dialogOf(login)
        submit(dialog, "Wrong@1234", "Fresh@5678", "Fresh@5678")
        assertNull(AppRun.settle(login, 12))
        assertTrue(shown().toString(), "The current password you entered is incorrect." in shown())
        submit(dialog, "Temp@1234", "Fresh@5678", "Fresh@5678")
        assertNull(AppRun.settle(login, 12))
        assertTrue(shown().toString(), "Your password has been changed successfully." in shown())
        val alert = ShadowDialog.getLatestDialog().window!!.decorView
        click(alert, LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK))
        val back = AppRun.settle(login)
        assertEquals(LoginActivity::class.java.name, back?.component?.className)

        val again = AppRun.open(back!!) as LoginActivity
        AppRun.signIn(again, "meera@mail.example", "Fresh@5678")
        assertEquals(DashboardActivity::class.java.name, AppRun.settle(again)?.component?.className)
    }

    /** The dialog refuses, field by field, a new password that the server's password rules or the other fields reject. */
    @Test
    fun refusedPasswords() {
        val login = AppRun.openLogin()
        ResponseParser.showChangePasswordDialog(login.supportFragmentManager, Bundle(), PasswordResetCallback(login))
        ShadowLooper.idleMainLooper()
        val dialog = dialogOf(login)
        val refused = mapOf(
            listOf("Temp@1234", "fresh5678", "fresh5678") to "The password does not meet the desired requirements.",
            listOf("Temp@1234", "Fr@1", "Fr@1") to "The password does not meet the desired requirements.",
            listOf("Temp@1234", "Temp@1234", "Temp@1234") to "The new password must differ from the current one.",
            listOf("Temp@1234", "Fresh@5678", "Fresh@5679") to "Passwords do not match.",
        )
        for ((typed, error) in refused) {
            submit(dialog, typed[0], typed[1], typed[2])
            val shown = listOf(dialog.newPasswordPopup, dialog.confirmPasswordPopup).map { it!!.validation.layout?.error?.toString() }
            assertTrue("$typed: $shown", error in shown)
        }
    }

    private fun shown() = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun dialogOf(login: LoginActivity) =
        login.supportFragmentManager.findFragmentByTag("ChangePasswordDialog") as ChangePasswordDialog

    private fun submit(dialog: ChangePasswordDialog, current: String, new: String, confirm: String) {
        dialog.currentPasswordPopup!!.editText.setText(current)
        dialog.newPasswordPopup!!.editText.setText(new)
        dialog.confirmPasswordPopup!!.editText.setText(confirm)
        Thread.sleep(1100) // the button takes one click a second
        dialog.binding.buttonBar.btnSubmit.performClick()
    }

    private fun click(view: View, text: String): Boolean = when (view) {
        is TextView -> (view.text.toString() == text).also { if (it) view.performClick() }
        is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }
}
