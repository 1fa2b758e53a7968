package messages

import android.content.Intent
import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 49, attachments, as far as it runs: the reply's Add attachment offers images, videos, PDFs
 * and documents; images open the app's media picker (MediaPickerActivity) on its folder screen,
 * and a PDF asks the phone's document picker for a PDF.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentsTest {

    @Test
    fun replyAttachmentOpensThePickers() = AppRun.withOwnServer {
        val inbox = Messages.openInbox(Messages.signedIn())
        Messages.row(inbox, "Your bill is ready").performClick()
        AppRun.work()
        AppRun.tap(inbox.window.decorView, AppUtils.getMessageByControlId("ML_Reply"))
        val sheet = inbox.findViewById<View>(R.id.cvMessageReply)
        AppRun.tap(sheet, LabelHelper.getResourceLabel(R.string.ML_AddAttachment))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.selectImage).performClick()
        AppRun.work()
        val picker = AppRun.open(shadowOf(inbox).nextStartedActivity)
        assertEquals(MediaPickerActivity::class.java, picker.javaClass)
        AppRun.work()

        AppRun.tap(sheet, LabelHelper.getResourceLabel(R.string.ML_AddAttachment))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.selectPdf).performClick()
        AppRun.work()
        val chooser = shadowOf(inbox).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("application/pdf", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }
}
