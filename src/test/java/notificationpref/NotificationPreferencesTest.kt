/*
 * Drives the notification preferences screen for two users, each test inside AppRun.withOwnServer.
 * The quiet-hours test saves a refused range and then a kept one. It next changes the outage
 * e-mail and text switches and a billing text switch through the terms dialog, reopening the
 * screen after each save so that every check reads back stored values. The high-usage test checks
 * the empty-threshold message, then a kept threshold. openPrefs is the only way in; save drives
 * the two time pickers of the quiet-hours fragment. Settings persist only through the server, so
 * step order matters: the check after the text-switch save also expects the e-mail switch to stay
 * off from the earlier save.
 */
package notificationpref

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import app.events.NotificationPreferenceFragment
import app.events.QuietHoursFragment
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 50, notification preferences: asha opens MENU -> My Account -> notification preferences,
 * which lists her categories from the stand-in server (-Dscm.server) with quiet hours off; quiet
 * hours that start when they stop are refused with the app's message, a proper range is kept by
 * the stand-in and shown on the list; the outage category shows her e-mail and phone channels;
 * its e-mail switch is saved, and its text switch after the app's terms dialog (I agree); a text
 * switch turned off under "I disagree" stays on. nisha, an account manager, keeps a high-usage
 * threshold (GetSetHighUsageAlert), which shows when the category opens again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationPreferencesTest {

    /**
     * The texts are read again on each call, so they always reflect the current screen.
     */
    private fun shown(activity: Activity) = AppRun.texts(activity.window.decorView)

    /** Picks the start and stop hours (0-23) in the app's time picker, then saves. */
    private fun save(prefs: FragmentActivity, from: Int, to: Int) {
        // single() throws unless exactly one quiet-hours fragment exists, so the quiet-hours
        // section must already be open.
        val quiet = prefs.supportFragmentManager.fragments.filterIsInstance<QuietHoursFragment>().single()
        // The start picker is set first, then the stop picker.
        for ((field, hour) in listOf(quiet.startTimePicker!! to from, quiet.stopTimePicker!! to to)) {
            field.editText.performClick()
            // Clicking the field opens the picker, which is then the latest dialog.
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            // The minute is always 0, so save(prefs, 22, 6) means 22:00 to 06:00.
            picker.updateTime(hour, 0)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppRun.work()
        }
        // The search is limited to the quiet-hours fragment's view, so it finds that fragment's
        // submit button.
        quiet.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
    }

    private fun openPrefs(dashboard: Activity): FragmentActivity {
        val account = AppRun.myAccount(dashboard)
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("NOTIFICATION_PREFF"))
        // The double-bang fails the test at once if tapping the row started nothing.
        val prefs = AppRun.open(AppRun.settle(account, 20)!!) as FragmentActivity
        AppRun.work()
        return prefs
    }

    @Test
    fun ashaSetsQuietHours() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        var prefs = openPrefs(dashboard)
        for (label in listOf(R.string.ML_OutageNotifications, R.string.ML_DASHBOARD_Lbl_Billing, R.string.ML_Set_Quiet_Hours))
            assertTrue(shown(prefs).toString(), LabelHelper.getResourceLabel(label) in shown(prefs))

        AppRun.draw(prefs, "notification-list.png")
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Set_Quiet_Hours))
        // Quiet hours start off, so the switch is turned on before any range is picked.
        prefs.findViewById<View>(R.id.swEnableQuietHour).performClick()
        AppRun.work()
        AppRun.draw(prefs, "notification-quiet.png")
        // Start equal to stop (22 to 22) must be refused with the quiet-hours message.
        save(prefs, 22, 22)
        val refused = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(refused.toString(), LabelHelper.getResourceLabel(R.string.ML_My_Account_Span_ErrMsg_QuietHours) in refused)
        // A range crossing midnight, 22 to 6, is kept and later listed in 12-hour form as 10:00 PM
        // - 6:00 AM.
        save(prefs, 22, 6)
        val saved = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(saved).toString(), LabelHelper.getResourceLabel(R.string.ML_PreferenceUpdateSuccess) in AppRun.texts(saved))
        // Tapping the dialog's last text closes it, so the list underneath can be read.
        AppRun.tap(saved, AppRun.texts(saved).last())
        assertTrue(shown(prefs).toString(), "10:00 PM - 6:00 AM" in shown(prefs))
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Set_Quiet_Hours))
        // Reopening the section must show the switch still on, from the saved state.
        assertTrue(prefs.findViewById<CompoundButton>(R.id.swEnableQuietHour).isChecked)
        // Cancel leaves the section without saving again.
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel))

        prefs.findViewById<View>(R.id.llOutageNotifications).performClick()
        AppRun.work()
        for (channel in listOf("asha@mail.example", "9876543210")) assertTrue(shown(prefs).toString(), shown(prefs).any { channel in it })
        val email = prefs.findViewById<CompoundButton>(R.id.switchEmailNotification)
        // The outage e-mail channel starts on, so one click turns it off.
        assertTrue(email.isChecked)
        email.performClick()
        // The submit is found within the preference fragment's view; single() requires exactly one
        // such fragment.
        prefs.supportFragmentManager.fragments.filterIsInstance<NotificationPreferenceFragment>().single()
            .requireView().findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
        prefs.finish()
        // The screen is reopened so the e-mail check reads the stored value.
        prefs = openPrefs(dashboard)
        prefs.findViewById<View>(R.id.llOutageNotifications).performClick()
        AppRun.work()
        assertFalse(prefs.findViewById<CompoundButton>(R.id.switchEmailNotification).isChecked)

        val text = prefs.findViewById<CompoundButton>(R.id.switchTextNotification)
        assertTrue(text.isChecked)
        text.performClick()
        AppRun.work()
        AppRun.draw(prefs, "notification-outage.png")
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_ContactUs_Save))
        val terms = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(terms).toString(), LabelHelper.getResourceLabel(R.string.ML_IAgree) in AppRun.texts(terms))
        AppRun.tap(terms, LabelHelper.getResourceLabel(R.string.ML_IAgree))
        prefs.finish()
        prefs = openPrefs(dashboard)
        prefs.findViewById<View>(R.id.llOutageNotifications).performClick()
        AppRun.work()
        assertFalse(prefs.findViewById<CompoundButton>(R.id.switchTextNotification).isChecked)
        // The e-mail switch must still be off from the earlier save, so the terms save did not
        // undo it.
        assertFalse(prefs.findViewById<CompoundButton>(R.id.switchEmailNotification).isChecked)

        prefs.finish()
        prefs = openPrefs(dashboard)
        prefs.findViewById<View>(R.id.llBillingPayments).performClick()
        AppRun.work()
        // Turns the billing text switch off; the disagree path below must leave it stored as on.
        prefs.findViewById<CompoundButton>(R.id.switchTextNotification).performClick()
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_ContactUs_Save))
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, LabelHelper.getResourceLabel(R.string.ML_IDisagree))
        val sure = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(sure).toString(), LabelHelper.getResourceLabel(R.string.ML_DisagreeConfirmation) in AppRun.texts(sure))
        // OK on the disagree confirmation closes it; after reopening, the switch must still be on,
        // because nothing was stored.
        AppRun.tap(sure, LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK))
        prefs.finish()
        prefs = openPrefs(dashboard)
        prefs.findViewById<View>(R.id.llBillingPayments).performClick()
        AppRun.work()
        assertTrue(prefs.findViewById<CompoundButton>(R.id.switchTextNotification).isChecked)
    }

    /**
     * Returns the activity with its single preference fragment, so the threshold inputs can be
     * reached directly.
     */
    private fun openHighUsage(dashboard: Activity): Pair<FragmentActivity, NotificationPreferenceFragment> {
        val prefs = openPrefs(dashboard)
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_HighUsageNotifications))
        return prefs to prefs.supportFragmentManager.fragments.filterIsInstance<NotificationPreferenceFragment>().single()
    }

    @Test
    fun nishaKeepsAHighUsageThreshold() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("nisha@mail.example", "Nisha@1234")
        val (prefs, detail) = openHighUsage(dashboard)
        // Saving with both thresholds empty must show the enter-threshold message.
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_ContactUs_Save))
        val refused = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(refused.toString(), LabelHelper.getResourceLabel(R.string.ML_Enter_Threshold_Value) in refused)
        // The refusal dialog is closed by tapping its last text.
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, refused.last())

        detail.kwhInput!!.editText.setText("500")
        detail.chfInput!!.editText.setText("40")
        AppRun.tap(prefs.window.decorView, LabelHelper.getResourceLabel(R.string.ML_ContactUs_Save))
        prefs.finish()
        val (again, reopened) = openHighUsage(dashboard)
        AppRun.draw(again, "notification-highusage.png")
        // getRawText is compared with what was typed, and it must survive finishing and reopening
        // the screen.
        assertEquals("500", reopened.kwhInput!!.getRawText())
        assertEquals("40", reopened.chfInput!!.getRawText())
    }
}
