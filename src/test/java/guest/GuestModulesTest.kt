package guest

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.LoginBottomListAdapter
import app.module.NotificationType
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.login.view.LoginGuestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import start.AppRun

/**
 * Job 9, continue without login: "Continue as guest" on the login screen opens the guest screen,
 * whose grid holds the pre-login modules the stand-in's features enable; a tap opens the module.
 */
@RunWith(RobolectricTestRunner::class)
class GuestModulesTest {

    @Test
    fun guestOpensPaymentLocations() {
        val login = AppRun.openLogin()
        tapLink(login.binding.content.login.tvContinueAsGuest)
        val intent = AppRun.settle(login)
        assertEquals(LoginGuestActivity::class.java.name, intent?.component?.className)

        val guest = AppRun.open(intent!!)
        ShadowLooper.idleMainLooper()
        val grid = guest.findViewById<RecyclerView>(R.id.rcvBottomList)
        val keys = (grid.adapter as LoginBottomListAdapter).items!!.map { (it as NotificationType).key }
        assertEquals(listOf("PAY_BILL_PRELOGIN", "EFFICIENCY", "DEMAND_RESPONSE_PRELOGIN",
            "BILLING_PAYMENT_LOCATION", "SERVICES"), keys)
        assertTrue(AppRun.texts(grid).contains("Payment locations"))

        grid.findViewHolderForAdapterPosition(keys.indexOf("BILLING_PAYMENT_LOCATION"))!!.itemView.performClick()
        val next = AppRun.settle(guest)
        assertEquals(BillingActivity::class.java.name, next?.component?.className)
        assertEquals("BILLING_PAYMENT_LOCATION", next?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
    }

    private fun tapLink(view: TextView) =
        (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).single().onClick(view)
}
