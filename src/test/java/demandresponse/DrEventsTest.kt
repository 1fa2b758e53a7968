/*
 * Drives the demand-response screen inside AppRun.withOwnServer. It opens the screen from the
 * efficiency menu and dismisses the congratulation dialog held by the event list. It then turns
 * the opt-in switches on and off and checks that the opt-in holds while the cancelled opt-outs
 * change nothing. After that it opens a previous event's detail. Last, it rebuilds the screen from
 * saved state to check that the dialog comes back with the same text.
 */
package demandresponse

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.demandresponse.DemandResponseEventFragment
import app.demandresponse.DrEventListFragment
import app.ui.util.ModuleHelper
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMSwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun
import java.io.File

/**
 * Job 66, demand-response events: MENU -> efficiency -> demand response lists the account's events
 * from the stand-in under the Upcoming, Active and Previous tabs; opting in is kept by the stand-in,
 * a cancelled opt-out changes nothing, and a previous event opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrEventsTest {

    @Test
    fun listsOptsInAndShowsAnEvent() = AppRun.withOwnServer {
        val efficiency = AppRun.efficiency(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(efficiency.window.decorView, ModuleHelper.getModuleTitle("DEMAND_RESPONSE"))
        // settle gives a nullable Intent from the efficiency screen, and the !! fails the test at
        // once if it is null. The cast is needed because the event list is read from the support
        // fragment manager.
        val dr = AppRun.open(AppRun.settle(efficiency)!!) as FragmentActivity
        AppRun.work()
        // single() fails on zero or several event lists, so every later lookup goes through this
        // one fragment.
        val list = dr.supportFragmentManager.fragments.filterIsInstance<DrEventListFragment>().single()
        // The dialog is a child fragment of the list, found by its tag. The !! fails the test if
        // it is absent when the screen opens.
        val congratulation = list.childFragmentManager.findFragmentByTag("DRCongratulationDialog")!!
        println(AppRun.texts(congratulation.requireView()))
        draw(congratulation.requireView(), "dr-congratulation.png")
        congratulation.requireView().findViewById<android.view.View>(R.id.doneBtn).performClick()
        AppRun.work()
        val rows = dr.findViewById<RecyclerView>(R.id.rcvDREvents)
        println(AppRun.texts(dr.window.decorView))
        draw(dr.window.decorView, "dr-upcoming.png")
        assertTrue(AppRun.texts(rows).toString(), AppRun.texts(rows).containsAll(listOf("Summer peak saver", "Smart thermostat rewards", "July 14, 2027")))

        // The switch is looked up again on every call because the holder at a position can be
        // rebound after AppRun.work(). The !! fails if that row is not laid out.
        fun switch(position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<SCMSwitchButton>(R.id.switchButton)
        // Row 0 starts opted out and row 1 opted in, so the taps below try one opt-in and two
        // opt-outs.
        assertEquals(listOf(false, true), listOf(switch(0).isChecked, switch(1).isChecked))
        switch(0).isChecked = true
        AppRun.work()
        // Opted in, the same row turned off again asks first; cancelled, nothing is sent.
        switch(0).isChecked = false
        AppRun.work()
        val ask = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(ask.toString(), LabelHelper.getResourceLabel(R.string.ML_DemandResponse_Dialog_OptOut) in ask)
        // Cancelling leaves row 0 opted in, and row 1 is cancelled the same way just below.
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Cancel")
        switch(1).isChecked = false
        AppRun.work()
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Cancel")

        val tabs = dr.findViewById<TabLayout>(R.id.tlDREvents)
        // Tab 1 shows the active events in the same rcvDREvents list, whose rows follow the
        // selected tab.
        tabs.getTabAt(1)!!.select()
        AppRun.work()
        assertTrue(AppRun.texts(rows).toString(), AppRun.texts(rows).contains("Thermostat +3 degrees"))
        // Going back to tab 0 rebinds the upcoming rows, so the switches read next show the states
        // the screen loads rather than the taps alone.
        tabs.getTabAt(0)!!.select()
        AppRun.work()
        assertEquals("the stand-in keeps the opt-in; the cancelled opt-out changed nothing",
            listOf(true, true), listOf(switch(0).isChecked, switch(1).isChecked))

        tabs.getTabAt(2)!!.select()
        AppRun.work()
        // Previous events use their own list, listPast, which must hold exactly two rows.
        val past = dr.findViewById<RecyclerView>(R.id.listPast)
        println(AppRun.texts(past))
        draw(dr.window.decorView, "dr-previous.png")
        assertEquals(2, past.adapter!!.itemCount)
        past.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.work()
        // The detail is expected to be the fragment added last, on top of the list.
        val detail = dr.supportFragmentManager.fragments.last()
        assertTrue("$detail", detail is DemandResponseEventFragment)
        val shown = AppRun.texts(detail.requireView())
        println(shown)
        draw(dr.window.decorView, "dr-event-detail.png")
        assertTrue(shown.toString(), shown.containsAll(listOf("Summer peak saver", "August 02, 2026", "Total events: 2")))

        // Turned while the congratulation shows, the screen brings it back with the same text.
        val open = Robolectric.buildActivity(dr.javaClass, dr.intent).setup().get().also { AppRun.work() }
        fun congratulation(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<DrEventListFragment>()
            .mapNotNull { it.childFragmentManager.findFragmentByTag("DRCongratulationDialog") }.first()
        // The state is saved from a fresh screen and handed to a second screen's setup, as happens
        // when the screen is turned. The dialog must therefore be restored from that state.
        val state = android.os.Bundle().also { android.app.Instrumentation().callActivityOnSaveInstanceState(open, it) }
        val turned = Robolectric.buildActivity(dr.javaClass, dr.intent).setup(state).get()
        assertEquals(AppRun.texts(congratulation(open).requireView()), AppRun.texts(congratulation(turned).requireView()))
    }

    /**
     * Renders a view into an ARGB bitmap and writes it as a PNG under the given name. Width and
     * height are raised to at least 1 because createBitmap rejects a zero size, which a view that
     * has not been laid out reports.
     */
    private fun draw(root: android.view.View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
