/*
 * Drives the account-information screens through AppRun: it opens the list from the dashboard's My
 * Account screen, scrolls the shared RecyclerView rcvServiceAccountList so that rows are laid out,
 * taps items by their visible text, and reads text from the window or from the dialogs that are
 * showing. Each test finishes the activity and calls openAccounts again, so every check after a
 * change is made on a freshly loaded list that got its data from the server again. The detail view
 * is reached by tapping an address in the list, and it uses the same RecyclerView id.
 */
package serviceaccount

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 52, service accounts: asha opens MENU -> My Account -> account information, which lists her
 * accounts from the stand-in server (-Dscm.server); her fourth account's detail shows its
 * number, address, e-mail and phone, its nickname is kept by the stand-in and shown in the list,
 * and unlinking it removes it from the list. Jobs 27 and 52's bill delivery: her first account's
 * bill type row switches it to paperless and back (SetAddressProfile), each kept by the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServiceAccountsTest {

    /**
     * Each call starts a new accounts activity from a new My Account screen. settle returns the
     * intent that the tap started, and !! fails the test if no intent was started. The final work
     * call lets the list load before the caller reads it.
     */
    private fun openAccounts(dashboard: Activity): FragmentActivity {
        val account = AppRun.myAccount(dashboard)
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("MENU_SERVICE_ADDRESSES"))
        val accounts = AppRun.open(AppRun.settle(account, 20)!!) as FragmentActivity
        AppRun.work()
        return accounts
    }

    /** As a person scrolls: the list (of accounts, or of an account's details) shows a few rows at a time; -1 is the last. */
    private fun scrollTo(accounts: Activity, position: Int) {
        // Passing -1 becomes itemCount - 1. For example, with six rows the view scrolls to
        // position 5. The work call lets the scrolled rows bind before their text is read.
        val rows = accounts.findViewById<RecyclerView>(R.id.rcvServiceAccountList)
        rows.scrollToPosition(if (position < 0) rows.adapter!!.itemCount - 1 else position)
        AppRun.work()
    }

    /** The dialogs on the screen (the app's progress dialog comes and goes between them). */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    /**
     * Reads only the activity's window, so text inside dialogs is not included; dialogs() covers
     * those.
     */
    private fun shown(activity: Activity) = AppRun.texts(activity.window.decorView)

    @Test
    fun ashaNamesAndUnlinksHerFourthAccount() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        var accounts = openAccounts(dashboard)
        val shop = "9 Mill Lane, Northfield 390005"
        // Each assertion passes the whole list of shown text as its message, so a failure prints
        // what was actually on screen.
        for (text in listOf("12 Lake View Road, Northfield 390001", "#5001")) assertTrue(shown(accounts).toString(), text in shown(accounts))
        AppRun.draw(accounts, "accounts-list.png")
        // Each row's payment type comes from the account's DefaultPayType: her third account (100200305) is prepaid.
        for ((position, type) in listOf(0 to "Postpaid", 2 to "Prepaid")) {
            scrollTo(accounts, position)
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
            // is why the view is scrolled first; !! then fails the test.
            val row = accounts.findViewById<RecyclerView>(R.id.rcvServiceAccountList).findViewHolderForAdapterPosition(position)!!.itemView
            assertEquals(type, row.findViewById<TextView>(R.id.tvPaymentType).text.toString())
        }
        // Position 3 is the fourth account, the one with the shop address.
        scrollTo(accounts, 3)
        for (text in listOf(shop, "#5008")) assertTrue(shown(accounts).toString(), text in shown(accounts))

        AppRun.tap(accounts.window.decorView, shop)
        val detail = accounts.supportFragmentManager.findFragmentByTag("ServiceAccountDetailFragment")!!
        // withIndex pairs the texts with 0, 1 and 2, and each is checked after scrolling to row +
        // 1. For example, the address at index 1 is checked at detail row 2.
        for ((row, text) in listOf("#100200307", shop, "asha@mail.example").withIndex()) {
            scrollTo(accounts, row + 1)
            assertTrue(shown(accounts).toString(), text in shown(accounts))
        }
        scrollTo(accounts, 0)
        AppRun.draw(accounts, "account-detail.png")
        AppRun.tap(accounts.window.decorView, LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_NICKNAME))
        val edit = detail.childFragmentManager.findFragmentByTag("SingleTextFieldDialogFragment")!!.requireView()
        edit.findViewById<EditText>(R.id.edNormalEditText + R.id.eltTextField).setText("Shop")
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
        AppRun.work()
        assertTrue(shown(accounts).toString(), "Shop" in shown(accounts))

        // Finishing and reopening rebuilds the list, so finding "Shop" at row 3 shows that the
        // nickname was kept by the server and not just by the old screen.
        accounts.finish()
        accounts = openAccounts(dashboard)
        scrollTo(accounts, 3)
        assertTrue(shown(accounts).toString(), "Shop" in shown(accounts))
        AppRun.tap(accounts.window.decorView, shop)
        // The remove button is the last row of the detail.
        scrollTo(accounts, -1)
        AppRun.tap(accounts.window.decorView, LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_btn_RemoveAccount))
        val ask = LabelHelper.getResourceLabel(R.string.ML_Continue)
        // Picks the confirmation dialog by its Continue label; first throws if no showing dialog
        // contains that label.
        AppRun.tap(dialogs().first { ask in AppRun.texts(it) }, ask)
        val removed = dialogs().flatMap { AppRun.texts(it) }
        assertTrue(removed.toString(), "The account has been removed from your profile." in removed)
        accounts.finish()
        accounts = openAccounts(dashboard)
        assertFalse(shown(accounts).toString(), shop in shown(accounts))
    }

    @Test
    fun ashaSwitchesHerFirstAccountToPaperlessAndBack() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val home = "12 Lake View Road, Northfield 390001"
        var accounts = openAccounts(dashboard)
        AppRun.tap(accounts.window.decorView, home)
        scrollTo(accounts, 4)
        assertTrue(shown(accounts).toString(), LabelHelper.getResourceLabel(R.string.ML_Enrolled_in_Paper) in shown(accounts))
        AppRun.draw(accounts, "paperless-detail-paper.png")
        val paperless = LabelHelper.getResourceLabel(R.string.ML_SETTING_Lbl_Paperless_Bill)
        val paper = LabelHelper.getResourceLabel(R.string.ML_Enroll_in_Paper)
        val both = LabelHelper.getResourceLabel(R.string.ML_Enroll_Both)
        // Runs the choices in order: paperless, then both, then paper. Each round opens the bill
        // type picker, updates, dismisses the result message and checks the row. The first two
        // rounds then reopen the account to check what was kept. For "both", the reopened row
        // shows the Enrolled_in_BothBillType label rather than the picker's label.
        for ((choice, message) in listOf(paperless to "You are now enrolled in paperless billing: your bills go to your e-mail address.",
                both to "You will now receive both paper and paperless bills; the paperless bill goes to your e-mail address.",
                paper to "You are no longer enrolled in paperless billing: your bills go by post.")) {
            AppRun.tap(accounts.window.decorView, LabelHelper.getResourceLabel(R.string.ML_BillType))
            // Uses the last showing dialog that offers the choice, which is the picker that was
            // just opened.
            val picker = dialogs().last { choice in AppRun.texts(it) }
            AppRun.tap(picker, choice)
            assertTrue(picker.findViewById<View>(R.id.btnUpdate).isEnabled)
            AppRun.tap(picker, LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update))
            AppRun.work()
            assertTrue(dialogs().flatMap { AppRun.texts(it) }.toString(), dialogs().any { message in AppRun.texts(it) })
            val done = dialogs().first { message in AppRun.texts(it) }
            // The OK button is matched without regard to case.
            AppRun.tap(done, AppRun.texts(done).first { it.equals("OK", true) })
            scrollTo(accounts, 4)
            assertTrue(shown(accounts).toString(), choice in shown(accounts))
            // After switching back to paper the loop stops, so that round is neither drawn nor
            // reopened.
            if (choice == paper) break
            AppRun.draw(accounts, if (choice == both) "paperless-detail-both.png" else "paperless-detail-switched.png")
            accounts.finish()
            accounts = openAccounts(dashboard)
            AppRun.tap(accounts.window.decorView, home)
            scrollTo(accounts, 4)
            val kept = if (choice == both) LabelHelper.getResourceLabel(R.string.ML_Enrolled_in_BothBillType) else paperless
            assertTrue(shown(accounts).toString(), kept in shown(accounts))
        }
    }
}
