/*
 * Drives one guest flow in order: the module key resolves to an intent, the activity opens from
 * it, and each AppRun.work() call lets pending work finish before texts are read. The list is
 * checked first, then the detail that the second row's link adds to the fragment manager.
 */
package guest

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.demandresponse.DemandResponseDetailsFragment
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.view.DRActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppRun

/**
 * Job 67, demand response before login: the guest grid's demand response opens DRActivity, whose
 * screen lists the programs in the stand-in's label texts; a program's "Learn more" opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuestDemandResponseTest {

    @Test
    fun guestSeesProgramsAndOneDetail() {
        val intent = AppRun.guestModule("DEMAND_RESPONSE_PRELOGIN")
        // Checks the routing before opening, so a wrong target fails here rather than later.
        assertEquals(DRActivity::class.java.name, intent.component?.className)

        val dr = AppRun.open(intent) as FragmentActivity
        AppRun.work()
        val texts = AppRun.texts(dr.window.decorView)
        AppRun.draw(dr, "dr-programs.png")
        println(texts)
        assertTrue(texts.toString(), texts.containsAll(listOf("Programs and products", "Connect your smart thermostat",
            "Save money", "Help the environment", "Google Nest", "Learn more")))

        val programs = dr.findViewById<RecyclerView>(R.id.rcvLogin)
        // Position 1 is the second row; the view holder is null unless at least two rows are laid
        // out, and the !! then fails.
        programs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.tvReadMore).performClick()
        AppRun.work()
        // last() takes the newest fragment, so the detail must be the latest one added.
        val detail = dr.supportFragmentManager.fragments.last()
        assertTrue("$detail", detail is DemandResponseDetailsFragment)
        val shown = AppRun.texts(detail.requireView())
        AppRun.draw(dr, "dr-detail.png")
        println(shown)
        // Exact list equality: the detail view must show only these two texts, in this order.
        assertEquals(listOf("Connect your smart thermostat", "Link your smart thermostat so it can take part in events."), shown)
    }
}
