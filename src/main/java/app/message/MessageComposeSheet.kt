/*
 * Drives the reply bottom sheet: a message field with a required-text rule, an attachment list,
 * and add, info, send and cancel buttons. The constructor wires the field, the state callback and
 * the close listener once. open() must run each time the sheet is shown: it resets the text,
 * attachments and dirty flag, binds click listeners to the given AttachmentController, builds the
 * attachments adapter and expands the sheet. Picked media arrive through onAttachmentsLoaded,
 * which replaces the attachment list and refreshes both the list and the add-button label.
 */
package app.message

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.MediaItem
import app.attachment.AttachmentOwner
import app.cache.sync.LabelHelper
import app.outage.click.ClickHandler
import app.core.base.LazyProvider
import com.pelnelio.intellismart.mgvcl.databinding.MessageReplySheetBinding
import app.input.InputFieldController
import app.model3.Attachment
import app.model3.AttachmentCreator
import app.ui.AccountSelectedCallback
import ui.modules.MultiTypeAdapter
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.setBackgroundHighlight
import app.validation.rules.TypedValidationRule
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior

/**
 * Bottom sheet for composing messages with attachment support
 *
 * @param binding The fragment binding for UI access
 * @param sheetView The bottom sheet card view
 * @param activity The parent activity
 */
class MessageComposeSheet(
    val binding: MessageReplySheetBinding,
    @JvmField
    val sheetView: CardView,
    @JvmField
    val activity: FragmentActivity
) : AccountSelectedCallback {

    /**
     * Assigned only in open(). Reading it before the first open() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attachmentsAdapter: MultiTypeAdapter
    var adapter: MultiTypeAdapter? = null
    @JvmField
    var listener: AttachmentController? = null
    /**
     * Cleared by open() and set to true by AttachmentController.startUpload when a reply goes out.
     */
    @JvmField
    var dirty = false

    /** Set when the sheet's cancel button collapses it, as on the inbox filter sheet. */
    var expanded = false

    @JvmField
    val behavior: BottomSheetBehavior<CardView> = BottomSheetBehavior.from(sheetView)

    @JvmField
    val editor: InputFieldController
    /**
     * open() hands this same list object to the adapter, and later changes are made to it in place
     * followed by a notify.
     */
    @JvmField
    val attachments = ArrayList<Attachment>()
    /**
     * Starts as the behaviour's state at construction time.
     */
    @JvmField
    var lastState: Int
    val closeListener: SheetStateAction
    val factory: LazyProvider<AttachmentOwner>

    init {
        editor = InputFieldController(sheetView.context, binding.eltMessage)
        editor.setInputType(9, 1)
        editor.addValidations(
            TypedValidationRule(
                4,
                LabelHelper.getResourceLabel(R.string.ML_ENTER_MESSAGE)
            )
        )

        lastState = behavior.state
        val stateCallback = BottomSheetCallbackAdapter(this, 1)
        closeListener = SheetStateAction(this, 1)
        factory = LazyProvider { KeyedCallback(this, 0) }
        behavior.addBottomSheetCallback(stateCallback)

        // Configure text input
        editor.editText.setMinLines(4)
        editor.setHintResource(R.string.ML_Feedback_hint)

        // The layout manager is set once here, while the adapter is attached on each open().
        binding.rcvAttachments.layoutManager = LinearLayoutManager(sheetView.context)
    }

    /**
     * Opens the compose sheet for message input
     *
     * @param listener Callback for attachment operations
     */
    fun open(listener: AttachmentController) {
        dirty = false
        attachments.clear()

        // Setup auto-close behavior
        val sheetBehavior = behavior
        // Outside-touch closing and swiping are only configured when the behaviour is the
        // auto-close subclass. A plain BottomSheetBehavior is left as it is.
        if (sheetBehavior is AutoCloseBottomSheetBehavior<*>) {
            sheetBehavior.outsideTouchListener = closeListener
            sheetBehavior.swipeEnabled = true
        }

        // Reset form state
        editor.applyText("")
        // Because attachments were just cleared, this always shows the add-attachment label on
        // open.
        updateAddButtonLabel()

        // Setup event listeners
        this.listener = listener
        binding.layoutAddAttachment.llAddAttachment.setBackgroundHighlight()
        // The FileAttachClickListener codes 0, 1 and 2 tell the add, info and send buttons apart.
        // Each open replaces the listeners, so they always refer to the latest controller.
        binding.layoutAddAttachment.llAddAttachment.setOnClickListener(
            FileAttachClickListener(this, listener, 0)
        )
        binding.attachmentInfoIcon.setOnClickListener(FileAttachClickListener(this, listener, 1))
        binding.btnSend.setOnClickListener(FileAttachClickListener(this, listener, 2))
        binding.btnCancel.setOnClickListener(ClickHandler(listener, 4))

        // Setup RecyclerView adapter
        val owner = factory.get()
        // A new adapter is built on every open, around the same attachments list.
        attachmentsAdapter = MultiTypeAdapter(attachments, owner)
        binding.rcvAttachments.adapter = attachmentsAdapter
        attachmentsAdapter.notifyDataSetChanged()

        // Show the sheet
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun updateAddButtonLabel() {
        // With no attachments the label invites a first attachment; with one or more it offers
        // another.
        if (attachments.isEmpty()) {
            sheetView.findViewById<TextView>(R.id.tvAddAttachment)?.text =
                LabelHelper.getResourceLabel(R.string.ML_AddAttachment)
        } else {
            sheetView.findViewById<TextView>(R.id.tvAddAttachment)?.text =
                UiHelper.getString2(R.string.add_another_attachment)
        }
        // The view is looked up by id each time. If tvAddAttachment is absent, all three lookups
        // do nothing.
        sheetView.findViewById<TextView>(R.id.tvAddAttachment)?.let { AppUtils.underlineText(it) }
    }

    /**
     * Loads selected media items as attachments
     *
     * @param items List of MediaItem to add as attachments
     */
    override fun onAttachmentsLoaded(items: ArrayList<MediaItem>) {
        // The new items replace the current attachments rather than adding to them, so an empty
        // items list clears the sheet's attachments.
        attachments.clear()
        for (item in items) {
            attachments.add(AttachmentCreator.fromMedia(item))
        }
        // Notify adapter of changes
        binding.rcvAttachments.adapter?.notifyDataSetChanged()
        // The label is updated after the list changes, so it reflects the new attachment count.
        updateAddButtonLabel()
    }
}
