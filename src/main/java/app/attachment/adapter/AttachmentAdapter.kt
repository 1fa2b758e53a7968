/*
 * Binds each message attachment in items to one attachment_cell row. The row shows the URL
 * underlined, an image preview or a document icon, and an optional remove button. Clicks go to
 * AttachmentClickListener with the owner and the attachment: mode 0 for the remove button and mode
 * 1 for the whole row. items is untyped, so each row casts its element to Attachment when it is
 * bound.
 */
package app.attachment.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentOwner
import app.attachment.ui.AttachmentClickListener
import app.attachment.ui.AttachmentViewHolder
import app.font.FontLoader
import app.model3.Attachment
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.util.underlineText
import app.ui2.TextDrawable
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView

/**
 * The attachments of one message (attachment_cell rows). With showsControls each row has a remove
 * button; a row click opens the attachment through the owner.
 */
class AttachmentAdapter(
    private val items: ArrayList<*>,
    private val owner: AttachmentOwner?,
    private val showsControls: Boolean
) : RecyclerView.Adapter<AttachmentViewHolder>() {

    /**
     * Inflated without attaching to the parent, so the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder =
        AttachmentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.attachment_cell, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // An element that is not an Attachment throws ClassCastException here.
        val attachment = items[position] as Attachment
        val binding = holder.binding
        // The binding fields are cast to specific widgets, so the layout must hold an
        // IconTextView, an SCMImageView and an SCMTextView in these slots.
        val removeButton = binding.responseBody as IconTextView
        val preview = binding.correlationId as SCMImageView
        val label = binding.headers as SCMTextView
        // AttachmentClickListener mode 0 serves the remove button and mode 1 the whole row.
        if (showsControls) {
            removeButton.setOnClickListener(AttachmentClickListener(owner, attachment, 0))
            removeButton.show()
        } else {
            // Rows are recycled, so the button is hidden explicitly, or a reused row could still
            // show it.
            removeButton.hide()
        }
        label.text = attachment.url
        label.underlineText()
        val uri = attachment.uri
        // Media types 1 and 2 with a local uri get an image preview; every other row the document
        // icon.
        if ((attachment.mediaType == 1 || attachment.mediaType == 2) && uri != null) {
            preview.setImageURI(uri)
        } else {
            val context = holder.itemView.context
            val drawable = TextDrawable(
                context,
                context.getString(R.string.scm_document),
                FontLoader.getFont(context, R.font.scmfonts_10)!!,
                Color.parseColor(UiHelper.getThemeColor())
            )
            // The icon drawable is sized from the 12sp text dimension, in pixels.
            drawable.setSize(UiHelper.getDimensionPixels(R.dimen.textSize_12sp))
            preview.setImageDrawable(drawable)
        }
        holder.itemView.setForegroundHighlight()
        // The owner may be null; it is passed on as is, and the listener decides what to do.
        holder.itemView.setOnClickListener(AttachmentClickListener(owner, attachment, 1))
    }
}
