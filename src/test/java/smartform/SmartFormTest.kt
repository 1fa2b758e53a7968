package smartform

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import messages.PhoneMedia
import start.AppRun
import app.adapters.DateRangeValidator
import app.guestuser.model.FieldSpec
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Job 45, the smart form: asha opens About my home from MENU -> My Account; the form draws the fields of
 * template 301 that the stand-in serves and refuses a submit with a required answer empty, showing each field's message;
 * filled, the answers are kept by the stand-in (SaveTemplateResponse) and the form shows that they were saved.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmartFormTest {

    @Test
    fun aboutMyHomeFormDrawsItsFieldsAndChecksThem() {
        val account = AppRun.myAccount(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("ABOUT_MY_HOME"))
        val form = AppRun.open(AppRun.settle(account, 20)!!) as FragmentActivity
        assertEquals(GarvaVioActivity::class.java, form.javaClass)
        AppRun.work()
        val root = form.window.decorView
        val shown = AppRun.texts(root) + hints(root)
        for (label in listOf("Type of home", "Number of people living there", "I have an air conditioner"))
            assertTrue("$label in $shown", shown.any { it.startsWith(label) })
        AppRun.draw(form, "smartform.png")

        AppRun.tap(root, "Submit")
        val refused = AppRun.texts(root) + errors(root)
        assertTrue(refused.toString(), "Please enter the type of your home." in refused)

        edits(form.findViewById(R.id.rvFields)).let { it[0].setText("Apartment"); it[1].setText("3") }
        AppRun.tap(root, "Submit")
        val saved = dialogTexts()
        assertTrue(saved.toString(), LabelHelper.getResourceLabel(R.string.ML_Form_saved) in saved)
    }

    /**
     * Job 39 through the smart form: Report outage on the outage screen opens the connect-me form of
     * topic type 2, on its first topic from the stand-in; the empty required answer is refused, the
     * filled form is reviewed and submitted, and the stand-in's request number is shown.
     */
    @Test
    fun reportOutageSubmitsTheConnectMeForm() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val outage = AppRun.openModule(dashboard, "OUTAGE")
        outage.findViewById<View>(R.id.btnReportOutage).performClick()
        val form = AppRun.open(shadowOf(outage.application).nextStartedActivity)
        AppRun.work()
        val root = form.window.decorView
        val shown = AppRun.texts(root) + hints(root)
        for (label in listOf("Power outage", "Where is the power out?", "Continue"))
            assertTrue("$label in $shown", shown.any { it.startsWith(label) })
        AppRun.draw(form, "reportoutage.png")

        AppRun.tap(root, "Continue")
        assertTrue(errors(root).toString(), "Please tell us where the power is out." in errors(root))
        edits(form.findViewById(R.id.rvFields))[0].setText("12 Lake View Road")
        AppRun.tap(root, "Continue")
        AppRun.tap(root, "Submit")
        val done = dialogTexts()
        assertTrue(done.toString(), "Your request has been submitted. We will get back to you soon." in done)
        assertTrue(done.toString(), done.any { Regex(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID) + ": 5\\d{3}").matches(it) })
    }

    /**
     * Job 45's city and zip fields: Move in (MENU -> Services) suggests the stand-in's cities
     * (SearchCityOrStates) and zip codes (SearchZipCodes) as they are typed; a chosen one fills its field.
     */
    @Test
    fun cityAndZipFieldsSuggestFromTheStandIn() {
        val form = serviceForm("Move in")
        for (label in listOf("City", "Zip code")) assertTrue(hints(form.window.decorView).toString(), hints(form.window.decorView).any { it.startsWith(label) })
        for ((i, typed, pick) in listOf(Triple(2, "Va", "Vadodara"), Triple(3, "3960", "396001"))) {
            val field = edits(form.findViewById(R.id.rvFields))[i]
            field.setText(typed)
            AppRun.work()
            val list = shadowOf(form.application).latestPopupWindow.contentView
            assertTrue(AppRun.texts(list).toString(), pick in AppRun.texts(list))
            if (typed == "Va") assertTrue(AppRun.texts(list).toString(), "Varanasi" in AppRun.texts(list))
            AppRun.tap(list, pick)
            assertEquals(pick, field.text.toString())
        }
        AppRun.draw(form, "smartform-cityzip.png")
    }

    /**
     * Job 45's attachment field (with job 49's pickers): Move out (MENU -> Services) draws its photo row; a clip
     * picked from the phone is refused by the stand-in's type rule when the form is submitted (the app's failure,
     * nothing submitted); the photo meter.jpg picked instead is uploaded (UploadAttachment) and sent with the form,
     * which shows the stand-in's request number.
     */
    @Test
    fun attachmentFieldSendsThePickedPhotoWithTheForm() {
        PhoneMedia.install()
        val form = serviceForm("Move out")
        val root = form.window.decorView
        edits(form.findViewById(R.id.rvFields))[0].setText("5 Lake Road")
        PhoneMedia.pick(form, root, "Add a photo of the meter", R.id.selectVideo, "clip.mp4")
        assertTrue(AppRun.texts(root).toString(), "clip.mp4" in AppRun.texts(root))
        AppRun.tap(root, "Continue")
        AppRun.tap(root, "Submit")
        val refused = dialogTexts()
        assertTrue(refused.toString(), "Some Error Occurred" in refused)
        assertTrue(refused.toString(), "Your request has been submitted. We will get back to you soon." !in refused)

        ShadowDialog.getLatestDialog().dismiss()
        AppRun.tap(root, LabelHelper.getResourceLabel(R.string.ML_Edit))
        PhoneMedia.pick(form, root, "Add a photo of the meter", R.id.selectImage, "meter.jpg")
        assertTrue(AppRun.texts(root).toString(), "meter.jpg" in AppRun.texts(root))
        AppRun.draw(form, "smartform-attachment.png")
        AppRun.tap(root, "Continue")
        AppRun.tap(root, "Submit")
        val done = dialogTexts()
        assertTrue(done.toString(), "Your request has been submitted. We will get back to you soon." in done)
        assertTrue(done.toString(), done.any { Regex(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID) + ": 5\\d{3}").matches(it) })
    }

    /**
     * Job 45's date field: Move in (MENU -> Services) draws "Start date" with its calendar; left empty, Continue shows
     * the field's own message; a tap opens the date picker, the 20th picked is shown in the field, and the form with it
     * (and a city and zip chosen) is reviewed and submitted (the stand-in refuses a form whose required date is
     * missing) and shows the request number.
     */
    @Test
    fun dateFieldTakesThePickedDay() {
        val form = serviceForm("Move in")
        val root = form.window.decorView
        assertTrue(hints(root).toString(), hints(root).any { it.startsWith("Start date") })
        val date = edits(form.findViewById(R.id.rvFields))[1]
        edits(form.findViewById(R.id.rvFields))[0].setText("7 Hill Road")
        AppRun.tap(root, "Continue")
        assertTrue(errors(root).toString(), "Please enter the day the service should start." in errors(root))

        date.performClick()
        AppRun.work()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.draw(picker, "smartform-datepicker.png")
        val day = all(picker).first { it is android.widget.TextView && it.text.toString() == "20" && it.getGlobalVisibleRect(android.graphics.Rect()) }
        (day.parent as android.widget.AdapterView<*>).let { it.performItemClick(day, it.getPositionForView(day), 0) }
        AppRun.tap(picker, "OK")
        assertTrue(date.text.toString(), date.text.contains("20"))
        AppRun.draw(form, "smartform-date.png")
        val picked = date.text.toString()
        for ((i, typed, pick) in listOf(Triple(2, "Va", "Vadodara"), Triple(3, "3960", "396001"))) {
            edits(form.findViewById(R.id.rvFields))[i].setText(typed)
            AppRun.work()
            AppRun.tap(shadowOf(form.application).latestPopupWindow.contentView, pick)
        }
        AppRun.tap(root, "Continue")
        assertTrue(AppRun.texts(root).toString(), picked in AppRun.texts(root))
        AppRun.tap(root, "Submit")
        val done = dialogTexts()
        assertTrue(done.toString(), done.any { Regex(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID) + ": 5\\d{3}").matches(it) })
    }

    /** A date whose earliest day is today takes today, also late in the evening east of UTC. */
    @Test
    fun earliestDayIsTodayLateInTheDayEastOfUtc() {
        val day = 86_400_000L
        val utc = System.currentTimeMillis() % day
        val offset = minOf(14 * 3_600_000L, (day - utc) * 3 / 4) / 60_000 * 60_000
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "east"))
        try {
            val validator = DateRangeValidator(FieldSpec().apply { hasMinDate = true; minDays = 1 })
            assertTrue(validator.isValid((System.currentTimeMillis() + offset) / day * day))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** MENU -> Services, then the new-request tab's [topic]: its smart form, loaded. */
    private fun serviceForm(topic: String): Activity {
        val hub = AppRun.services(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(hub.window.decorView, topic)
        return AppRun.open(shadowOf(hub.application).nextStartedActivity).also { AppRun.work() }
    }

    private fun dialogTexts(): List<String> = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun edits(v: View): List<EditText> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is EditText -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun hints(v: View): List<String> = edits(v).mapNotNull { it.hint?.toString() } +
        all(v).filterIsInstance<com.google.android.material.textfield.TextInputLayout>().mapNotNull { it.hint?.toString() }

    private fun errors(v: View): List<String> = edits(v).mapNotNull { it.error?.toString() } +
        all(v).filterIsInstance<com.google.android.material.textfield.TextInputLayout>().mapNotNull { it.error?.toString() }

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
