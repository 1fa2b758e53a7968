/*
 * Walks a guest from the payment location list to one location's detail and on to directions. It
 * waits for the container fragment to load locations, switches it to its list, narrows the list by
 * zip code, opens the first remaining row in a new activity and checks that Directions starts a
 * maps view intent. The list is measured and laid out by hand before each read, since RecyclerView
 * adds its rows only during layout.
 */
package paymentlocation

import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import http.ViewBindingHolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import payment.location.PaymentLocationContainerFragment
import payment.location.PaymentLocationDetailFragment
import start.AppRun

/**
 * Job 28, payment locations: the guest opens payment locations, the list shows the stand-in's
 * locations open before sign-in, a search by zip code narrows it, a tap opens the detail with its address and hours, and
 * directions open a maps intent to the location.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentLocationTest {

    @Test
    fun guestListsLocationsAndOpensDetail() {
        val billing = AppRun.open(AppRun.guestModule("BILLING_PAYMENT_LOCATION")) as FragmentActivity

        val container = billing.supportFragmentManager.fragments.filterIsInstance<PaymentLocationContainerFragment>().single()
        // Polls at most 60 times, 250 ms apart, running queued main-thread work each time until
        // paymentLocations is set; running out of tries does not fail the test here.
        repeat(60) { if (container.paymentLocations == null) { ShadowLooper.idleMainLooper(); Thread.sleep(250) } }
        (container.binding.e as View).performClick()
        ShadowLooper.idleMainLooper()
        val list = container.listFragment!!.binding.recyclerView
        // A 1080 by 1920 layout gives the rows room; without it the list has no children to read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val shown = AppRun.texts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Race Course Cash Counter", "Anand Sub Division Office")))
        assertTrue(shown.toString(), "Staff Colony Counter" !in shown)

        // A search by zip code keeps only the locations there.
        val search = (container.binding.f as ViewBindingHolder).edtSearch
        search.setText("388001")
        // The filter runs on the keyboard's search action, not on each change of text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ShadowLooper.idleMainLooper()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val found = AppRun.texts(list)
        assertTrue(found.toString(), "Anand Sub Division Office" in found && "Race Course Cash Counter" !in found)
        // Hiding the keyboard for the search leaves no loading dialog over the list.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        // The detail opens in a separate activity, and its intent carries the module id checked
        // next.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detailIntent = AppRun.settle(billing)!!
        assertEquals("PAYMENT_LOCATION_DETAIL", detailIntent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
        val detailHost = AppRun.open(detailIntent) as FragmentActivity
        ShadowLooper.idleMainLooper()
        val detail = detailHost.supportFragmentManager.fragments.filterIsInstance<PaymentLocationDetailFragment>().single()
        val texts = AppRun.texts(detail.requireView())
        assertTrue(texts.toString(), texts.any { it.contains("Station Road") })
        assertTrue(texts.toString(), texts.any { it.contains("9:30 AM - 4:30 PM") })

        val maps = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://maps.google.com/maps?daddr=22.5645,72.9289"))
        // Robolectric resolves no activity for an intent unless one is registered, so this exact
        // maps intent is given a resolver before Directions is tapped.
        shadowOf(billing.packageManager).addResolveInfoForIntent(maps, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "maps"; name = "Maps" }
        })
        detail.requireView().findViewById<View>(R.id.btnDirections).performClick()
        // nextStartedActivity gives the intent the tap started, whose data must carry the same
        // coordinates.
        val directions = shadowOf(billing.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("http://maps.google.com/maps?daddr=22.5645,72.9289", directions.dataString)
    }
}
