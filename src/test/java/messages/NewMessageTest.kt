/*
 * Tests the compose-message form by reading what the screen displays. The first test reaches the
 * form from the inbox button, sends it empty to get the required-field messages, fills it in and
 * sends it again, expecting the success dialog. The second test opens the CONTACT_US module
 * directly and checks that the same form appears. Every check compares texts collected by
 * AppRun.texts with labels resolved through LabelHelper, so the tests follow the app's label
 * values rather than fixed wording.
 */
package messages

import android.view.View
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.message.view.MessagingActivity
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
 * Job 48, compose: the inbox's new-message button (MESSAGE_NEW) opens the form with asha's account;
 * sent empty, it shows the app's messages for the required fields; filled in (another account from
 * the chooser, whose title then leaves the toolbar, phone, topic, subject, body, a photo from the
 * phone's media picker), it shows the app's success screen. CONTACT_US opens the same form.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewMessageTest {

    @Test
    fun newMessageChecksItsFieldsAndSends() = AppRun.withOwnServer {
        val inbox = Messages.openInbox(Messages.signedIn())
        inbox.findViewById<View>(R.id.btnNewMessage).performClick()
        // nextStartedActivity takes the intent that the click on the line above queued, so the
        // click must come first; AppRun.open turns that intent into the running form.
        val compose = AppRun.open(shadowOf(inbox).nextStartedActivity)
        assertEquals(MessagingActivity::class.java, compose.javaClass)
        AppRun.work()
        val root = compose.window.decorView
        // The message argument is the full list of shown texts, so a failure prints what was on
        // screen; the default account's line is matched by its prefix.
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).any { it.startsWith("12 Lake View Road") })
        // The submit label is read once and tapped twice: first on the empty form, then on the
        // filled one.
        val send = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Submit)
        AppRun.tap(root, send)
        var shown = AppRun.texts(root)
        // Each of the three required-field labels must be among the texts shown after the empty
        // send.
        for (key in listOf(R.string.ML_SELECT_TOPIC, R.string.ML_ENTER_MESSAGE_SUB, R.string.ML_ENTER_MESSAGE))
            assertTrue(shown.toString(), LabelHelper.getResourceLabel(key) in shown)

        compose.findViewById<View>(R.id.eltServiceAccount).let { Messages.tapField(it) }
        // The other account is picked by prefix from the chooser's rows; Done on the next line
        // confirms the choice.
        AppRun.tap(root, AppRun.texts(root).first { it.startsWith("4 Market Street") })
        AppRun.tap(root, LabelHelper.getResourceLabel(R.string.ML_Common_Done))
        // Compared case-insensitively, so the choose-address title must be gone in any letter case
        // once an account is chosen.
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).none { it.equals(compose.getString(R.string.choose_address), true) })
        Messages.tapField(compose.findViewById(R.id.eltMessageTopic))
        // The topic chooser is a dialog, so its own decor view is searched instead of the form's
        // root; getLatestDialog returns the most recently created dialog.
        val topics = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.tap(topics, LabelHelper.getResourceLabel(R.string.ML_BILLING_Navigation_BillDashboard))
        AppRun.tap(topics, LabelHelper.getResourceLabel(R.string.ML_Common_Done))
        Messages.type(compose.findViewById(R.id.eltPhone), "9876543210")
        Messages.type(compose.findViewById(R.id.eltSubject), "Bill higher than usual")
        Messages.type(compose.findViewById(R.id.eltMessage), "My December bill is twice the usual. Please check the meter reading.")
        // install is called before pick, and the attachment check below depends on both.
        PhoneMedia.install()
        PhoneMedia.pick(compose, root, LabelHelper.getResourceLabel(R.string.ML_AddRelatedAttach), R.id.selectImage, "meter.jpg")
        val files = compose.findViewById<RecyclerView>(R.id.rcvAttachments)
        // The attachment row shows a path, so only its ending is matched.
        assertTrue(AppRun.texts(files).toString(), AppRun.texts(files).any { it.endsWith("DCIM/Camera/meter.jpg") })
        AppRun.draw(compose, "compose.png")
        // The texts are read again after the photo is added, to confirm the chosen account and
        // topic are still shown before sending.
        shown = AppRun.texts(root)
        assertTrue(shown.toString(), shown.any { it.startsWith("4 Market Street") })
        assertTrue(shown.toString(), LabelHelper.getResourceLabel(R.string.ML_BILLING_Navigation_BillDashboard) in shown)
        AppRun.tap(root, send)
        // The success dialog is taken as the last dialog shown after the second send.
        val success = ShadowDialog.getShownDialogs().last().window!!.decorView
        assertTrue(AppRun.texts(success).toString(), LabelHelper.getResourceLabel(R.string.ML_MESSAGE_RECEIVED_WILL_GET_BACK) in AppRun.texts(success))
    }

    /** CONTACT_US, which nothing in the app opens, opened as UiHelper.openModule does: the same form in CommonActivity. */
    @Test
    fun contactUsOpensTheForm() = AppRun.withOwnServer {
        val dashboard = Messages.signedIn()
        // The module is opened by its key rather than through a button.
        val contact = AppRun.openModule(dashboard, "CONTACT_US")
        assertEquals(CommonActivity::class.java, contact.javaClass)
        val root = contact.window.decorView
        println("== contact us: ${AppRun.texts(root)} / ${ModuleHelper.getModuleTitle("CONTACT_US")}")
        AppRun.draw(contact, "contact-us.png")
        // The module title is matched case-insensitively, since the shown title may differ in case
        // from ModuleHelper's value.
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).any { it.equals(ModuleHelper.getModuleTitle("CONTACT_US"), true) })
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).any { it.startsWith("12 Lake View Road") })
        // One empty send is enough to show the form validates: the select-topic message must
        // appear.
        AppRun.tap(root, LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Submit))
        assertTrue(AppRun.texts(root).toString(), LabelHelper.getResourceLabel(R.string.ML_SELECT_TOPIC) in AppRun.texts(root))
    }
}
