package efficiency

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.demandresponse.AboutMyHomeFragment
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.SurveyQuestionFragment
import app.demandresponse.WaysToSaveFragment
import app.ui.util.ModuleHelper
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Jobs 59-65, the efficiency hub and its screens: MENU -> Efficiency shows the cards that the stand-in's
 * features enable; each card opens its screen, which loads the signed-in account's data from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EfficiencyTest {

    private val cards = listOf("WAYS_TO_SAVE", "ANNUAL_GOAL", "DEMAND_RESPONSE", "EFFICIENCY_MY_APPLICATION",
        "MY_HOME_REPORT", "EFFICIENCY_RANK", "ABOUT_MY_HOME")

    private fun hub(): Activity {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("EFFICIENCY"))
        return AppRun.open(AppRun.settle(dashboard)!!).also { AppRun.work() }
    }

    /** Taps the hub's card of [key] and opens the screen that it starts. */
    private fun card(hub: Activity, key: String): FragmentActivity {
        AppRun.tap(hub.window.decorView, ModuleHelper.getModuleTitle(key))
        val intent = AppRun.settle(hub)!!
        assertEquals(key, intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
        return AppRun.open(intent) as FragmentActivity
    }

    /** The hidden key's class fails to load (its native library is not here) as [where] builds an image address. */
    private fun stopsAtTheKey(stop: Throwable?, where: String) =
        stop != null && stop.stackTraceToString().let { "SecretKeys" in it && "buildSecureImageUrl" in it && where in it }

    private inline fun <reified T : Fragment> FragmentActivity.shown(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun hubShowsTheEnabledCardsAndEachOpensItsModule() = AppRun.withOwnServer {
        val hub = hub()
        val texts = AppRun.texts(hub.window.decorView)
        println("hub: $texts")
        AppRun.draw(hub, "efficiency-hub.png")
        assertEquals(cards.map { ModuleHelper.getModuleTitle(it) }, texts.filter { it in cards.map { k -> ModuleHelper.getModuleTitle(k) } })
        for (key in cards) {
            AppRun.tap(hub.window.decorView, ModuleHelper.getModuleTitle(key))
            assertEquals(key, AppRun.settle(hub)!!.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
        }
    }

    /**
     * Job 60: the rebates of her account's type (not the commercial one) and, on the Programs tab, the programs
     * (the one she is enrolled in marked), from the stand-in; each card then draws its image, whose address the
     * app encrypts with the hidden SecureConstant key (native library, not loaded here), and the list stops there.
     */
    @Test
    fun waysToSaveLoadsTheAccountTypesProgramsUpToTheImageKey() = AppRun.withOwnServer {
        val hub = hub()
        AppRun.tap(hub.window.decorView, ModuleHelper.getModuleTitle("WAYS_TO_SAVE"))
        val intent = AppRun.settle(hub)!!
        val opening = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        val first = runCatching { opening.setup(); AppRun.work() }.exceptionOrNull()
        val screen = opening.get() as FragmentActivity
        val ways = screen.shown<WaysToSaveFragment>()
        val tabs = screen.findViewById<TabLayout>(R.id.tlWaysToSaveList)
        assertEquals(listOf("Rebates", "Programs", "Saving tips", "Educational tips"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("LED lighting rebate", "Heat pump water heater rebate"), ways.waysToSave.map { it.title })
        assertTrue("$first", stopsAtTheKey(first, "WaysToSaveAdapter2"))

        val second = runCatching { tabs.getTabAt(1)!!.select(); AppRun.work() }.exceptionOrNull()
        println("programs: ${ways.waysToSave.map { "${it.title} ${it.programStatus}" }} $second")
        assertEquals(listOf("Home energy audit program" to "1", "Peak time savings program" to "0"), ways.waysToSave.map { it.title to it.programStatus })
    }

    /**
     * Job 62: the yearly goal against the savings of the tips she added to it (GoalVsSavingFragment in the same
     * list); the Tips in your goal tab lists those tips, whose cards stop at their image key as in job 60.
     */
    @Test
    fun annualGoalShowsTheGoalAgainstItsTipsSavings() = AppRun.withOwnServer {
        val screen = card(hub(), "ANNUAL_GOAL")
        AppRun.work()
        val goal = AppRun.texts(screen.window.decorView)
        println("goal: $goal")
        AppRun.draw(screen, "efficiency-goal.png")
        screen.shown<AnnualGoalFragment>()
        assertTrue(goal.toString(), goal.any { "TOTAL ANNUAL SAVINGS: $23.00" in it } && "Savings $120.00" in goal)
        val tips = runCatching { screen.findViewById<TabLayout>(R.id.tlWaysToSaveList).getTabAt(1)!!.select(); AppRun.work() }.exceptionOrNull()
        assertTrue("$tips", stopsAtTheKey(tips, "bindEnlistedTip"))
    }

    /** Job 63: her rank among the neighbours' homes, as the stand-in ranks the months' usage. */
    @Test
    fun rankShowsTheAccountsRankAmongItsNeighbours() = AppRun.withOwnServer {
        val screen = card(hub(), "EFFICIENCY_RANK")
        AppRun.work()
        val texts = AppRun.texts(screen.window.decorView)
        println("rank: $texts")
        AppRun.draw(screen, "efficiency-rank.png")
        screen.shown<EfficiencyRankFragment>()
        assertTrue(texts.toString(), texts.containsAll(listOf("#2", "6", "Your rank improved")))
    }

    /**
     * Job 65: the home survey's questions from the stand-in; a required question left open is refused by the
     * app with nothing sent, the answers then saved are kept by the stand-in and come back marked.
     */
    @Test
    fun aboutMyHomeWalksTheSurveyAndKeepsTheAnswers() = AppRun.withOwnServer {
        val hub = hub()
        val screen = card(hub, "ABOUT_MY_HOME")
        AppRun.work()
        val root = screen.window.decorView
        val texts = AppRun.texts(root)
        println("survey: $texts")
        AppRun.draw(screen, "efficiency-survey.png")
        assertTrue(texts.toString(), texts.containsAll(listOf("What kind of home do you live in?", "House", "How is your home cooled?", "Fans only", "Submit")))
        AppRun.tap(root, "House")
        AppRun.tap(root, "Submit")
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Please answer all questions."))
        ShadowDialog.getLatestDialog().dismiss()
        AppRun.tap(root, "Room air conditioners")
        AppRun.tap(root, "Submit")
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Your answer has been recorded."))

        val again = card(hub, "ABOUT_MY_HOME")
        AppRun.work()
        val survey = again.shown<AboutMyHomeFragment>().childFragmentManager.fragments.filterIsInstance<SurveyQuestionFragment>().single()
        assertEquals(listOf("11", "22"), survey.pendingItems.map { it.value })
    }
}
