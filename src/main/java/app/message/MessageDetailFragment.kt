/*
 * Shows one notification message passed in the arguments, with its thread, a reply sheet and
 * attachment downloads, and sends its requests through the view model's repository. onCreateView
 * builds both the screen binding and the reply-sheet binding from one inflated layout.
 * onViewCreated then parses the message, wires the views and fires the mark-as-read and
 * message-body requests. Each request carries a tag, and dispatchAction maps a tag back to the
 * method that sends it, which handleRetry reuses to repeat a call. A download-complete receiver is
 * registered from onAttach to onDetach, and the back key collapses an expanded reply sheet before
 * leaving.
 */
package app.message

import app.adapter.MixedContentAdapter
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import java.io.File
import android.provider.MediaStore
import android.os.Build
import android.content.ContentValues
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.x0_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import http.ViewBindingHolder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.decor.DividerDecoration
import app.viewmodel.MessageViewModel
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMessageDetailBinding
import com.pelnelio.intellismart.mgvcl.databinding.MessageReplySheetBinding
import app.attachment.AttachmentOwner
import app.model3.Attachment
import app.model3.FormState
import app.model3.Message2
import navigation.BackPressHandler
import login.help.ResponseObserver
import org.json.JSONArray
import org.json.JSONObject
import app.efficiency.report.EfficiencyData
import app.config3.PreferenceHelper
import app.core.base.LazyProvider
import receivers.ReceiverRegistry
import app.runnable.DownloadReceiver
import androidx.lifecycle.ViewModelProvider
import garvavio.GarvaVioViewModel
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import androidx.viewbinding.ViewBindings
import java.util.TimeZone

class MessageDetailFragment :
    BaseFragment(),
    BackPressHandler {

    companion object {
        /** The screen's id; the message listeners read it through the companion. */
        const val SCREEN_ID = 0
    }

    // ===== Fields =====
    var notificationType: String = ""
    /**
     * Listens for download-complete broadcasts from onAttach until onDetach.
     */
    val downloadReceiver = DownloadReceiver(this, 8)
    /**
     * Set only by initArgumentsSafe, and only when the arguments hold a message string; bindData,
     * loadMessageDetail and the save toggle check isInitialized before using it.
     */
    lateinit var message: Message2
    /**
     * Holds the reply being composed: sendReply uses its description as the body and its first
     * item as the attachment, and sends nothing while it is null.
     */
    var messageThread: FormState? = null

    /**
     * Read by the save toggle in dispatchAction to decide between saving and unsaving.
     */
    var isSaved = false
    var threadAdapter: MixedContentAdapter? = null
    /**
     * Created in setupUI from replyBottomSheetBinding; onBackPressed and the UPLOAD_ATTACHMENT
     * action skip their sheet steps while it is null.
     */
    var replySheet: MessageComposeSheet? = null

    /** The compose (reply) sheet, which its cancel button collapses. */
    val composeEmailSheet: MessageComposeSheet?
        get() = replySheet
    val threadItems = ArrayList<Any>()
    /**
     * Set to "save" or "unsave" by the save toggle, and stays "none" until that runs.
     */
    var saveState = "none"
    var pendingAction: String = ""
    /**
     * Backing value for selectedAttachment, whose url gives downloadAttachment its file name.
     */
    var attachment: Attachment? = null
    var attachments: ArrayList<Attachment>? = null

    /** The attachment being downloaded, and the name it is saved under. */
    val selectedAttachment: Attachment?
        get() = attachment
    var attachmentFileName: String = ""

    lateinit var viewModel: MessageViewModel
    lateinit var smartformviewModel: GarvaVioViewModel

    val attachmentCallback = AttachmentController(this)

    /**
     * Its get() result is cast to AttachmentOwner and handed to the thread adapter in setupUI.
     */
    val threadItemProvider = LazyProvider(x0_2(this, 23))

    /**
     * Assigned in onCreateView; every later use goes through !!, so it is read only after that
     * call.
     */
    var binding: FragmentMessageDetailBinding? = null
    /**
     * Bound to views inside the same inflated layout as binding; setupUI needs it to build
     * replySheet.
     */
    lateinit var replyBottomSheetBinding: MessageReplySheetBinding


    // ===== Lifecycle / Setup =====

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here pairs with the unregisterReceiver call in onDetach; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        ReceiverRegistry.register(
            requireActivity(),
            downloadReceiver,
            IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")
        )
    }

    override fun onDetach() {
        super.onDetach()
        requireActivity().unregisterReceiver(downloadReceiver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Each required child is looked up by id, and a missing one throws a NullPointerException
        // naming the resource, so a layout change that drops a view fails here rather than later.
        val root = inflater.inflate(R.layout.fragment_message_detail, container, false)

        val btnReply = ViewBindings.findChildViewById<View>(root, R.id.btnReply) as SCMButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.btnReply)
            )
        val clContentContainer =
            ViewBindings.findChildViewById<View>(root, R.id.clContentContainer) as ConstraintLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.clContentContainer)
                )
        val clTopContainer =
            ViewBindings.findChildViewById<View>(root, R.id.clTopContainer) as ConstraintLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.clTopContainer)
                )
        // The inflated root itself must be a CoordinatorLayout; it fills both the root and the
        // coordinator slot of the binding.
        val coordinatorLayout = root as CoordinatorLayout
        val rcvMessageThread =
            ViewBindings.findChildViewById<View>(root, R.id.rcvMessageThread) as RecyclerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.rcvMessageThread)
                )
        val tvMessageRefNumber =
            ViewBindings.findChildViewById<View>(root, R.id.tvMessageRefNumber) as SCMTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.tvMessageRefNumber)
                )
        val tvMessageSubject =
            ViewBindings.findChildViewById<View>(root, R.id.tvMessageSubject) as SCMTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.tvMessageSubject)
                )
        val tvMessageTopic =
            ViewBindings.findChildViewById<View>(root, R.id.tvMessageTopic) as SCMTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.tvMessageTopic)
                )

        binding = FragmentMessageDetailBinding(
            coordinatorLayout,
            btnReply,
            clContentContainer,
            clTopContainer,
            coordinatorLayout,
            rcvMessageThread,
            tvMessageRefNumber,
            tvMessageSubject,
            tvMessageTopic,
            12
        )

        // The reply-sheet views are searched under the same root, so the sheet is part of
        // fragment_message_detail rather than a separate layout.
        val itemPrimary = binding!!.root

        val attachmentInfoIcon =
            ViewBindings.findChildViewById<View>(itemPrimary, R.id.attachmentInfoIcon) as IconTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.attachmentInfoIcon)
                )
        val btnCancel = ViewBindings.findChildViewById<View>(itemPrimary, R.id.btnCancel) as SCMButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.btnCancel)
            )
        val btnSend = ViewBindings.findChildViewById<View>(itemPrimary, R.id.btnSend) as SCMButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.btnSend)
            )
        val cvMessageReply = ViewBindings.findChildViewById<View>(itemPrimary, R.id.cvMessageReply) as CardView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.cvMessageReply)
            )
        val eltMessage = ViewBindings.findChildViewById<View>(itemPrimary, R.id.eltMessage) as ExSCMEditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.eltMessage)
            )
        val layoutAddAttachment =
            ViewBindings.findChildViewById<View>(itemPrimary, R.id.layoutAddAttachment)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.layoutAddAttachment)
                )

        // The attachment area gets its own binding from ViewBindingHolder before it is placed in
        // the sheet binding.
        val bindingLayoutAddAttachment = ViewBindingHolder.bindAttachment(layoutAddAttachment)

        val llAttachmentContainer =
            ViewBindings.findChildViewById<View>(itemPrimary, R.id.llAttachmentContainer) as ConstraintLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.llAttachmentContainer)
                )
        val rcvAttachments = ViewBindings.findChildViewById<View>(itemPrimary, R.id.rcvAttachments) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemPrimary.resources.getResourceName(R.id.rcvAttachments)
            )

        // This must be assigned before setupUI runs, because that lateinit field feeds
        // MessageComposeSheet there.
        replyBottomSheetBinding = MessageReplySheetBinding(
            itemPrimary,
            attachmentInfoIcon,
            btnCancel,
            btnSend,
            cvMessageReply,
            eltMessage,
            bindingLayoutAddAttachment,
            llAttachmentContainer,
            rcvAttachments,
            15
        )

        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The order matters: initArgumentsSafe sets notificationType and message, setupUI reads
        // notificationType to show or hide views and configure the adapter, and bindData needs
        // message for the header and the requests.
        initArgumentsSafe()
        setupUI()
        bindData()
    }

    override fun observeViewModel() {
        // viewModel and smartformviewModel are lateinit, so initViewModel must have run before
        // this. Each source gets its own MessageActionLambda index, from 0 to 5, and all are bound
        // to this fragment's lifecycle.
        viewModel.getLiveData1().observe(this, FunctionObserver(MessageActionLambda(this, 0), 0))
        viewModel.getLiveData2().observe(this, FunctionObserver(MessageActionLambda(this, 1), 0))
        viewModel.getLiveData3().observe(this, FunctionObserver(MessageActionLambda(this, 2), 0))
        viewModel.getLiveData4().observe(this, FunctionObserver(MessageActionLambda(this, 3), 0))
        smartformviewModel.attachmentValidation
            .observe(this, FunctionObserver(MessageActionLambda(this, 4), 0))
        viewModel.getLiveData5().observe(this, FunctionObserver(MessageActionLambda(this, 5), 0))
        // The general response LiveData goes to ResponseObserver instead of a MessageActionLambda.
        viewModel.getLiveData().observe(this, ResponseObserver(this, 4))
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes both view models to this fragment, so they survive its
        // configuration changes but are not shared with the activity.
        viewModel =
            ViewModelProvider(this).get(MessageViewModel::class.java)
        smartformviewModel =
            ViewModelProvider(this).get(GarvaVioViewModel::class.java)
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val config = createToolbarWithBack("")
        // The back arrow uses ComposeToolbarClickListener with index 1, while btnReply in setupUI
        // uses index 0 on the same listener class.
        config.setLeftIcon(
            UiHelper.getString2(R.string.scm_arrow_left),
            ComposeToolbarClickListener(this, 1),
            1,
            AppUtils.getStringResource(R.string.go_back)
        )
        return config
    }

    override fun onBackPressed(): Boolean {
        // An expanded reply sheet consumes the back press: with a listener it asks for
        // confirmation, and without one it is marked dirty and collapsed. Only when there is no
        // sheet, or it is not expanded, is the event tracked and false returned, which leaves back
        // handling to the caller.
        val sheetHolder = replySheet
        if (sheetHolder != null) {
            val behavior = sheetHolder.behavior
            // 3 = expanded, 4 = collapsed
            if (behavior.state == 3) {
                val listener = sheetHolder.listener
                if (listener != null) {
                    listener.showConfirmDialog()
                } else {
                    sheetHolder.dirty = true
                    behavior.state = 4
                }
                return true
            }
        }
        trackEvent("Click_Email_Back", "NOT_01_01_25")
        return false
    }

    // ===== UI wiring =====

    private fun initArgumentsSafe() {
        // Nothing is parsed unless the message argument passes isValidText, and message then stays
        // uninitialized. A missing type argument becomes the string "null" through toString(),
        // which takes the non-email branch.
        val args = arguments
        if (args != null && isValidText(arguments?.getString("com.pelnelio.scm_MESSAGE"))) {
            notificationType = arguments?.getString("com.pelnelio.scm_NOTIFICATION_TYPE").toString()
            // Email and every other type read the same JSON argument but use different parsers;
            // malformed JSON throws JSONException.
            if (notificationType == "email") {
                val messageJson = JSONObject(requireArguments().getString("com.pelnelio.scm_MESSAGE")!!)
                message = EfficiencyData.parseEmailMessage(messageJson)
            } else {
                val messageJson = JSONObject(requireArguments().getString("com.pelnelio.scm_MESSAGE")!!)
                message = EfficiencyData.parseMessage(messageJson)
            }
            // The parsed message records its type, and loadMessageDetail later reads the type from
            // here rather than from the field.
            message.notificationType = notificationType
        }
    }

    private fun setupUI() {
        // Only email messages show the reply button and the subject.
        if (notificationType == "email") {
            show(binding!!.btnReply)
            show(binding!!.tvMessageSubject)
        } else {
            hide(binding!!.btnReply)
            hide(binding!!.tvMessageSubject)
        }

        binding!!.btnReply.setOnClickListener(ComposeToolbarClickListener(this, 0))

        binding!!.rcvMessageThread.setLayoutManager(LinearLayoutManager(context))
        binding!!.rcvMessageThread.setItemAnimator(DefaultItemAnimator())

        // The divider is sized by margin_1dp with 16dp padding on both axes, drawn between items
        // but not after the last one, and coloured from the theme's stepper background attribute.
        val threadDivider = DividerDecoration(
            binding!!.rcvMessageThread.getContext(),
            UiHelper.getDimensionPixels(R.dimen.margin_1dp),
            includesLast = false,
            hPadding = UiHelper.getDimensionPixels(R.dimen.margin_16dp).toFloat(),
            vPadding = UiHelper.getDimensionPixels(R.dimen.margin_16dp).toFloat()
        )
        threadDivider.paint.setColor(
            AppUtils2.resolveThemeColor(requireActivity(), R.attr.scmStepperBackgroundColor)
        )
        binding!!.rcvMessageThread.addItemDecoration(threadDivider)

        // adapter with provider callback
        threadAdapter = MixedContentAdapter(
            threadItems,
            threadItemProvider.get() as AttachmentOwner,
            notificationType
        )
        binding!!.rcvMessageThread.setAdapter(threadAdapter)

        // Built last, from the sheet binding made in onCreateView and the host activity.
        replySheet = MessageComposeSheet(
            replyBottomSheetBinding,
            replyBottomSheetBinding.cvMessageReply,
            requireActivity()
        )
    }

    private fun bindData() {
        // The header, which shows accountName for email and accountNumber otherwise, and the
        // mark-as-read request both need a parsed message. loadMessageDetail repeats the same
        // check, so without a message only the tracking event at the end fires.
        if (::message.isInitialized) {
            // Header info
            binding!!.tvMessageRefNumber.setText(
                "${LabelHelper.getResourceLabel(R.string.ML_Account)}: ${ if (notificationType == "email") message.accountName else message.accountNumber } "
            )
            binding!!.tvMessageSubject.setText(message.subject)
            binding!!.tvMessageTopic.setText(message.topic)

            // mark the message as read
            val messageId = message.messageId
            // Marks this one message read: its id is wrapped in a single-element JSONArray under
            // MessageId, IsRead is sent as the string "1", and the request is tagged
            // UPDATE_NOTIFICATIONS_DETAIL.
            val repository = viewModel.getRepository()
            val params = HashMap<String, Any?>()
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            params["UserID"] = SessionManager.getUserId()
            val address = SessionManager.getCurrentAddress()
            params["AccountNumber"] = trimOrEmpty(address?.accountNumber)
            val messageIds = JSONArray()
            messageIds.put(messageId)
            params["MessageId"] = messageIds
            params["IsRead"] = "1"
            repository.sendRequest(
                "https://api.utility.example/Services/Notification/UpdateMessageDetails",
                "UPDATE_NOTIFICATIONS_DETAIL",
                params,
                requestBody = null
            )
        }

        // Kick off detail fetch (GET_NOTIFICATIONS_DETAIL)
        loadMessageDetail()

        trackEvent("Click_Email_OpenEmail", "NOT_01_01_18")
    }

    // ===== Actions / Networking =====

    fun loadMessageDetail() {
        // The message body is requested only for a parsed message, and the keyboard is hidden
        // first.
        if (::message.isInitialized) {
            hideKeyboard()
            val messageId = message.messageId
            val messageType = message.notificationType
            val repository = viewModel.getRepository()
            val params = HashMap<String, Any?>()
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            params["UserID"] = SessionManager.getUserId()
            val address = SessionManager.getCurrentAddress()
            params["AccountNumber"] = trimOrEmpty(address?.accountNumber)
            // TimeZone.rawOffset is in milliseconds and excludes daylight saving, so dividing by
            // 60000 gives minutes: UTC+05:30 gives 19800000 / 60000 = 330. Without a current
            // service address, the offset is sent as an empty string.
            val timeOffset = if (SessionManager.getCurrentServiceAddress() != null) {
                (TimeZone.getDefault().rawOffset / 60000).toString()
            } else {
                ""
            }
            params["TimeOffset"] = timeOffset
            params["NotificationType"] = messageType
            // The id is sent under a key chosen by type: "text" uses TextMessageId, "push" uses
            // PushMessageId, and email or any other type uses MessageId.
            if (messageType == "text") {
                params["TextMessageId"] = messageId
            } else if (messageType == "push") {
                params["PushMessageId"] = messageId
            } else {
                params["MessageId"] = messageId
            }
            // Tagged GET_NOTIFICATIONS_DETAIL, which dispatchAction maps back to this method.
            repository.sendRequest(
                "https://api.utility.example/Services/Notification/GetMessageBody",
                "GET_NOTIFICATIONS_DETAIL",
                params
            )
        }
    }

    /**
     * Enqueues url with the system DownloadManager into the public Downloads folder and stores the
     * enqueue id under REQUEST_ID.
     */
    fun downloadAttachment(url: String) {
        hideKeyboard()

        val dmUrlRaw =
            if (!url.startsWith("https")) {
                url.replaceFirst("http", "https", false)
            } else url

        val downloadUri = Uri.parse(dmUrlRaw)
        val request = DownloadManager.Request(downloadUri)

        // The AUTH_TOKEN header, read by getSecurePreference under ENC_KEY, is added only when
        // isServiceUri matches, so downloads from other hosts carry no token.
        if (isServiceUri(downloadUri)) {
            request.addRequestHeader(
                "AUTH_TOKEN",
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            )
        }

        // Each download is written under its attachment's own file name in the public Downloads folder.
        val saveName = selectedAttachment?.url?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "VideoInbox.mp4"
        // saveName falls back to VideoInbox.mp4 when no attachment is selected, when its url is
        // null, or when its last path segment is blank, as with a url ending in a slash.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            saveName
        )

        val systemService = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)
        // If the service is not a DownloadManager, nothing is enqueued and null is passed to
        // setPreference as the id.
        val downloadManager = if (systemService is DownloadManager) systemService else null
        PreferenceHelper.setPreference("REQUEST_ID", downloadManager?.enqueue(request))
    }

    /**
     * Posts the composed reply tagged POST_MESSAGE_REPLY; the tracking event fires even when there
     * is no reply to send.
     */
    fun sendReply() {
        trackEvent("Click_Reply_Composemail", "NOT_01_03_19")

        val thread = messageThread ?: return
        // Because the regex tries \r\n before \n, a Windows line end gives one break:
        // "Hi\r\nThanks" becomes "Hi<br />Thanks".
        hideKeyboard()

        // line breaks become HTML breaks
        val htmlBody = thread.description.replace(
            Regex("(\r\n|\n)"),
            "<br />"
        )

        // attachment info
        val att = thread.items.firstOrNull() as Attachment?
        val attachmentPath = att?.url ?: ""
        // Both the path and the name come from the first thread item only; with no items, the path
        // is "" and the name is null.
        val firstAtt = thread.items.firstOrNull() as Attachment?
        val attachmentName = if (firstAtt != null) firstAtt.fileName else null

        val messageId = message.messageId
        val repository = viewModel.getRepository()
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UserID"] = SessionManager.getUserId()
        val address = SessionManager.getCurrentAddress()
        // CreatedBy carries the current address's account number, passed through trimOrEmpty.
        params["CreatedBy"] = trimOrEmpty(address?.accountNumber)
        params["MessageID"] = messageId
        params["MessageBody"] = htmlBody
        params["AttachmentName"] = attachmentName
        params["AttachmentPath"] = attachmentPath
        repository.sendRequest(
            "https://api.utility.example/Services/Notification/MessageReply",
            "POST_MESSAGE_REPLY",
            params
        )
    }

    // ===== Event/Action dispatch =====

    fun dispatchAction(action: String?) {
        // Each tag names a request or an action, and this maps it back to the method that performs
        // it; null and unknown tags do nothing.
        if (action == null) return
        when (action) {
            "GET_NOTIFICATIONS_DETAIL" -> {
                loadMessageDetail()
            }
            "POST_MESSAGE_REPLY" -> {
                sendReply()
            }
            "UPLOAD_ATTACHMENT" -> {
                // Opens the reply sheet with attachmentCallback; this is skipped while replySheet
                // has not been built.
                replySheet?.open(attachmentCallback)
            }
            "UPDATE_NOTIFICATIONS_DETAIL" -> {
                trackEvent("Click_Email_Save", "NOT_01_01_23")
                // Toggles the saved state: when isSaved is true, saveState becomes "unsave" and
                // updateIsRead gets false, and otherwise "save" and true. isSaved itself is only
                // read here.
                if (::message.isInitialized) {
                    val jSONArray = JSONArray()
                    jSONArray.put(this.message.messageId)
                    hideKeyboard()
                    val saved = this.isSaved
                    saveState = if (saved) "unsave" else "save"
                    viewModel.updateIsRead(jSONArray, !saved)
                }
            }
        }
    }

    /** Repeats the request that failed, named by its tag. */
    fun handleRetry(title: String?) = dispatchAction(title)

    // ===== Utilities =====

    private fun isServiceUri(uri: Uri): Boolean {
        // Scheme and host are both compared ignoring case, so an https url to the service host
        // matches in any letter case, while an http url to the same host does not.
        return "https".equals(uri.scheme, ignoreCase = true) &&
            "api.utility.example".equals(uri.host, ignoreCase = true)
    }

    /**
     * Copies the downloaded attachment at [filePath] into the device's Downloads folder.
     */
    fun saveAttachment(filePath: String) {
        val source = File(filePath)
        // From API 29 the file goes through MediaStore.Downloads, which that API level introduced,
        // under the source file's own name. If insert returns null the method returns without
        // copying, and a null output stream also skips the copy.
        if (Build.VERSION.SDK_INT >= 29) {
            val values = ContentValues()
            values.put(MediaStore.Downloads.DISPLAY_NAME, source.name)
            val resolver = requireContext().contentResolver
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return
            resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
        } else {
            // Before API 29 the file is copied straight into the public Downloads directory,
            // overwriting any file of the same name.
            source.copyTo(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), source.name), true)
        }
    }

    fun trackEvent(eventAction: String, eventLabel: String) {
        // Every tracking call from this screen goes under the fixed Notifications and Notification
        // values and differs only in action and label.
        trackUserBehaviour(
            "Notifications",
            "Notification",
            eventAction,
            eventLabel
        )
    }
}
