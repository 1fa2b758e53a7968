package start

import android.content.Intent
import app.config3.PreferenceHelper
import com.google.firebase.FirebaseApp
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 1, the start: the splash screen asks the stand-in server (-Dscm.server) for the pre-login
 * token, keeps it in the secure preferences for the calls that follow, loads the configuration and
 * opens the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Test
    fun splashLoadsTheConfigurationAndOpensLogin() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val prefs = PreferenceHelper.getSecurePrefs(app)
        var next: Intent? = null
        for (i in 0 until 80) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(app).nextStartedActivity
            if (next != null) break
            Thread.sleep(250)
        }
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        val tokenId = prefs.getString("com.pelnelio.scm.PRELOGIN_TOKENID", null)
        // The stand-in hands out a 16-digit hex id and a 32-digit key.
        assertTrue(tokenId.orEmpty(), tokenId.orEmpty().matches(Regex("[0-9a-f]{16}")))
        assertEquals(32, prefs.getString("com.pelnelio.scm.PRELOGIN_TOKEN_KEY", null)?.length)
    }
}
