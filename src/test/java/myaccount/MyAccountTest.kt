package myaccount

import android.app.Activity
import app.ui.util.ModuleHelper
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.menu.MyAccountActivity
import com.pelnelio.scm.module.my_profile.view.MyProfileActivity
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun

/**
 * Job 13, the My Account sub-menu: asha signs in, MENU -> My Account lists its rows; My profile
 * shows her name, e-mail, phone and sign-in name as the stand-in server (-Dscm.server) holds them; each other
 * row opens its screen (asha is role 1, to whom the sub-menu offers no guest-user row).
 */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {

    @Test
    fun myAccountRowsOpenTheirScreens() {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        tap(dashboard, ModuleHelper.getModuleTitle("MENU"))
        tap(dashboard, ModuleHelper.getModuleTitle("MENU_MY_ACCOUNT"))
        val account = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        assertEquals(MyAccountActivity::class.java, account.javaClass)
        AppRun.work()
        val screens = linkedMapOf("MENU_SERVICE_ADDRESSES" to ServiceAccountActivity::class.java,
            "PAYMENT_METHODS" to ManagePaymentMethodActivity::class.java,
            "ABOUT_MY_HOME" to GarvaVioActivity::class.java, "NOTIFICATION_PREFF" to NotificationfPreffActivity::class.java)
        val rows = listOf("MY_PROFILE") + screens.keys
        val shown = AppRun.texts(account.window.decorView)
        for (row in rows) assertTrue("$row in $shown", ModuleHelper.getModuleTitle(row) in shown)

        tap(account, ModuleHelper.getModuleTitle("MY_PROFILE"))
        val profile = AppRun.open(shadowOf(account).nextStartedActivity)
        assertEquals(MyProfileActivity::class.java, profile.javaClass)
        AppRun.work()
        val details = AppRun.texts(profile.window.decorView)
        assertTrue(details.toString(), details.any { it.contains("Asha Patel", ignoreCase = true) })
        assertTrue(details.toString(), details.any { it.contains("asha@mail.example") })
        assertTrue(details.toString(), details.any { it.contains("9876543210") })
        assertTrue("her sign-in name in $details", "asha" in details)
        for ((row, screen) in screens) {
            tap(account, ModuleHelper.getModuleTitle(row))
            val next = AppRun.settle(account, 20)
            assertEquals(row, screen.name, next?.component?.className)
            // About my home opens the smart form of the template the stand-in names for her account (module 3).
            if (screen == GarvaVioActivity::class.java) assertEquals("301", next!!.getStringExtra(GarvaVioActivity.KEY_TEMPLATE_ID))
            else AppRun.open(next!!)
        }
    }

    private fun tap(activity: Activity, text: String) = AppRun.tap(activity.window.decorView, text)
}
