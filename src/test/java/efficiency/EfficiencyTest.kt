package efficiency

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.demandresponse.AboutMyHomeFragment
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.GoalVsSavingFragment
import app.demandresponse.SurveyQuestionFragment
import app.demandresponse.WaysToSaveDetailFragment2
import app.demandresponse.WaysToSaveFragment
import app.ui.util.ModuleHelper
import efficiency.myhomereport.MyHomeReportFragment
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

    /** Binds the first card of the list's adapter, as its next layout would (the first stop leaves the list unlaid). */
    @Suppress("UNCHECKED_CAST")
    private fun bindFirstCard(ways: WaysToSaveFragment): Throwable? = runCatching {
        val list = ways.binding!!.correlationId as RecyclerView
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(0)), 0)
    }.exceptionOrNull()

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
     * The Saving tips and Educational tips tabs (job 61) list the tips of each kind and stop at the same key.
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

        // Job 61: the saving and educational tips are the lists of these tabs, whose cards stop at the same key.
        tabs.getTabAt(2)!!.select()
        AppRun.work()
        assertEquals(setOf("Set your thermostat to 24 degrees", "Wash clothes in cold water", "Enable sleep mode on your computer",
            "Energy efficient fridge settings"), ways.waysToSave.map { it.title }.toSet())
        assertTrue(stopsAtTheKey(bindFirstCard(ways), "WaysToSaveAdapter2"))
        tabs.getTabAt(3)!!.select()
        AppRun.work()
        assertEquals(setOf("How your meter reads usage", "What peak hours are"), ways.waysToSave.map { it.title }.toSet())
        assertTrue(stopsAtTheKey(bindFirstCard(ways), "WaysToSaveAdapter2"))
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
        // The goal row's pager holds GoalVsSavingFragment, whose legend gives the goal's savings (GetMyYearlyGoal).
        assertTrue(screen.shown<AnnualGoalFragment>().childFragmentManager.fragments.any { it is GoalVsSavingFragment })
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
     * Job 64: her home report: the bill's power rows for its period, the four quarters' shares of her usage and
     * the report's power tips (the titles starting with e); the Water tab asks the water report and shows its tip;
     * a power tip's title opens its detail as far as the image key.
     */
    @Test
    fun homeReportShowsTheBillQuartersAndTipsOfEachTab() = AppRun.withOwnServer {
        val screen = card(hub(), "MY_HOME_REPORT")
        AppRun.work()
        val report = screen.shown<MyHomeReportFragment>()
        val power = AppRun.texts(screen.window.decorView)
        println("report: $power")
        AppRun.draw(screen, "efficiency-report.png")
        assertTrue(power.toString(), power.containsAll(listOf("11/01/2026 to 11/30/2026", "Energy Used (kWh): 570.10\nEnergy Charges: $1,180.60",
            "Enable sleep mode on your computer", "Energy efficient fridge settings")))
        assertEquals(4, report.waysToSaveResponse.usageList!!.size)
        screen.findViewById<TabLayout>(R.id.tlHomeReport).getTabAt(1)!!.select()
        AppRun.work()
        val water = AppRun.texts(screen.window.decorView)
        println("water: $water")
        AppRun.draw(screen, "efficiency-report-water.png")
        assertTrue(water.toString(), "Wash clothes in cold water" in water && "Enable sleep mode on your computer" !in water)

        // A power tip's tap opens its detail (WaysToSaveDetailFragment2), which fills its texts and then stops at the image key.
        screen.findViewById<TabLayout>(R.id.tlHomeReport).getTabAt(0)!!.select()
        AppRun.work()
        val stop = runCatching { AppRun.tap(screen.window.decorView, "Enable sleep mode on your computer") }.exceptionOrNull()
        assertTrue("$stop", stopsAtTheKey(stop, "WaysToSaveDetailFragment2"))
        runCatching { AppRun.work() }
        val detail = screen.shown<WaysToSaveDetailFragment2>().requireView()
        val tip = AppRun.texts(detail)
        println("tip: $tip")
        AppRun.draw(screen, "efficiency-report-tip.png")
        assertEquals(listOf("Add tip", "Enable sleep mode on your computer", "Save up to", "\$5", "Views", "9", "Likes", "3", "Enrolled", "2",
            "Let your computer sleep after ten idle minutes: asleep it draws about a tenth of its power."), tip.filter { it != "\u25CF" })
    }

    /**
     * Job 65: the home survey's questions from the stand-in; a required question left open is refused by the
     * app with nothing sent, the answers then saved are kept by the stand-in and come back marked; saving opens the
     * recommendations that follow from them: the first answer's advice, her home's efficiency among her
     * neighbours' (80% of homes use more) and the months' graph.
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
        val saved = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(saved).contains("Your answer has been recorded."))
        AppRun.tap(saved, "OK")
        AppRun.work()
        val advice = AppRun.texts(root)
        println("recommendations: $advice")
        AppRun.draw(screen, "efficiency-recommendations.png")
        assertTrue(advice.toString(), advice.containsAll(listOf("A house loses most heat and cool air through its roof: insulate the attic.",
            "80%", "40%")))

        val again = card(hub, "ABOUT_MY_HOME")
        AppRun.work()
        val survey = again.shown<AboutMyHomeFragment>().childFragmentManager.fragments.filterIsInstance<SurveyQuestionFragment>().single()
        assertEquals(listOf("11", "22"), survey.pendingItems.map { it.value })
    }
}
