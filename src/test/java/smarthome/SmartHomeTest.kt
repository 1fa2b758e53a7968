package smarthome

import androidx.fragment.app.FragmentActivity
import app.smarthome.DeviceSelectionFragment
import app.ui.util.UiHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppRun

/**
 * Job 73, smart home: SMART_HOME (opened as UiHelper.openModule does; no menu row or tab of this
 * version names it) lists asha's thermostats linked to her account (GetSmartDevices matched with
 * CheckUserThermostatInDb); "Add new device" opens DeviceSelectionFragment with the device types.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmartHomeTest {

    @Test
    fun linkedThermostatsListedAndDeviceTypesOffered() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        UiHelper.openModule(dashboard, "SMART_HOME", null)
        val home = AppRun.open(shadowOf(dashboard).nextStartedActivity) as FragmentActivity
        AppRun.work()
        val texts = AppRun.texts(home.window.decorView)
        println("Smart home: $texts")
        AppRun.draw(home, "smart-home.png")
        assertTrue(texts.toString(), texts.containsAll(listOf("Honeywell", "Ecobee", "Add new device")))

        AppRun.tap(home.window.decorView, "Add new device")
        val picker = home.supportFragmentManager.fragments.filterIsInstance<DeviceSelectionFragment>().single()
        val offered = AppRun.texts(picker.dialog!!.window!!.decorView)
        println("Devices offered: $offered")
        assertTrue(offered.toString(), offered.containsAll(listOf("Select Your Device", "Honeywell", "Ecobee", "Next")))
    }
}
