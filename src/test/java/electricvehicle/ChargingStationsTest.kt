package electricvehicle

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 72, charging stations: ELECTRIC_VEHICLE (opened as UiHelper.openModule does) -> the
 * "Charging stations" tab; the list view; a city searched (SearchChargingStation) lists the
 * stand-in's stations there, nearest first; the connector filter (Level 1) narrows them; a row opens its detail, whose Directions fire the maps
 * intent. The map itself is not drawn here.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChargingStationsTest {

    @Test
    fun stationsSearchedListedAndDirected() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("nisha@mail.example", "Nisha@1234")
        val ev = AppRun.openModule(dashboard, "ELECTRIC_VEHICLE") as FragmentActivity
        val tabs = ev.findViewById<TabLayout>(R.id.tlEV)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Charging stations" }.view.performClick()
        AppRun.work()
        val stations = all(ev).filterIsInstance<ChargingStationsFragment>().single()
        stations.binding!!.iconViewType.performClick()
        AppRun.work()

        // An empty search is refused with the app's own message, and nothing is sent.
        ev.findViewById<android.view.View>(R.id.iconSearch).performClick()
        AppRun.work()
        val refused = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(refused.toString(), "Please enter a valid city or zip code." in refused)
        ShadowDialog.getLatestDialog().dismiss()

        ev.findViewById<EditText>(R.id.edtSearch).setText("Vadodara")
        ev.findViewById<android.view.View>(R.id.iconSearch).performClick()
        AppRun.work()
        val list = AppRun.texts(ev.window.decorView)
        println("Stations: $list")
        AppRun.draw(ev, "charging-stations.png")
        val names = listOf("Alkapuri EV Hub", "Sayajigunj Charging Point", "Manjalpur Fast Charge")
        assertEquals(names, list.filter { it in names + "Anand Highway Plaza" })

        stations.binding!!.iconFilterType.performClick()
        AppRun.work()
        val filter = all(ev).filterIsInstance<ChargingFilterDialog>().single().dialog!!.window!!.decorView
        println("Filter: ${AppRun.texts(filter)}")
        filter.findViewById<android.view.View>(R.id.rbLevel1).performClick()
        AppRun.tap(filter, "Apply")
        val level1 = AppRun.texts(ev.window.decorView)
        println("Level 1 stations: $level1")
        assertEquals(listOf("Sayajigunj Charging Point"), level1.filter { it in names })
        stations.binding!!.iconFilterType.performClick()
        AppRun.work()
        val again = all(ev).filterIsInstance<ChargingFilterDialog>().single().dialog!!.window!!.decorView
        again.findViewById<android.view.View>(R.id.rbAll).performClick()
        AppRun.tap(again, "Apply")

        // A tap on the first row opens its detail, with a row for each connector kind; Directions fire the maps intent.
        ev.findViewById<RecyclerView>(R.id.rcvChargingStation).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.work()
        val detail = AppRun.texts(ev.window.decorView)
        println("Station detail: $detail")
        AppRun.draw(ev, "charging-station-detail.png")
        assertTrue(detail.toString(), detail.containsAll(listOf("Alkapuri EV Hub", "12 RC Dutt Road, Vadodara, GJ, 390007", "J1772", "Level 2", "4", "CCS", "Get directions")))
        val maps = ComponentName("com.maps.example", "com.maps.example.Maps")
        shadowOf(ev.packageManager).addActivityIfNotPresent(maps)
        shadowOf(ev.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        AppRun.tap(ev.window.decorView, "Get directions")
        assertEquals("http://maps.google.com/maps?daddr=22.3106,73.1685", shadowOf(ev).nextStartedActivity.dataString)
    }
}
