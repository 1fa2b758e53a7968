package messages

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import cards.CardTypeDetector
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.message.view.MessagingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 46, the message inbox: asha opens MENU -> Inbox, which lists her inbox messages from a stand-in
 * server of its own (unread ones with their dot); the filter narrows them to billing; a long press
 * selects a message, which she stars (it shows in the starred folder) and moves to the trash, and
 * the menu's unread count follows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxTest {

    @Test
    fun inboxListsFiltersStarsAndTrashes() = AppRun.withOwnServer {
        val dashboard = Messages.signedIn()
        val inbox = Messages.openInbox(dashboard)
        val root = inbox.window.decorView
        var shown = AppRun.texts(root)
        for (subject in listOf("Planned outage on Friday", "Your bill is ready", "Payment received"))
            assertTrue(shown.toString(), subject in shown)
        assertFalse(shown.toString(), "Meter reading question" in shown)
        assertEquals(View.VISIBLE, Messages.row(inbox, "Your bill is ready").findViewById<View>(R.id.indicatorUnRead).visibility)
        assertEquals(View.INVISIBLE, Messages.row(inbox, "Payment received").findViewById<View>(R.id.indicatorUnRead).visibility)
        AppRun.draw(inbox, "inbox.png")

        val sort = ArrayList<View>().apply { root.findViewsWithText(this, LabelHelper.getResourceLabel(R.string.ML_History_Lbl_Filter), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        // The sort icon has the spacing its toolbar action gives (int_25), not the default.
        assertEquals(root.resources.getInteger(R.integer.int_25), sort.single().paddingLeft)
        sort.single().performClick()
        AppRun.work()
        val filter = AppRun.open(shadowOf(inbox).nextStartedActivity)
        val topics = filter.findViewById<View>(R.id.rcvFilterTopic)
        for (category in CardTypeDetector.getCategories()) if (category.categoryId != 4) AppRun.tap(topics, category.label)
        AppRun.draw(filter, "inbox-filter.png")
        AppRun.tap(filter.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Common_Done))
        shown = AppRun.texts(root)
        assertTrue(shown.toString(), "Your bill is ready" in shown && "Payment received" in shown)
        assertFalse(shown.toString(), "Planned outage on Friday" in shown)

        Messages.row(inbox, "Your bill is ready").performLongClick()
        AppRun.work()
        val actions = inbox.findViewById<View>(R.id.cvSelectionOption)
        AppRun.tap(actions, inbox.findViewById<TextView>(R.id.tvSave).text.toString())
        Messages.folder(inbox, "MESSAGE_STARRED")
        shown = AppRun.texts(inbox.findViewById(R.id.rcvMessages))
        assertTrue(shown.toString(), "Your bill is ready" in shown && "Payment received" in shown)

        Messages.row(inbox, "Your bill is ready").performLongClick()
        AppRun.work()
        AppRun.tap(actions, inbox.findViewById<TextView>(R.id.tvDelete).text.toString())
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, LabelHelper.getResourceLabel(R.string.ML_Continue))
        assertFalse("Your bill is ready" in AppRun.texts(inbox.findViewById(R.id.rcvMessages)))
        Messages.folder(inbox, "MESSAGE_TRASH")
        assertTrue("Your bill is ready" in AppRun.texts(inbox.findViewById(R.id.rcvMessages)))
        AppRun.draw(inbox, "inbox-trash.png")

        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("HOME"))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        shown = AppRun.texts(dashboard.window.decorView)
        assertTrue(shown.toString(), "1 ${LabelHelper.getResourceLabel(R.string.ML_New_Messages)}" in shown)
        AppRun.draw(dashboard, "inbox-count.png")
    }
}

/** The way to the inbox that the message tests share: asha signs in, and MENU -> Inbox. */
object Messages {
    fun signedIn(): DashboardActivity {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        return dashboard
    }

    fun openInbox(dashboard: Activity): Activity {
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("INBOX"))
        val inbox = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        assertEquals(MessagingActivity::class.java, inbox.javaClass)
        AppRun.work()
        return inbox
    }

    /** Opens a folder (MESSAGE_INBOX, _SENT, _STARRED, _TRASH) from the sheet under the folder header. */
    fun folder(inbox: Activity, key: String) {
        inbox.findViewById<View>(R.id.cvEmailHeaderlayout).performClick()
        AppRun.work()
        AppRun.tap(inbox.findViewById(R.id.rcvEmails), AppUtils.getMessageByControlId(key))
    }

    /** The edit text of a form field. */
    fun editText(field: View): EditText =
        generateSequence(listOf(field)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<EditText>().first()

    /** Taps a form field that opens a chooser (its edit text carries the click). */
    fun tapField(field: View) {
        editText(field).performClick()
        AppRun.work()
    }

    fun type(field: View, text: String) = editText(field).setText(text)

    /** The list row that shows [subject]. */
    fun row(inbox: Activity, subject: String): View {
        val list = inbox.findViewById<RecyclerView>(R.id.rcvMessages)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { subject in AppRun.texts(it) }
    }
}
