package guest

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.PrePayBillStepOneFragment
import app.clicks.ServiceOptionFragment
import app.demandresponse.DemandResponseFragment
import app.demandresponse.WaysToSaveFragment
import app.login.LoginBottomListAdapter
import app.module.NotificationType
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.login.view.LoginGuestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import payment.location.PaymentLocationContainerFragment
import start.AppRun

/**
 * Job 9, continue without login: "Continue as guest" on the login screen opens the guest screen,
 * whose grid holds the pre-login modules the stand-in's features enable; a tap opens the module,
 * and each of the five opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
class GuestModulesTest {

    @Test
    fun guestOpensEachModule() {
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
        assertOpens(next!!, PaymentLocationContainerFragment::class.java)

        val screens = linkedMapOf("PAY_BILL_PRELOGIN" to PrePayBillStepOneFragment::class.java,
            "EFFICIENCY" to WaysToSaveFragment::class.java, "DEMAND_RESPONSE_PRELOGIN" to DemandResponseFragment::class.java,
            "SERVICES" to ServiceOptionFragment::class.java)
        for ((key, screen) in screens) {
            grid.findViewHolderForAdapterPosition(keys.indexOf(key))!!.itemView.performClick()
            assertOpens(AppRun.settle(guest)!!, screen)
        }
    }

    /** Opens the module's activity as Android would; its screen is among the fragments it shows. */
    private fun assertOpens(intent: Intent, screen: Class<out Fragment>) {
        val module = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent)
        // The ways to save's cards stop at their image address, encrypted with the hidden SecureConstant key,
        // whether their answer comes while the screen opens or after.
        runCatching { module.setup(); AppRun.work() }.exceptionOrNull()?.let { if ("SecretKeys" !in it.stackTraceToString() || screen != WaysToSaveFragment::class.java) throw it }
        val shown = shownIn(module.get().supportFragmentManager).map { it.javaClass }
        assertTrue("$screen in $shown", screen in shown)
    }

    private fun shownIn(fragments: FragmentManager): List<Fragment> =
        fragments.fragments.flatMap { listOf(it) + shownIn(it.childFragmentManager) }

    private fun tapLink(view: TextView) =
        (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).single().onClick(view)
}
