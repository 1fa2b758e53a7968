package analytics

import org.json.JSONArray
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppRun
import java.net.URL

/**
 * Job 78, user-behaviour analytics: signing in sends the login screen's event (BaseActivity.trackEvent)
 * and the dashboard's page-load event (BaseFragment.trackUserBehaviour) to the stand-in's
 * UserBehaviourAPI, which keeps them.
 */
@RunWith(RobolectricTestRunner::class)
class UserBehaviourTest {

    @Test
    fun signingInSendsTheLoginAndDashboardEvents() {
        AppRun.dashboard("asha@mail.example", "Asha@1234")
        AppRun.work()
        val events = JSONArray(URL(System.getProperty("scm.server") + "/stub/events").readText())
        val actions = (0 until events.length()).map { events.getJSONObject(it) }
        assertTrue(actions.toString(), actions.any { it.optString("screenName") == "Click_Signin_SCMLogin" && it.optString("moduleName") == "Login" })
        // asha's (user 101) dashboard, on her first account
        assertTrue(actions.toString(), actions.any {
            it.optString("actionType") == "Load_PageLoad_OpenDashboardPage" && it.optString("updatedBy") == "101" && it.optString("accountNumber") == "5001"
        })
    }
}
