package demandresponse

import app.demandresponse.DialogFlagIds
import app.ui.util.ModuleHelper
import com.pelnelio.scm.module.efficiency.view.EfficiencyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.AppRun

/**
 * Job 69, my applications: MENU -> efficiency -> my applications loads asha's applications from the
 * stand-in; each cell builds its image address with the hidden SecureConstant key before it wires its
 * buttons, and the native library that holds the key does not load here, so the cells stop there.
 */
@RunWith(RobolectricTestRunner::class)
class MyApplicationsTest {

    @Test
    fun loadsTheApplicationsAndStopsAtTheImageKey() {
        val efficiency = AppRun.efficiency(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(efficiency.window.decorView, ModuleHelper.getModuleTitle("EFFICIENCY_MY_APPLICATION"))
        val mine = Robolectric.buildActivity(EfficiencyActivity::class.java, AppRun.settle(efficiency)!!)
        val stop = runCatching { mine.setup(); AppRun.work() }.exceptionOrNull()
        val list = mine.get().supportFragmentManager.fragments.filterIsInstance<DialogFlagIds>().single()
        assertEquals(listOf("Smart thermostat rebate", "Home energy audit"), list.applicationList.map { it.topic })
        assertTrue("$stop", generateSequence(stop) { it.cause }.any { it is UnsatisfiedLinkError })
    }
}
