package feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import app.cache.sync.LabelHelper
import app.config.AppConfig
import app.config3.PreferenceHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.feedback.view.FeedbackActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 58, feedback and rating: asha signs in (the dashboard asks GetLastRating: she has never
 * rated, so the rating prompt is due) and opens FEEDBACK as the contact screen's feedback item
 * does; submitting without a star shows the app's message and sends nothing; four stars and a
 * comment go to the stand-in server (-Dscm.server) with SetAppRating, the app then offers the store
 * page (the store link is the last step), and the next GetLastRating returns the rating, after
 * which the prompt is not due.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun feedbackSendsTheRatingThatGetLastRatingThenReturns() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        assertEquals(0, rating().lastAppRatingStatus)

        UiHelper.openModule(dashboard, "FEEDBACK", Bundle().apply {
            putInt("com.pelnelio.scm.KEY_MODULE_ID", 5)
            putString("com.pelnelio.scm.USER_ID", SessionManager.getUserId())
        })
        val feedback = AppRun.open(shadowOf(dashboard.application).nextStartedActivity) as FeedbackActivity
        AppRun.work()
        val root = feedback.window.decorView
        root.findViewById<View>(R.id.btnCancel).performClick()
        AppRun.work()
        val refusal = LabelHelper.getResourceLabel(R.string.ML_RATEAPP_RATEVALIDATION_MESSAGE)
        assertTrue(AppRun.texts(root).toString(), refusal in AppRun.texts(root))
        assertEquals(0, rating().lastAppRatingStatus)

        val stars = root.findViewById<RatingBar>(R.id.ratingBar)
        stars.rating = 4f
        stars.onRatingBarChangeListener.onRatingChanged(stars, 4f, true)
        editText(root.findViewById(R.id.etComment)).setText("Paying my bill is easy now")
        root.findViewById<View>(R.id.btnCancel).performClick()
        AppRun.work()
        val offer = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(offer).toString(), LabelHelper.getResourceLabel(R.string.ML_Feedback) in AppRun.texts(offer))
        val ok = LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK).let { if (it.contains("ML", true)) "Ok" else it }
        AppRun.tap(offer, ok)
        val store = shadowOf(feedback.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString, store.dataString!!.endsWith("details?id=" + feedback.packageName))

        PreferenceHelper.setPreference("com.pelnelio.scm_mobile.APP_RATING_DATA", "")
        Robolectric.buildActivity(DashboardActivity::class.java, dashboard.intent).setup()
        AppRun.work()
        assertEquals(2, rating().lastAppRatingStatus)
        assertFalse(rating().isDueForRating("feedback_after_days"))
    }

    /** The rating data the dashboard keeps from GetLastRating, read as the app's rating prompt reads it. */
    private fun rating() = AppConfig(JSONObject(PreferenceHelper.getStringPreference("com.pelnelio.scm_mobile.APP_RATING_DATA")))

    private fun editText(view: View): EditText = view as? EditText
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { editText(view.getChildAt(it)) }.getOrNull() }
}
