package footprint

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.footprint.FootPrintFragment
import app.ui.util.ModuleHelper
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
 * Job 70, carbon footprint: MENU -> efficiency -> green footprint, switched to its list (the map is not
 * drawn here, and the phone's location waits on Play services' settings check, which does not answer
 * here); an empty search is refused with the app's message, a search lists the stand-in's locations
 * (SearchMyFootPrint) and a narrower one fewer; a row opens its detail, whose Directions open the maps app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FootprintTest {

    @Test
    fun searchListsLocationsAndADetailGivesDirections() {
        val efficiency = AppRun.efficiency(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(efficiency.window.decorView, ModuleHelper.getModuleTitle("FOOTPRINT"))
        val screen = AppRun.open(AppRun.settle(efficiency)!!) as FragmentActivity
        AppRun.work()
        val footprint = screen.supportFragmentManager.fragments.filterIsInstance<FootPrintFragment>().single()
        screen.findViewById<ViewGroup>(R.id.llRightIcon).getChildAt(0).performClick()
        AppRun.work()
        val search = footprint.binding.layOutageSearch
        val go = search.getCorrelationId() as View
        go.performClick()
        AppRun.work()
        val refused = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(refused).toString(), LabelHelper.getResourceLabel(R.string.ML_Outages_ErrMsg_EnterCityZip) in AppRun.texts(refused))
        AppRun.tap(refused, "OK")

        search.payload.setText("Northfield")
        go.performClick()
        AppRun.work()
        val rows = screen.findViewById<RecyclerView>(R.id.rcvFootPrintList)
        println(AppRun.texts(screen.window.decorView))
        AppRun.draw(screen, "footprint-list.png")
        assertTrue(AppRun.texts(rows).toString(), AppRun.texts(rows).containsAll(listOf("Northfield Recycling Yard", "Lake View Charging Point")))
        search.payload.setText("Mill Road")
        go.performClick()
        AppRun.work()
        assertEquals(AppRun.texts(rows).toString(), 1, rows.adapter!!.itemCount)

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.work()
        val detail = AppRun.open(shadowOf(screen.application).nextStartedActivity)
        AppRun.work()
        val shown = AppRun.texts(detail.window.decorView)
        println(shown)
        AppRun.draw(detail, "footprint-detail.png")
        assertTrue(shown.toString(), shown.containsAll(listOf("Northfield Recycling Yard", "Recycling center", "Call", "2652001100")))
        // The phone's maps app, which the directions' intent resolves to.
        val maps = ComponentName("com.maps.example", "com.maps.example.Maps")
        shadowOf(detail.packageManager).addActivityIfNotPresent(maps)
        shadowOf(detail.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        AppRun.tap(detail.window.decorView, "Directions")
        val directions = shadowOf(detail.application).nextStartedActivity
        assertEquals("http://maps.google.com/maps?daddr=22.31,73.19", directions.dataString)
    }
}
