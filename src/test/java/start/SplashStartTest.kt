package start

import app.config3.PreferenceHelper
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 1, the start: the splash screen asks the stand-in server (-Dscm.server) for the pre-login
 * token, keeps it in the secure preferences for the calls that follow, loads the configuration and
 * opens the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Test
    fun splashLoadsTheConfigurationAndOpensLogin() {
        AppRun.prepare()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val prefs = PreferenceHelper.getSecurePrefs(app)
        val next = AppRun.settle(splash, 80)
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        val tokenId = prefs.getString("com.pelnelio.scm.PRELOGIN_TOKENID", null)
        // The stand-in hands out a 16-digit hex id and a 32-digit key.
        assertTrue(tokenId.orEmpty(), tokenId.orEmpty().matches(Regex("[0-9a-f]{16}")))
        assertEquals(32, prefs.getString("com.pelnelio.scm.PRELOGIN_TOKEN_KEY", null)?.length)
    }
}
