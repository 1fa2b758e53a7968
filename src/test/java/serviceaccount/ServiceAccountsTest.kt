package serviceaccount

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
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
 * Job 52, service accounts: asha opens MENU -> My Account -> account information, which lists her
 * two accounts from the stand-in server (-Dscm.server); her second account's detail shows its
 * number, address, e-mail and phone, its nickname is kept by the stand-in and shown in the list,
 * and unlinking it removes it from the list.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceAccountsTest {

    private fun openAccounts(dashboard: Activity): FragmentActivity {
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU_MY_ACCOUNT"))
        val account = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        AppRun.work()
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("MENU_SERVICE_ADDRESSES"))
        val accounts = AppRun.open(AppRun.settle(account, 20)!!) as FragmentActivity
        AppRun.work()
        return accounts
    }

    /** As a person scrolls: the list shows one account's card at a time. */
    private fun scrollToSecond(accounts: Activity) {
        accounts.findViewById<RecyclerView>(R.id.rcvServiceAccountList).scrollToPosition(1)
        AppRun.work()
    }

    /** The dialogs on the screen (the app's progress dialog comes and goes between them). */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun shown(activity: Activity) = AppRun.texts(activity.window.decorView)

    @Test
    fun ashaNamesAndUnlinksHerSecondAccount() {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        var accounts = openAccounts(dashboard)
        val shop = "4 Market Street, Unit 2, Northfield 390002"
        for (text in listOf("12 Lake View Road, Northfield 390001", "#5001")) assertTrue(shown(accounts).toString(), text in shown(accounts))
        scrollToSecond(accounts)
        for (text in listOf(shop, "#5002")) assertTrue(shown(accounts).toString(), text in shown(accounts))

        AppRun.tap(accounts.window.decorView, shop)
        val detail = accounts.supportFragmentManager.findFragmentByTag("ServiceAccountDetailFragment")!!
        for (text in listOf("#100200301", shop, "asha@mail.example")) assertTrue(shown(accounts).toString(), text in shown(accounts))
        AppRun.tap(accounts.window.decorView, LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_NICKNAME))
        val edit = detail.childFragmentManager.findFragmentByTag("SingleTextFieldDialogFragment")!!.requireView()
        edit.findViewById<EditText>(R.id.edNormalEditText + R.id.eltTextField).setText("Shop")
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
        AppRun.work()
        assertTrue(shown(accounts).toString(), "Shop" in shown(accounts))

        accounts.finish()
        accounts = openAccounts(dashboard)
        scrollToSecond(accounts)
        assertTrue(shown(accounts).toString(), "Shop" in shown(accounts))
        AppRun.tap(accounts.window.decorView, shop)
        val rows = accounts.supportFragmentManager.findFragmentByTag("ServiceAccountDetailFragment")!!.requireView()
            .findViewById<RecyclerView>(R.id.rcvServiceAccountList)
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        AppRun.work()
        AppRun.tap(accounts.window.decorView, LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_btn_RemoveAccount))
        val ask = LabelHelper.getResourceLabel(R.string.ML_Continue)
        AppRun.tap(dialogs().first { ask in AppRun.texts(it) }, ask)
        val removed = dialogs().flatMap { AppRun.texts(it) }
        assertTrue(removed.toString(), "The account has been removed from your profile." in removed)
        accounts.finish()
        accounts = openAccounts(dashboard)
        assertFalse(shown(accounts).toString(), shop in shown(accounts))
    }
}
