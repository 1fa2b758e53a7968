package messages

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.listeners3.MediaAdapter
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun
import java.io.File

/**
 * Job 49, attachments, on the reply: the media picker lists the photos of the phone's media store;
 * a photo over 5 MB is refused with the app's message and nothing is sent; a picked photo opens in
 * the attachment viewer, is validated and uploaded to the stand-in with the reply, and shows in the
 * thread; a PDF comes back from the phone's document picker, opens in the PDF viewer and goes the same
 * way; a video, which the stand-in's rule refuses, shows the app's failure screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttachmentsTest {

    @Test
    fun replyTakesPickedFilesToTheStandIn() = AppRun.withOwnServer {
        PhoneMedia.install()
        val inbox = Messages.openInbox(Messages.signedIn())
        Messages.row(inbox, "Your bill is ready").performClick()
        AppRun.work()
        val sheet = inbox.findViewById<View>(R.id.cvMessageReply)
        val message = inbox.findViewById<View>(R.id.eltMessage)

        AppRun.tap(inbox.window.decorView, AppUtils.getMessageByControlId("ML_Reply"))
        val add = LabelHelper.getResourceLabel(R.string.ML_AddAttachment)
        PhoneMedia.pick(inbox, sheet, add, R.id.selectImage, "panorama.jpg")
        Messages.type(message, "A photo of the meter.")
        AppRun.tap(sheet, AppUtils.getMessageByControlId("ML_Submit"))
        val refusal = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(refusal).toString(), LabelHelper.getResourceLabel(R.string.ML_SERVICES_Txt_ExceedLimit) in AppRun.texts(refusal))
        ShadowDialog.getLatestDialog().dismiss()

        // With a file on the reply, its add button asks for another.
        PhoneMedia.pick(inbox, sheet, inbox.getString(R.string.add_another_attachment), R.id.selectImage, "meter.jpg")
        val rows = sheet.findViewById<RecyclerView>(R.id.rcvAttachments)
        assertTrue(AppRun.texts(rows).toString(), AppRun.texts(rows).any { it.endsWith("DCIM/Camera/meter.jpg") })
        AppRun.draw(inbox, "attach-reply.png")
        rows.getChildAt(0).performClick()
        AppRun.work()
        val viewer = AppRun.open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(AttachmentViewerActivity::class.java, viewer.javaClass)
        AppRun.work()
        AppRun.draw(viewer, "attach-viewer.png")
        viewer.finish()

        AppRun.tap(sheet, AppUtils.getMessageByControlId("ML_Submit"))
        val sent = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(sent).toString(), "Your reply has been sent." in AppRun.texts(sent))
        AppRun.tap(sent, LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK))

        AppRun.tap(inbox.window.decorView, AppUtils.getMessageByControlId("ML_Reply"))
        AppRun.tap(sheet, LabelHelper.getResourceLabel(R.string.ML_AddAttachment))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.selectPdf).performClick()
        AppRun.work()
        val chooser = shadowOf(inbox).nextStartedActivity
        assertEquals("application/pdf", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        // The phone's document picker hands back the PDF that the person chose.
        shadowOf(inbox).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(PhoneMedia.uri("water_bill.pdf")))
        AppRun.work()
        assertTrue(AppRun.texts(rows).toString(), AppRun.texts(rows).any { it.endsWith("Download/water_bill.pdf") })
        // Its row hands the picked file, by its path, to the app's PDF viewer. The viewer's renderer
        // (PdfRenderer) is native code that Robolectric lacks, so the viewer is not started here.
        rows.getChildAt(0).performClick()
        AppRun.work()
        val pdf = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PDFViewerActivity::class.java.name, pdf.component!!.className)
        assertEquals(PhoneMedia.items.first { it.file.name == "water_bill.pdf" }.file.readBytes().size,
            File(pdf.getStringExtra("com.pelnelio.scm.DATA")!!).readBytes().size)
        Messages.type(message, "The bill I asked about.")
        AppRun.tap(sheet, AppUtils.getMessageByControlId("ML_Submit"))
        val sentPdf = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(sentPdf).toString(), "Your reply has been sent." in AppRun.texts(sentPdf))
        AppRun.tap(sentPdf, LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK))

        // A video passes the app's own rules; the stand-in refuses its type, and the app shows its
        // failure screen with its own text for a refused upload (it reads no body); the reply is not sent.
        AppRun.tap(inbox.window.decorView, AppUtils.getMessageByControlId("ML_Reply"))
        PhoneMedia.pick(inbox, sheet, add, R.id.selectVideo, "clip.mp4")
        Messages.type(message, "A clip of the meter.")
        AppRun.tap(sheet, AppUtils.getMessageByControlId("ML_Submit"))
        val refused = ShadowDialog.getLatestDialog().window!!.decorView
        println("== refused: ${AppRun.texts(refused)}")
        assertTrue(AppRun.texts(refused).toString(), "Some Error Occurred" in AppRun.texts(refused))
        ShadowDialog.getLatestDialog().dismiss()

        // The stand-in kept both replies with their files (the refused photo and clip were not): the sent
        // folder marks them as having an attachment.
        inbox.onBackPressed()
        AppRun.work()
        Messages.folder(inbox, "MESSAGE_SENT")
        val list = inbox.findViewById<RecyclerView>(R.id.rcvMessages)
        val replies = (0 until list.childCount).map(list::getChildAt).filter { "Re: Your bill is ready" in AppRun.texts(it) }
        assertEquals(2, replies.size)
        assertTrue(replies.all { it.findViewById<View>(R.id.icAttachment).visibility == View.VISIBLE })
        AppRun.draw(inbox, "attach-sent.png")
    }

}

/**
 * The phone's media store, as its media provider serves it (Robolectric serves none): two photos and
 * a clip in the Camera folder (one photo of 5.2 MB) and a PDF in Download, files on the emulated storage.
 */
class PhoneMedia : ContentProvider() {

    class Item(val id: Long, val file: File, val bucket: String)

    companion object {
        val items = ArrayList<Item>()

        fun install() {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
            val storage = Environment.getExternalStorageDirectory()
            val camera = File(storage, "DCIM/Camera").apply { mkdirs() }
            val download = File(storage, "Download").apply { mkdirs() }
            items.clear()
            items += Item(31, photo(File(camera, "meter.jpg"), Color.rgb(70, 130, 180), 0), "Camera")
            items += Item(32, photo(File(camera, "panorama.jpg"), Color.rgb(46, 139, 87), 5_200_000), "Camera")
            items += Item(34, File(camera, "clip.mp4").apply { writeBytes(ByteArray(40_000)) }, "Camera")
            items += Item(33, File(download, "water_bill.pdf").apply { writeBytes(PDF.toByteArray()) }, "Download")
            Robolectric.setupContentProvider(PhoneMedia::class.java, MediaStore.AUTHORITY)
        }

        /** [add] on [root] -> the button [kind] (images or videos): the app's media picker, its Camera folder, the file [name], Done. */
        fun pick(host: Activity, root: View, add: String, kind: Int, name: String) {
            AppRun.tap(root, add)
            ShadowDialog.getLatestDialog().findViewById<View>(kind).performClick()
            AppRun.work()
            val asked = shadowOf(host).nextStartedActivity
            val picker = AppRun.open(asked) as MediaPickerActivity
            AppRun.work()
            AppRun.draw(picker, "attach-folders.png")
            AppRun.tap(picker.window.decorView, "Camera")
            AppRun.draw(picker, "attach-files.png")
            val grid = recyclers(picker.window.decorView).first { it.adapter is MediaAdapter }
            val index = (grid.adapter as MediaAdapter).items.indexOfFirst { it.fileName == name }
            grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            AppRun.work()
            picker.binding.toolbar.doneText.performClick()
            AppRun.work()
            shadowOf(host).receiveResult(asked, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            AppRun.work()
        }

        private fun recyclers(view: View): List<RecyclerView> = when (view) {
            is RecyclerView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun uri(name: String): Uri = items.first { it.file.name == name }.let { ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), it.id) }

        /** A photo of one colour, padded to [size] bytes as a camera's large file is. */
        private fun photo(file: File, color: Int, size: Int): File {
            val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if (file.length() < size) file.appendBytes(ByteArray(size - file.length().toInt()))
            return file
        }

        private const val PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
            "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n" +
            "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val id = uri.lastPathSegment?.toLongOrNull()
        val rows = items.filter {
            when {
                id != null -> it.id == id
                "images" in uri.pathSegments -> it.file.name.endsWith(".jpg")
                "video" in uri.pathSegments -> it.file.name.endsWith(".mp4")
                "file" in uri.pathSegments -> args.isNullOrEmpty() || it.file.name.endsWith(args[0].trimStart('%'))
                else -> false
            }
        }
        val columns = projection ?: arrayOf("_id", "_display_name", "_data", "bucket_id", "bucket_display_name", "_size")
        return MatrixCursor(columns).apply {
            for (item in rows) addRow(columns.map {
                when (it) {
                    "_id", "document_id" -> item.id
                    "_display_name" -> item.file.name
                    "_data" -> item.file.path
                    "bucket_id" -> item.bucket.hashCode().toLong()
                    "bucket_display_name" -> item.bucket
                    "_size" -> item.file.length()
                    else -> 0
                }
            })
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(items.first { it.id == ContentUris.parseId(uri) }.file, ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
