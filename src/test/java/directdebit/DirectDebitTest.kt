package directdebit

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing2.AutoPayFragment
import app.billing2.DirectDebitFragment
import app.ui.util.SelectionListener
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.PreLoginDirectDebitActivity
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
 * sends nothing, a wrong date of birth is refused by the stand-in, the right one opens DIRECT_DEBIT_STEP_2.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DirectDebitTest {

    @Test
    fun looksTheAccountUpAndOpensStepTwo() {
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
            AppRun.draw(screen, "directdebit-step2.png")
            val step2 = screen.supportFragmentManager.fragments.last()
            assertTrue(step2 is AutoPayFragment)
        }
    }

    /** The date picker's confirm, as its listener gets it: midnight UTC of [day]. */
    private fun pick(form: DirectDebitFragment, day: String) {
        val utc = java.text.SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
        SelectionListener(form, 1).onPositiveButtonClick(utc.parse(day)!!.time)
    }
}
