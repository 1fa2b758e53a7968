/*
 * Lists saved attachment responses in a RecyclerView, one row each. For every row it derives a
 * display name and picks a preview by the file kind that getAttachmentType reads from the response
 * text. A local file is loaded directly, and a remote one is sent to AttachmentApiClient for
 * validation, with the answer handed to a CallbackDispatcher. When clickEnabled is set, the
 * preview opens the file through FileOpenClickListener and the row's icon goes to ClickHandler;
 * otherwise the action container is hidden.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.api4.AttachmentApiClient
import app.billing2.CallbackDispatcher
import app.clicks.ClickHandler
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import app.dynamicform.FormDialogHelper
import app.font.FontLoader
import app.registration.SavedResponse
import app.ui2.TextDrawable
import app.ui.util.FileUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import java.io.File

/**
 * items may be null, which the adapter treats as an empty list.
 */
class AttachmentListAdapter(recyclerView: RecyclerView, @JvmField var items: ArrayList<SavedResponse>?, @JvmField val openMediaPickerListener: FormDialogHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var clickEnabled: Boolean = true

    companion object {
        // 1 to 3 for the recognised file kinds, 4 for an empty or unrecognised url
        @JvmStatic
        fun getAttachmentType(attachmentUrl: String): Int = when {
            // Checked first, so an empty url never reaches the FileUtils checks; after that, image
            // wins over video and video over PDF.
            attachmentUrl.isInvalidText() -> 4
            else -> {
                when {
                    FileUtils.isImageUrl(attachmentUrl) -> 1
                    FileUtils.isVideoUrl(attachmentUrl) -> 2
                    FileUtils.isPdfUrl(attachmentUrl) -> 3
                    else -> 4
                }
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attachmentHolder = holder as AttachmentHolder
        // Read at the holder's binding position; a null list leaves attachment null, so the text
        // is empty, no file exists and the type is 4.
        val attachment = items?.get(attachmentHolder.bindingAdapterPosition)
        val responseText = attachment?.text.trimOrEmpty()
        // The response text doubles as a local path: if it names an existing file, that file is
        // shown and opened directly.
        val file = File(responseText)
        val fileExists = file.exists()
        // A local file shows its own name. Otherwise the text from the first "_" (searched from
        // index 6) to the next "." after it is cut out. For example, "abcdef_123.pdf" gives id 6 and
        // typeIndex 10, removes "_123", and shows "abcdef.pdf". If either mark is missing, the
        // text shows unchanged.
        val displayName = when {
            fileExists -> file.name
            else -> {
                var name = attachment?.text.trimOrEmpty()
                val id = when {
                    // The search starts at index 6, so a "_" only within the first six characters
                    // leaves id at -1 and the name whole.
                    name.contains("_") -> name.indexOf("_", 6)
                    else -> -1
                }
                val typeIndex = when {
                    name.contains(".") -> name.indexOf(".", id)
                    else -> -1
                }
                val fileType = if (id == -1 || typeIndex == -1) "" else name.substring(id, typeIndex)
                // Every occurrence of the cut text is removed, not just the one found, and the
                // match is case-sensitive.
                name = name.replace(fileType, "", false)
                name
            }
        }
        (attachmentHolder.binding.tvFileName as SCMTextView).apply {
            text = displayName
            show()
        }
        (attachmentHolder.binding.ivAttachmentFile as SCMImageView).apply { show() }

        // Types 3 and 4 get a text label instead of a preview
        when (getAttachmentType(attachment?.text ?: "")) {
            3, 4 -> {
                val context = (attachmentHolder.binding.ivAttachmentFile as SCMImageView).context
                val title = (attachmentHolder.binding.ivAttachmentFile as SCMImageView).context.getString(R.string.scm_document)
                val context1 = (attachmentHolder.binding.ivAttachmentFile as SCMImageView).context
                // The !! throws if the icon font cannot be loaded.
                val typeface = FontLoader.getFont(context1, R.font.scmfonts_10)!!
                val textColor = Color.parseColor(UiHelper.getThemeColor())
                val drawable = TextDrawable(context, title, typeface, textColor)
                drawable.setSize(UiHelper.getDimensionPixels(R.dimen.textSize_12sp))
                (attachmentHolder.binding.ivAttachmentFile as SCMImageView).setImageDrawable(drawable)
            }

            else -> {
                if (fileExists) {
                    SCMImageView.setImageFile(attachmentHolder.binding.ivAttachmentFile as SCMImageView, file)
                } else {
                    val attachmentText = attachment?.text.trimOrEmpty()
                    // A non-local preview is checked remotely; code 11, the attachment and the
                    // holder go to the dispatcher that receives the answer.
                    val callback = CallbackDispatcher(11, attachment, attachmentHolder)
                    AttachmentApiClient(callback).validateAttachment(attachmentText)
                }
            }
        }


        // When clicks are disabled, this bind sets no listeners and hides the action container.
        if (clickEnabled) {
            (attachmentHolder.binding.llAttachContainer as LinearLayout).show()
            (attachmentHolder.binding.ivAttachmentFile as SCMImageView).setOnClickListener(
                FileOpenClickListener(attachment, fileExists, displayName, this, file, attachmentHolder))
            (attachmentHolder.binding.correlationId as IconTextView).setOnClickListener(ClickHandler(5, attachmentHolder, this))
        } else {
            (attachmentHolder.binding.llAttachContainer as LinearLayout).hide()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(R.layout.capture_attachment_list_item, parent, false)
        return AttachmentHolder(view)
    }
}
