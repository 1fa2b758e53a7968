package guestuser

import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.guest_user.view.GuestUserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppRun

/**
 * Job 53, guest users: nisha, an account manager (role 3, to whom the app's rule offers the
 * guest-user row), opens MENU -> My Account -> guest users, which lists the two guests she has
 * invited, from the stand-in server (-Dscm.server).
 */
@RunWith(RobolectricTestRunner::class)
class GuestUsersTest {

    @Test
    fun nishaSeesHerGuests() {
        val account = AppRun.myAccount(AppRun.dashboard("nisha@mail.example", "Nisha@1234"))
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("GUEST_USER"))
        val guests = AppRun.open(AppRun.settle(account, 20)!!)
        assertEquals(GuestUserActivity::class.java, guests.javaClass)
        AppRun.work()
        // As a person scrolls, one guest's card at a time.
        for ((position, guest) in listOf("dev@mail.example", "lata@mail.example").withIndex()) {
            guests.findViewById<RecyclerView>(R.id.rcvGuestUser).scrollToPosition(position)
            AppRun.work()
            assertTrue(AppRun.texts(guests.window.decorView).toString(), guest in AppRun.texts(guests.window.decorView))
        }
    }
}
