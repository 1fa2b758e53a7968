package demandresponse

import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.demandresponse.EnergyAssistanceAddressFragment
import app.demandresponse.EnergyAssistanceFormTwoFragment
import app.demandresponse.EnergyAssistanceFragment
import app.input.InputFieldController
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 68, energy assistance: the pickers come from the stand-in's masters (GetAllMastersMob); Next with
 * none picked shows the pickers' messages; the stand-in checks the answers (ValidateEligibilityMob): an
 * income above the household's limit gets the app's message and no form, one within it opens the form,
 * whose first step refuses a missing name and goes on to the second step once it is filled.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnergyAssistanceTest {

    @Test
    fun answersAreCheckedByTheStandInBeforeTheForm() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        // No menu row, tab or card of this version opens ENERGY_ASSISTANCE: it is opened as openModule does.
        UiHelper.openModule(dashboard, "ENERGY_ASSISTANCE", null)
        val screen = AppRun.open(shadowOf(dashboard.application).nextStartedActivity) as FragmentActivity
        AppRun.work()
        val assistance = screen.supportFragmentManager.fragments.filterIsInstance<EnergyAssistanceFragment>().single()
        val next = assistance.binding!!.first as View
        next.performClick()
        AppRun.work()
        val refused = AppRun.texts(screen.window.decorView)
        assertTrue(refused.toString(), refused.containsAll(listOf("390001", "Select monthly bill", "Select household size", "Select income range")))

        fun pick(field: InputFieldController, option: String) {
            field.editText.performClick()
            AppRun.work()
            val sheet = assistance.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView
            AppRun.tap(sheet, option)
            AppRun.tap(sheet, "Done")
        }
        pick(assistance.billPicker!!, "\$50 - \$150")
        pick(assistance.householdSizePicker!!, "2 people")
        pick(assistance.incomePicker!!, "Over \$40,000")
        println(AppRun.texts(screen.window.decorView))
        AppRun.draw(screen, "energy-assistance.png")
        next.performClick()
        AppRun.work()
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Continue")
        val message = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(message).toString(), "Common Message" in AppRun.texts(message))
        assertNull(shadowOf(screen.application).nextStartedActivity)
        AppRun.tap(message, "OK")

        pick(assistance.incomePicker!!, "Under \$20,000")
        next.performClick()
        AppRun.work()
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Continue")
        val form = AppRun.open(AppRun.settle(screen)!!) as FragmentActivity
        AppRun.work()
        AppRun.tap(form.window.decorView, "Next")
        assertTrue(AppRun.texts(form.window.decorView).toString(), "Please enter the first name." in AppRun.texts(form.window.decorView))
        AppRun.draw(form, "energy-assistance-form-one.png")

        val one = form.supportFragmentManager.fragments.filterIsInstance<EnergyAssistanceAddressFragment>().single()
        fun edits(view: View): List<EditText> = when (view) {
            is EditText -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { edits(view.getChildAt(it)) }
            else -> emptyList()
        }
        edits(one.requireView()).filter { it.hint == "First name" }.forEach { it.setText("Asha") }
        edits(one.requireView()).first { it.hint == "Last name" }.setText("Rao")
        one.addressLineOneField!!.editText.setText("12 Lake View Road")
        AppRun.tap(form.window.decorView, "Next")
        val two = form.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        println(AppRun.texts(form.window.decorView))
        AppRun.draw(form, "energy-assistance-form-two.png")
        assertTrue("$two", two is EnergyAssistanceFormTwoFragment)
    }
}
