package services

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.cache.sync.LabelHelper
import com.google.android.material.tabs.TabLayout
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.services.view.ServiceActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 41, the services hub: MENU -> Services opens ServiceActivity on its tabs; the new-request tab
 * lists the stand-in's service topics (ServiceTopics), and Move out opens its smart form, which is
 * reviewed and submitted (SubmitServiceRequest) and shows the request number the stand-in gave.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServicesTest {

    @Test
    fun aTopicOfTheServicesHubOpensItsFormAndSubmits() {
        val hub = openHub()
        assertEquals(ServiceActivity::class.java, hub.javaClass)
        val shown = AppRun.texts(hub.window.decorView)
        for (text in listOf("Move in", "Move out", ModuleHelper.getModuleTitle("TRACK_SERVICE_REQUEST")))
            assertTrue("$text in $shown", text in shown)

        draw(hub, "services.png")
        AppRun.tap(hub.window.decorView, "Move out")
        val form = AppRun.open(shadowOf(hub.application).nextStartedActivity)
        assertEquals(GarvaVioActivity::class.java, form.javaClass)
        AppRun.work()
        val root = form.window.decorView
        edits(form.findViewById(R.id.rvFields))[0].setText("North wall, beside the garage door")
        AppRun.tap(root, "Continue")
        AppRun.tap(root, "Submit")
        val done = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(done.toString(), "Your request has been submitted. We will get back to you soon." in done)
        val number = done.first { it.startsWith(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID)) }.substringAfter(": ")

        tab(hub, "TRACK_SERVICE_REQUEST")
        val tracked = AppRun.texts(hub.window.decorView)
        assertTrue("$number in $tracked", tracked.any { number in it })
        draw(hub, "services-track.png")

        // Job 43: the row opens the request's detail (GetRemarkDetails), the answer whole with its comma.
        AppRun.tap(hub.window.decorView, number)
        val detail = AppRun.open(shadowOf(hub.application).nextStartedActivity).also { AppRun.work() }
        val shown2 = AppRun.texts(detail.window.decorView)
        for (text in listOf(number, "Move out", "North wall, beside the garage door", "Open")) assertTrue("$text in $shown2", text in shown2)
        draw(detail, "services-track-detail.png")
    }

    /**
     * Job 42, saved forms: Move in, half filled, is saved as a draft (SaveServiceRequest); the saved
     * tab lists it (GetSavedForms).
     */
    @Test
    fun aSavedDraftIsListed() {
        val hub = openHub()
        AppRun.tap(hub.window.decorView, "Move in")
        val form = AppRun.open(shadowOf(hub.application).nextStartedActivity)
        AppRun.work()
        edits(form.findViewById(R.id.rvFields))[0].setText("7 Hill Road")
        AppRun.tap(form.window.decorView, LabelHelper.getResourceLabel(R.string.ML_MyAccount_btn_Save))
        val saved = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(saved.toString(), "Your form has been saved. You can finish it later from Saved forms." in saved)

        tab(hub, "SAVED_SERVICE_REQUEST")
        val listed = AppRun.texts(hub.window.decorView)
        assertTrue(listed.toString(), "Move in" in listed)
        draw(hub, "services-saved.png")

        // The row's options: Edit opens the draft with its answer (GetTemplateResponse); Delete, confirmed, removes it (DeleteSavedForms).
        option(hub, LabelHelper.getLabel(R.string.ML_Edit))
        val edit = AppRun.open(shadowOf(hub.application).nextStartedActivity).also { AppRun.work() }
        val answers = edits(edit.findViewById(R.id.rvFields)).map { it.text.toString() }
        assertTrue(answers.toString(), "7 Hill Road" in answers)
        draw(edit, "services-saved-edit.png")
        option(hub, LabelHelper.getLabel(R.string.ML_Delete))
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, LabelHelper.getLabel(R.string.ML_EFFICIENCY_Yes))
        assertTrue(AppRun.texts(hub.window.decorView).toString(), "Move in" !in AppRun.texts(hub.window.decorView))
    }

    /**
     * Job 42 before sign-in: a guest (Login -> Continue as guest -> Services) saves Move in half filled and
     * is given its number; the saved tab's lookup (GetSavedTemplateResponse) refuses a wrong number with
     * the stand-in's message and opens the form of the right one.
     */
    @Test
    fun aGuestFindsASavedFormByItsNumber() {
        val hub = AppRun.open(AppRun.guestModule("SERVICES")).also { AppRun.work() }
        AppRun.tap(hub.window.decorView, "Move in")
        val form = AppRun.open(shadowOf(hub.application).nextStartedActivity).also { AppRun.work() }
        edits(form.findViewById(R.id.rvFields))[0].setText("9 River Lane")
        AppRun.tap(form.window.decorView, LabelHelper.getResourceLabel(R.string.ML_MyAccount_btn_Save))
        val saved = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        val number = saved.firstNotNullOf { Regex("under number (\\d+)").find(it)?.groupValues?.get(1) }

        tab(hub, "SAVED_SERVICE_REQUEST")
        val submit = LabelHelper.getResourceLabel(R.string.ML_Default_Button_Submit)
        hub.findViewById<EditText>(R.id.searchEditText).setText("1234")
        AppRun.tap(hub.window.decorView, submit)
        val refused = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(refused.toString(), "We could not find this saved form." in refused)
        draw(hub, "services-guest-lookup.png")
        hub.findViewById<EditText>(R.id.searchEditText).setText(number)
        AppRun.tap(hub.window.decorView, submit)
        val found = AppRun.open(shadowOf(hub.application).nextStartedActivity).also { AppRun.work() }
        assertEquals(GarvaVioActivity::class.java, found.javaClass)
        assertTrue(AppRun.texts(found.window.decorView).toString(), "Move in" in AppRun.texts(found.window.decorView))
        draw(found, "services-guest-saved.png")
    }

    /** Taps [item] in the options menu of the first saved form's row. */
    private fun option(hub: android.app.Activity, item: String) {
        hub.findViewById<View>(R.id.btnViewStatus).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(hub.application).latestPopupWindow.contentView, item)
    }

    /**
     * Job 44, connect me: the CONNECT_ME entry (ServiceActivity with callFor 2, as the menu opens it)
     * lists the contact topics (GetAllTopics); Street light out opens its connect-me form, which is
     * submitted (SubmitConnectMeRequest) with the number the stand-in gives.
     */
    @Test
    fun connectMeListsItsTopicsAndSubmitsAForm() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val hub = AppRun.openModule(dashboard, "CONNECT_ME", ServiceActivity.createRequestBundle())
        val shown = AppRun.texts(hub.window.decorView)
        for (text in listOf("Power outage", "Street light out")) assertTrue("$text in $shown", text in shown)
        AppRun.tap(hub.window.decorView, "Street light out")
        val form = AppRun.open(shadowOf(hub.application).nextStartedActivity)
        AppRun.work()
        assertTrue(AppRun.texts(form.window.decorView).toString(), "Street light out" in AppRun.texts(form.window.decorView))
        edits(form.findViewById(R.id.rvFields))[0].setText("Pole 42, Station Road")
        AppRun.tap(form.window.decorView, "Continue")
        AppRun.tap(form.window.decorView, "Submit")
        val done = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        val number = done.first { Regex(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID) + ": 5\\d{3}").matches(it) }.substringAfter(": ")

        // The track tab receives it (GetSubmittedForms, requestTypeId 2), but TrackRequestObserver keeps a
        // signed-in user's connect-me list hidden (callFor 2): a person sees none of it there.
        tab(hub, "TRACK_SERVICE_REQUEST")
        val track = (hub as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<app.clicks.TrackRequestFragment>().single()
        assertTrue(track.arrayList.data.map { it.trasactionID }.toString(), track.arrayList.data.any { it.trasactionID == number })
        assertEquals(View.GONE, track.binding!!.resultsContainer.visibility)
    }

    /** Taps the hub's tab of [module]. */
    private fun tab(hub: android.app.Activity, module: String) {
        val tabs = hub.findViewById<TabLayout>(R.id.tlService)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == ModuleHelper.getModuleTitle(module) }.view.performClick()
        AppRun.work()
    }

    private fun openHub(): android.app.Activity {
        return AppRun.services(AppRun.dashboard("asha@mail.example", "Asha@1234"))
    }

    private fun draw(activity: android.app.Activity, name: String) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bitmap = android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        java.io.File(name).outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun edits(v: View): List<EditText> = when {
        v is EditText -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }
}
