package directdebit

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing2.AutoPayFragment
import app.billing2.DirectDebitFragment
import app.billing2.EBillEditFragment
import app.billing2.LanneTraFragment
import org.robolectric.Shadows.shadowOf
import app.ui.util.SelectionListener
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.PreLoginDirectDebitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun
import java.util.TimeZone

/**
 * Job 22, direct debit before sign-in: from the login screen, PreLoginDirectDebitActivity's first step (no
 * screen of the app starts it; its own default module is DIRECT_DEBIT_STEP_1) looks asha's account up by
 * customer number, postcode and date of birth (GetLanneTra): a short postcode shows the form's message and
 * sends nothing, a wrong date of birth is refused by the stand-in, the right one opens DIRECT_DEBIT_STEP_2. Its
 * e-billing link opens PreLoginEBillActivity's E_BILL_STEP_2, which lists the account's bill delivery (GET_E_BILL);
 * Edit -> Paperless Bill with a malformed e-mail shows the field's message and sends nothing, a good one is kept
 * by the stand-in (SET_BILLING_INFO) and the reopened list shows it; its link (DirectDebitNavigator) leads back to
 * DIRECT_DEBIT_STEP_2.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DirectDebitTest {

    @Test
    fun looksTheAccountUpAndRegistersForEBilling() {
        AppRun.withOwnServer {
            val login = AppRun.openLogin()
            val screen = AppRun.open(Intent(login, PreLoginDirectDebitActivity::class.java)) as FragmentActivity
            AppRun.work()
            val form = screen.supportFragmentManager.fragments.single() as DirectDebitFragment
            AppRun.draw(screen, "directdebit-form.png")
            form.customerNumberField!!.editText.setText("100200300")
            form.postCodeField.editText.setText("3900")
            pick(form, "1985-04-12")
            form.binding.submitButton.performClick()
            AppRun.work()
            AppRun.draw(screen, "directdebit-short-postcode.png")
            assertTrue(AppRun.texts(form.requireView()).toString(), "Please enter a valid 4 digit Postcode." in AppRun.texts(form.requireView()))

            form.postCodeField.editText.setText("390001")
            pick(form, "1985-04-13")
            form.binding.submitButton.performClick()
            AppRun.work()
            val refusal = ShadowDialog.getLatestDialog()
            assertTrue("We could not find an account with these details." in AppRun.texts(refusal.window!!.decorView))
            refusal.dismiss()

            pick(form, "1985-04-12")
            form.binding.submitButton.performClick()
            AppRun.work()
            val step2 = screen.supportFragmentManager.fragments.last() as AutoPayFragment
            repeat(10) { if (LINK !in AppRun.texts(step2.requireView())) AppRun.work() }
            AppRun.draw(screen, "directdebit-step2.png")
            AppRun.tap(step2.requireView(), LINK)
            val ebill = AppRun.open(shadowOf(screen).nextStartedActivity) as FragmentActivity
            val list = ebill.supportFragmentManager.fragments.single() as LanneTraFragment
            repeat(10) { if ("Edit" !in AppRun.texts(list.requireView())) AppRun.work() }
            AppRun.draw(ebill, "ebill-list.png")
            assertTrue(AppRun.texts(list.requireView()).containsAll(listOf("100200300", "12 Lake View Road, Northfield, CS, 390001")))
            AppRun.tap(list.requireView(), "Edit")
            val edit = list.childFragmentManager.findFragmentByTag("ItemSelectionDialogFragment") as EBillEditFragment
            (edit.binding.rbLanneTra as View).performClick()
            val refusalOrNull = ShadowDialog.getLatestDialog()
            edit.icvTextField.editText.setText("asha@example")
            AppRun.tap(edit.requireView(), "Submit")
            assertTrue("Please enter a valid email address." in AppRun.texts(edit.requireView()))
            assertTrue(ShadowDialog.getLatestDialog() == refusalOrNull)
            edit.icvTextField.editText.setText("asha.bills@example.com")
            AppRun.tap(edit.requireView(), "Submit")
            repeat(10) { if (ShadowDialog.getLatestDialog() == refusalOrNull) AppRun.work() }
            val saved = ShadowDialog.getLatestDialog()
            assertTrue("Your bill delivery method has been updated." in AppRun.texts(saved.window!!.decorView))
            AppRun.tap(saved.window!!.decorView, "OK")
            val again = AppRun.open(ebill.intent) as FragmentActivity
            AppRun.work()
            repeat(10) { if ("asha.bills@example.com" !in AppRun.texts(again.window.decorView)) AppRun.work() }
            AppRun.draw(again, "ebill-registered.png")
            assertTrue("asha.bills@example.com" in AppRun.texts(again.window.decorView))

            AppRun.tap(again.window.decorView, LINK)
            val back = shadowOf(again).nextStartedActivity
            assertEquals("DIRECT_DEBIT_STEP_2", back.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
            val debit = AppRun.open(back) as FragmentActivity
            repeat(10) { if (LINK !in AppRun.texts(debit.window.decorView)) AppRun.work() }
            AppRun.draw(debit, "directdebit-back.png")
            assertTrue(debit.supportFragmentManager.fragments.last() is AutoPayFragment && LINK in AppRun.texts(debit.window.decorView))
        }
    }

    private val LINK = "Switch between direct debit and e-billing"

    /** The date picker's confirm, as its listener gets it: midnight UTC of [day]. */
    private fun pick(form: DirectDebitFragment, day: String) {
        val utc = java.text.SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
        SelectionListener(form, 1).onPositiveButtonClick(utc.parse(day)!!.time)
    }
}
