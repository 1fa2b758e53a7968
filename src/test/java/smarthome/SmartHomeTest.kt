package smarthome

import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.smarthome.DeviceSelectionFragment
import app.smarthome.SelectThermostatFragment
import app.smarthome.SmartHomeFragment
import app.smarthome.ThermostatFragment
import app.ui.util.UiHelper
import com.pelnelio.scm.application.widget.SCMArcView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import start.AppRun

/**
 * Job 73, smart home: SMART_HOME (opened as UiHelper.openModule does; no menu row or tab of this
 * version names it) lists asha's thermostats linked to her account (GetSmartDevices matched with
 * CheckUserThermostatInDb); "Add new device" opens DeviceSelectionFragment with the device types;
 * a type chosen -> Next opens its connection steps: ecobee's with a PIN from RequestPinMob, Honeywell's
 * with the link to its sign-in page (GetThermostatURL), which is not rebuilt here.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmartHomeTest {

    @Test
    fun linkedThermostatsListedAndDeviceTypesOffered() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val home = smartHome(dashboard)
        val texts = AppRun.texts(home.window.decorView)
        println("Smart home: $texts")
        AppRun.draw(home, "smart-home.png")
        assertTrue(texts.toString(), texts.containsAll(listOf("Honeywell", "Ecobee", "Add new device")))
        // Reloaded (as Retry does), the list keeps one spacing between its rows.
        val list = home.supportFragmentManager.fragments.filterIsInstance<SmartHomeFragment>().single()
        list.handleRequest("GET_DEVICES")
        AppRun.work()
        assertEquals(1, (list.binding!!.filterGroup as androidx.recyclerview.widget.RecyclerView).itemDecorationCount)

        AppRun.tap(home.window.decorView, "Add new device")
        val picker = home.supportFragmentManager.fragments.filterIsInstance<DeviceSelectionFragment>().single()
        val offered = AppRun.texts(picker.dialog!!.window!!.decorView)
        println("Devices offered: $offered")
        assertTrue(offered.toString(), offered.containsAll(listOf("Select Your Device", "Honeywell", "Ecobee", "Next")))

        // Ecobee -> Next: its steps (GetThermostatURL), with the PIN that the stand-in hands out (RequestPinMob).
        AppRun.tap(picker.dialog!!.window!!.decorView, "Ecobee")
        AppRun.tap(picker.dialog!!.window!!.decorView, "Next")
        val ecobee = home.supportFragmentManager.fragments.filterIsInstance<SelectThermostatFragment>().single()
        val steps = AppRun.texts(ecobee.requireView())
        println("Ecobee steps: $steps")
        AppRun.draw(home, "smart-home-ecobee.png")
        assertTrue(steps.toString(), steps.any { Regex("^4\\. Enter the key .[A-Z]{4}. in your thermostat app").containsMatchIn(it) })

        // Cancel leaves the smart home; Honeywell -> Next: its sign-in steps and the sign-in page's link (not rebuilt here).
        AppRun.tap(ecobee.requireView(), "Cancel")
        assertTrue(home.isFinishing)
        val again = smartHome(dashboard)
        AppRun.tap(again.window.decorView, "Add new device")
        val picker2 = again.supportFragmentManager.fragments.filterIsInstance<DeviceSelectionFragment>().single()
        AppRun.tap(picker2.dialog!!.window!!.decorView, "Honeywell")
        AppRun.tap(picker2.dialog!!.window!!.decorView, "Next")
        val honeywell = again.supportFragmentManager.fragments.filterIsInstance<SelectThermostatFragment>().single()
        val signIn = AppRun.texts(honeywell.requireView())
        println("Honeywell steps: $signIn")
        assertTrue(signIn.toString(), "1. Sign in to your Honeywell account." in signIn)
        assertEquals("https://portal.honeywell.example/oauth2/authorize", honeywell.binding!!.tvLearnMore.urls.single().url)
        // Next with no token: the token field's rule refuses it, and the steps stay.
        AppRun.tap(honeywell.requireView(), "Next")
        assertTrue(AppRun.texts(honeywell.requireView()).toString(), "Please enter the authorization token." in AppRun.texts(honeywell.requireView()))
        assertFalse(again.isFinishing)
    }

    @Test
    fun linkedThermostatStateShown() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val home = smartHome(dashboard)
        // Her linked Honeywell: its state through her saved token (GetExistingToken, GetHoneyWellRefreshToken, GetAllLocations).
        AppRun.tap(home.window.decorView, "Honeywell")
        AppRun.work()
        val thermostat = home.supportFragmentManager.fragments.filterIsInstance<ThermostatFragment>().single()
        val shown = AppRun.texts(thermostat.requireView())
        println("Thermostat: $shown")
        assertTrue(shown.toString(), shown.containsAll(listOf("Living room", "58F", "Cool", "Heat", "Set")))
        // The arc runs up to her set point and hands it to the screen as it is drawn.
        settleArc(home, "smart-home-thermostat.png")
        assertEquals("68", "${thermostat.thermostatState!!.setpoint}")

        // Cool, then a press on the ring's upper right (74F), then Set: SetThermostat keeps them.
        AppRun.tap(thermostat.requireView(), "Cool")
        settleArc(home, "smart-home-thermostat-cool.png")
        assertEquals("76", "${thermostat.thermostatState!!.setpoint}")
        val arc = thermostat.binding!!.arcView
        // Cool's limits under the arc are the cooling ones (50 to 99; heating's maximum is 90).
        val maxLabel = SCMArcView::class.java.getDeclaredField("bottomRightText").apply { isAccessible = true }
        assertEquals("Max: 99", maxLabel.get(arc))
        val r = 0.9 * minOf(arc.width - arc.paddingLeft - arc.paddingRight, arc.height - arc.paddingTop - arc.paddingBottom) / 2
        val x = ((arc.width - arc.paddingLeft - arc.paddingRight) / 2 + arc.paddingLeft + r * 0.7071).toFloat()
        val y = ((arc.height - arc.paddingTop - arc.paddingBottom) / 2 + arc.paddingTop - r * 0.7071).toFloat()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        settleArc(home, "smart-home-thermostat-74.png")
        assertEquals("74", "${thermostat.thermostatState!!.setpoint}")
        AppRun.tap(thermostat.requireView(), "Set")
        val answer = ShadowDialog.getLatestDialog().window!!.decorView
        println("Set: ${AppRun.texts(answer)}")
        assertTrue(AppRun.texts(answer).toString(), "Your thermostat has been updated." in AppRun.texts(answer))
        AppRun.tap(answer, AppRun.texts(answer).last())

        // Opened again: Cool at 74F, from the stand-in.
        home.finish()
        val again = smartHome(dashboard)
        AppRun.tap(again.window.decorView, "Honeywell")
        AppRun.work()
        val reopened = again.supportFragmentManager.fragments.filterIsInstance<ThermostatFragment>().single()
        settleArc(again, "smart-home-thermostat-again.png")
        assertTrue(reopened.thermostatState!!.coolSelected)
        assertEquals("74", "${reopened.thermostatState!!.setpoint}")
        // Cool's Set kept the cooling set point only: Heat still shows 68.
        AppRun.tap(reopened.requireView(), "Heat")
        settleArc(again, "smart-home-thermostat-heat.png")
        assertEquals("68", "${reopened.thermostatState!!.setpoint}")

        // Cool chosen, then power off and Set: the stand-in keeps Off, and the screen opens off.
        AppRun.tap(reopened.requireView(), "Cool")
        reopened.binding!!.icPowerOnOff.performClick()
        AppRun.tap(reopened.requireView(), "Set")
        val off = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.tap(off, AppRun.texts(off).last())
        again.finish()
        val third = smartHome(dashboard)
        AppRun.tap(third.window.decorView, "Honeywell")
        AppRun.work()
        assertFalse(third.supportFragmentManager.fragments.filterIsInstance<ThermostatFragment>().single().thermostatState!!.active)
    }

    /** Lets the arc's animation run to its end, then draws the screen (the arc reports its value as it draws). */
    private fun settleArc(activity: android.app.Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppRun.draw(activity, name)
    }

    private fun smartHome(dashboard: android.app.Activity): FragmentActivity {
        return AppRun.openModule(dashboard, "SMART_HOME") as FragmentActivity
    }
}
