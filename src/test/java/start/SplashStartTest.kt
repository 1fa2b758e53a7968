package start

import app.config3.PreferenceHelper
import com.google.firebase.FirebaseApp
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Job 1, the start: the splash screen asks the stand-in server (-Dscm.server) for the pre-login
 * token and keeps it in the secure preferences for the calls that follow.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Test
    fun splashKeepsThePreLoginToken() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val prefs = PreferenceHelper.getSecurePrefs(app)
        var tokenId: String? = null
        for (i in 0 until 40) {
            ShadowLooper.idleMainLooper()
            tokenId = prefs.getString("com.pelnelio.scm.PRELOGIN_TOKENID", null)
            if (!tokenId.isNullOrEmpty()) break
            Thread.sleep(250)
        }
        // The stand-in hands out a 16-digit hex id and a 32-digit key.
        assertTrue(tokenId.orEmpty(), tokenId.orEmpty().matches(Regex("[0-9a-f]{16}")))
        assertEquals(32, prefs.getString("com.pelnelio.scm.PRELOGIN_TOKEN_KEY", null)?.length)
    }
}
