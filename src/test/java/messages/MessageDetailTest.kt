package messages

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 47, message detail and reply: a tap on an unread message opens it with its body from the
 * stand-in (which marks it read: the menu's count drops); an empty reply shows the app's message;
 * a reply is kept by the stand-in, shows in the thread and in the sent folder.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageDetailTest {

    @Test
    fun messageOpensWithItsBodyAndTakesAReply() = AppRun.withOwnServer {
        val dashboard = Messages.signedIn()
        val inbox = Messages.openInbox(dashboard)
        Messages.row(inbox, "Your bill is ready").performClick()
        AppRun.work()
        val root = inbox.window.decorView
        var shown = AppRun.texts(root)
        assertTrue(shown.toString(), "Your bill is ready" in shown)
        assertTrue(bodies(inbox).toString(), bodies(inbox).any { "Your December bill of 1,245.50 is ready" in it })
        AppRun.draw(inbox, "message.png")

        AppRun.tap(root, AppUtils.getMessageByControlId("ML_Reply"))
        val sheet = inbox.findViewById<View>(R.id.cvMessageReply)
        val send = AppUtils.getMessageByControlId("ML_Submit")
        AppRun.tap(sheet, send)
        assertTrue(AppRun.texts(sheet).toString(), LabelHelper.getResourceLabel(R.string.ML_ENTER_MESSAGE) in AppRun.texts(sheet))
        AppRun.draw(inbox, "message-reply.png")
        Messages.type(inbox.findViewById(R.id.eltMessage), "Thanks, I paid it today.")
        AppRun.tap(sheet, send)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(dialog).toString(), "Your reply has been sent." in AppRun.texts(dialog))
        AppRun.tap(dialog, LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK))
        assertTrue(bodies(inbox).toString(), bodies(inbox).any { "Thanks, I paid it today." in it })

        inbox.onBackPressed()
        AppRun.work()
        Messages.folder(inbox, "MESSAGE_SENT")
        shown = AppRun.texts(inbox.findViewById(R.id.rcvMessages))
        assertTrue(shown.toString(), "Re: Your bill is ready" in shown)
        AppRun.draw(inbox, "message-sent.png")
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("HOME"))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        shown = AppRun.texts(dashboard.window.decorView)
        assertTrue(shown.toString(), "1 ${LabelHelper.getResourceLabel(R.string.ML_New_Messages)}" in shown)
    }

    /** The bodies of the open thread, as its web views were given them. */
    private fun bodies(inbox: Activity): List<String> {
        val thread = inbox.findViewById<RecyclerView>(R.id.rcvMessageThread)
        return (0 until thread.childCount).mapNotNull {
            shadowOf(thread.getChildAt(it).findViewById<WebView>(R.id.wbMessageDetails)).lastLoadDataWithBaseURL?.data
        }
    }
}
