/*
 * Runs the bill payment flow twice against the test server, once signed in and once as a guest.
 * Each test fills fields, taps submit, lets pending work finish with AppRun.work, then reads texts
 * from the screen or the latest dialog. Both end by expecting the last submit to throw
 * LinkageError, so a pass means every earlier refusal and check held.
 */
package paybill

import android.view.View
import androidx.fragment.app.DialogFragment
import app.billing2.PayBillFragment
import app.billing2.PayBillStepOneFragment
import app.billing2.PreLoginMakePaymentFragment
import app.billing2.PrePayBillStepOneFragment
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Jobs 18 and 19, pay bill signed in and before login, against the stand-in server (-Dscm.server).
 * Both end at the online payment page, whose query the app encrypts with the hidden SecureConstant
 * IV: its native library does not load here, so each run stops there (LinkageError).
 */
@RunWith(RobolectricTestRunner::class)
class PayBillTest {

    @Test
    fun signedInPaymentChecksAmountAndTermsThenGoesToThePaymentPage() {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        // The intent that settle returns after sign-in is handed to buildActivity, so the
        // dashboard starts as the app asked; setup takes it through create, start and resume.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        dashboard.findViewById<View>(R.id.btnPayBill).performClick()
        // Pay Bill starts another activity; settle yields its intent and open turns it into the
        // running BillingActivity.
        val bill = AppRun.open(AppRun.settle(dashboard)!!) as BillingActivity
        AppRun.work()
        val step = bill.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PayBillStepOneFragment
        val shown = AppRun.texts(bill.window.decorView)
        // The amount appears twice, formatted with a currency sign in the summary and plain in the
        // editable field.
        assertTrue(shown.toString(), listOf("Total amount due", "$1,245.60", "1245.60", "Payment date").all { it in shown })

        // An empty amount is refused before the terms are looked at, so its message is the first
        // one shown.
        step.amountFormatter!!.editText.setText("")
        step.binding.bottomCTA.btnSubmit.performClick()
        AppRun.work()
        assertTrue("Please enter the recharge amount." in AppRun.texts(bill.window.decorView))
        step.amountFormatter!!.editText.setText("1245.60")
        step.binding.bottomCTA.btnSubmit.performClick()
        AppRun.work()
        // With a valid amount, the unchecked terms box is refused next, in a dialog rather than on
        // the field.
        assertTrue("Please agree to the online payment terms and conditions." in AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // Neither refused submit started an activity, so the payment page was not reached.
        assertNull(shadowOf(bill.application).nextStartedActivity)

        step.binding.chkTermsAndCond.isChecked = true
        assertThrows(LinkageError::class.java) { step.binding.bottomCTA.btnSubmit.performClick() }
    }

    @Test
    fun guestPaymentChecksAccountAndPhoneThenShowsTheBill() {
        val bill = AppRun.open(AppRun.guestModule("PAY_BILL_PRELOGIN")) as BillingActivity
        AppRun.work()
        val host = bill.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PayBillFragment
        // Both lookups use the same container id but on different managers: the activity's holds
        // PayBillFragment, whose child manager holds the first step.
        val step = host.childFragmentManager.findFragmentById(R.id.fragmentContainer) as PrePayBillStepOneFragment

        // Next runs the fields' rules first: a short account number and phone are refused on their fields, and nothing is sent.
        step.accountFormatter!!.editText.setText("12345")
        step.phoneFormatter!!.editText.setText("98765")
        step.binding.bottomCTA.btnSubmit.performClick()
        AppRun.work()
        // Five digits breaks the six-to-twelve digit rule; both fields show an error after one
        // click, so the phone is checked even when the account number already failed.
        assertEquals("The account number must have 6 to 12 digits.", "${step.binding.icvAccountNumberPreLogin.error}")
        assertEquals("Please enter a valid phone number.", "${step.binding.icvPhoneNumberPreLogin.error}")
        assertNull(step.childFragmentManager.findFragmentByTag("SuccessFragment"))

        // A phone that is not the account's is refused with the stand-in's message; Done closes the failure screen.
        step.accountFormatter!!.editText.setText("100200300")
        step.phoneFormatter!!.editText.setText("9000000000")
        step.binding.bottomCTA.btnSubmit.performClick()
        AppRun.work()
        // The refusal comes in a dialog fragment tagged SuccessFragment, and Done removes it.
        val failure = step.childFragmentManager.findFragmentByTag("SuccessFragment") as DialogFragment
        val refused = AppRun.texts(failure.dialog!!.window!!.decorView)
        assertTrue(refused.toString(), "The phone number does not match this account." in refused)
        AppRun.tap(failure.dialog!!.window!!.decorView, "Done")
        assertNull(step.childFragmentManager.findFragmentByTag("SuccessFragment"))

        step.phoneFormatter!!.editText.setText("9876543210")
        step.binding.bottomCTA.btnSubmit.performClick()
        AppRun.work()
        // A matching phone replaces the step in the host's child container with the payment
        // fragment, its amount prefilled from the bill.
        val pay = host.childFragmentManager.findFragmentById(R.id.fragmentContainer) as PreLoginMakePaymentFragment
        val shown = AppRun.texts(pay.requireView())
        assertTrue(shown.toString(), listOf("Asha Patel", "$1245.60", "Connected").all { it in shown })
        assertEquals("1245.60", pay.amountField!!.editText.text.toString())

        pay.emailField!!.editText.setText("guest@mail.example")
        pay.primaryPhoneField!!.editText.setText("9876543210")
        pay.binding.termsCheck.isChecked = true
        assertThrows(LinkageError::class.java) { pay.binding.bottomCTA.btnSubmit.performClick() }
    }
}
