package electricvehicle

import android.app.Activity
import android.os.Parcel
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.chooser.OptionData
import app.ui.util.UiHelper
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 71, electric vehicles: the dashboard opens ELECTRIC_VEHICLE (UiHelper.openModule, as the menu's
 * row does); nisha has no vehicle (GetElectricVehicle) and sees the empty state with Add; picked
 * vehicles are kept by AddUpdateElectricVehicle, whose message the app shows. A vehicle's card and
 * the picker's rows stop at their image address, encrypted with the hidden SecureConstant key. Its
 * Charging stations button opens the charging-stations tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ElectricVehicleTest {

    @Test
    fun emptyListAndPickedVehiclesKept() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("nisha@mail.example", "Nisha@1234")
        val ev = AppRun.openModule(dashboard, "ELECTRIC_VEHICLE") as FragmentActivity
        val texts = AppRun.texts(ev.window.decorView)
        println("EV empty: $texts")
        AppRun.draw(ev, "ev-empty.png")
        assertTrue(texts.toString(), texts.containsAll(listOf("ELECTRIC VEHICLE", "Add")))

        // The picker's rows (and each vehicle's card) draw an image whose address the app encrypts with the
        // hidden SecureConstant key, so the rows stop there; its Submit hands the picked ids on as here.
        val list = all(ev).filterIsInstance<ElectricVehicleFragment>().single()
        list.viewModel.updateSelectedEvs("1,3")
        AppRun.work()
        val saved = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        println("EV saved: $saved")
        assertTrue(saved.toString(), "Your vehicles have been updated." in saved)
        ShadowDialog.getLatestDialog().dismiss()

        // Its Charging stations button opens the screen's charging-stations tab.
        list.requireView().findViewById<View>(R.id.btnViewChargingStations).performClick()
        AppRun.work()
        assertEquals(1, all(ev).filterIsInstance<ChargingStationsFragment>().size)
        val tabs = ev.findViewById<TabLayout>(R.id.tlEV)
        assertEquals("Charging stations", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    /** A picker row written to a parcel, as the picker's arguments are saved, reads back field for field. */
    @Test
    fun aPickerVehicleReadsBackFromAParcel() {
        val parcel = Parcel.obtain()
        OptionData("3", "Hatchback", "ev3.png", true).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = OptionData.CREATOR.createFromParcel(parcel)!!
        assertEquals(OptionData::class.java, read.javaClass)
        assertEquals(listOf("3", "Hatchback", "ev3.png", true), listOf(read.optionId, read.title, read.subtitle, read.isDefault))
    }
}

/** The fragments of [activity], with their children, as the screens of jobs 71 and 72 nest them. */
internal fun all(activity: FragmentActivity): List<Fragment> {
    fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
    return activity.supportFragmentManager.fragments.flatMap { walk(it) }
}
