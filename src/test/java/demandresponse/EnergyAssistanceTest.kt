package demandresponse

import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.demandresponse.EnergyAssistanceAddressFragment
import app.demandresponse.EnergyAssistanceFormFragment
import app.demandresponse.EnergyAssistanceFormTwoFragment
import app.demandresponse.EnergyAssistanceFragment
import app.input.InputFieldController
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import start.AppRun

/**
 * Job 68, energy assistance: the pickers come from the stand-in's masters (GetAllMastersMob); Next with
 * none picked shows the pickers' messages; the stand-in checks the answers (ValidateEligibilityMob): an
 * income above the household's limit gets the app's message and no form, one within it opens the form,
 * whose first step refuses a missing name and goes on to the second step once it is filled; the second
 * step's dwelling field fills Home, a missing ownership is refused, and the third step's income answers
 * end the form, which sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnergyAssistanceTest {

    @Test
    fun answersAreCheckedByTheStandInBeforeTheForm() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        // No menu row, tab or card of this version opens ENERGY_ASSISTANCE: it is opened as openModule does.
        val screen = AppRun.openModule(dashboard, "ENERGY_ASSISTANCE") as FragmentActivity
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

        // Step two: the dwelling field's tap fills Home; Next with no ownership is refused.
        two as EnergyAssistanceFormTwoFragment
        // The three questions show Yes, and the form holds that answer.
        assertTrue(listOf(two.formState.g, two.formState.h, two.formState.i).all { (it as app.efficiency.report.FlagState).text == "Yes" })
        two.dwellingTypePicker!!.editText.performClick()
        AppRun.tap(form.window.decorView, "Next")
        val noOwner = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(noOwner).toString(), "Please select the ownership." in AppRun.texts(noOwner))
        AppRun.tap(noOwner, "OK")
        two.ownershipPicker!!.editText.performClick()
        val owners = ShadowListPopupWindow.getLatestListPopupWindow()
        owners.performItemClick((0 until owners.listView!!.adapter.count).first { owners.listView!!.adapter.getItem(it) == "Renter" })
        edits(two.requireView()).first { it.hint == "Landlord's name" }.setText("Lake View Homes")
        AppRun.work()
        println(AppRun.texts(form.window.decorView))
        AppRun.draw(form, "energy-assistance-form-two.png")
        assertTrue(AppRun.texts(form.window.decorView).containsAll(listOf("Home", "Renter", "Lake View Homes")))
        AppRun.tap(form.window.decorView, "Next")

        // Step three: the income questions; its Next ends the form, which sends nothing.
        val three = form.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue("$three", three is EnergyAssistanceFormFragment)
        three as EnergyAssistanceFormFragment
        three.requireView().findViewById<View>(R.id.radioEarnedIncomeYes).performClick()
        three.requireView().findViewById<View>(R.id.radioUnEarnedIncomeYes).performClick()
        three.frequencyPicker!!.editText.performClick()
        edits(three.requireView()).first { it.hint == "Income type" }.setText("Pension")
        AppRun.work()
        // The radios' checked drawables animate; the drawing shows them as they end.
        three.requireView().jumpDrawablesToCurrentState()
        println(AppRun.texts(form.window.decorView))
        AppRun.draw(form, "energy-assistance-form-three.png")
        assertTrue(AppRun.texts(form.window.decorView).containsAll(listOf("Add income", "Pension", "Weekly")))
        assertTrue(edits(three.requireView()).any { it.hint == "Person's name" })
        AppRun.tap(form.window.decorView, "Next")
        assertTrue(form.isFinishing)
    }
}
