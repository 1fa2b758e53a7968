/*
 * Shows a paged list of notification messages split into email, text and push tabs, with a folder
 * choice (inbox, sent, saved, trash) in a bottom sheet and a multi-select mode for saving,
 * restoring or trashing messages. onCreateView binds the views by hand, and onViewCreated wires
 * the listeners, the sheet, the list and the tabs. onViewCreated then calls onTypeSelected, which
 * resets paging and calls loadMessages to send the inbox request through the view model's
 * repository. Shared state is the two selected types, pageNum and the lists messageList,
 * loadedMessages and selectedMessages. The layoutMode of the delegate from getFilterState switches
 * between normal mode (1) and selection mode (2), and the toolbar, action buttons and selection
 * checkbox are rebuilt from it; methods that touch binding only work between onCreateView and
 * onDestroyView.
 */
package app.message

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior

import com.pelnelio.intellismart.mgvcl.databinding.EmailFilterSheetBinding
import app.decor.SpacingDecoration
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMessagingBinding
import app.message.adapterdelegate.MessageItemAdapterDelegate
import app.model3.Message2
import app.model3.NotificationList
import app.outage.click.ClickHandler
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.ViewClickListener
import app.resources.ResourceUtils
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import app.ui.util.Utility
import app.ui.util.hide
import app.ui.util.setupTabLayout
import app.ui.util.show
import app.storage.ViewFinder
import adapter.ListItem
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import cards.CardTypeDetector
import event.EventBus
import login.help.ResponseObserver
import app.ui.util.SessionManager
import app.module.NotificationType
import app.model3.MessageCategory
import app.message.DefaultObjectFactory
import app.viewmodel.MessageViewModel

import java.util.TimeZone

import org.json.JSONArray

/**
 * State is kept in public mutable properties, so the listener classes constructed with this
 * fragment have access to it.
 */
class NotificationInboxFragment : BaseFragment(), AccountModule {

    /**
     * Zero-based page counter: loadMessages sends PageIndex as pageNum + 1 and shows the full
     * loader only while it is 0. onTypeSelected and resetPaging set it back to 0.
     */
    var pageNum = 0
    /**
     * Cleared together with pageNum in onTypeSelected and resetPaging.
     */
    var pageTimeStamp: Long = 0L
    lateinit var viewModel: MessageViewModel
    /**
     * Created in onViewCreated if still null, then filled with every category from
     * CardTypeDetector.getAll(). loadMessages joins its notifications into the PlaceHolderIDs
     * parameter.
     */
    var notificationList: NotificationList? = null
    var isRefreshing = false
    var isLoadingMore: Boolean = false
    var selectedTabIndex = 0
    var selectedMessage: Message2? = null
    var _binding: FragmentMessagingBinding? = null
    /**
     * Folder whose key picks the PlaceHolderID and the trash or starred variants of the action
     * labels. It is saved in onSaveInstanceState and restored in onViewCreated.
     */
    lateinit var selectedNotificationType: NotificationType
    /**
     * Tab type (email, text or push) whose key picks notificationTypeParam. It is not saved, so on
     * a new instance onViewCreated sets it to the first tab.
     */
    lateinit var selectedTabType: NotificationType
    var isneedReload = true
    /**
     * Rows backing the message RecyclerView adapter. During a next-page load it also holds the
     * loading row from messageProvider, so every change here must be followed by a notify call on
     * the adapter.
     */
    val messageList = ArrayList<ListItem>()
    /**
     * Its size is compared with selectedMessages to decide whether everything is selected.
     */
    val loadedMessages = ArrayList<Message2>()
    /**
     * Messages picked in selection mode. Its size makes the selection toolbar title and its ids
     * are sent by saveSelectedMessages; clearSelection unflags each entry before emptying it.
     */
    val selectedMessages = ArrayList<Message2>(0)
    var lastSortKey = "none"
    /**
     * Set by saveSelectedMessages to trash_putback, unsave or save before the update request is
     * sent.
     */
    var actionType = "none"

    // ==================== Handler accessors ====================

    val notificationListener = DashboardEventHandler(this, 8)

    /**
     * Lazy value cast to ListItem and used as the loading row appended to messageList for later
     * pages. Because it is one instance, the contains check in loadMessages keeps it from being
     * added twice.
     */
    val messageProvider = lazy(DefaultObjectFactory)

    /**
     * Given to the email filter sheet as its callback, and also handles the sheet's close button.
     */
    val filterClickListener = ControllerWrapper(this)

    /**
     * Added to the tab layout as its tab-selected listener in onViewCreated.
     */
    val tabListener = MessageTabListener(this)

    /**
     * Read through getFilterState; the same instance is registered as view type 1 of the message
     * list.
     */
    val filterStateProvider = lazy(LazyProviderFactory(this, 1))

    val messageDetailProvider = lazy(LazyProviderFactory(this, 2))

    val emptyStateProvider = lazy(LazyProviderFactory(this, 0))

    /**
     * Non-null view of _binding. It throws NullPointerException before onCreateView sets the
     * binding and after onDestroyView clears it.
     */
    val binding: FragmentMessagingBinding
        get() = _binding!!

    companion object {
        /**
         * Shared by every instance of the fragment: created in onViewCreated and set back to null
         * in onDestroyView.
         */
        @JvmField
        var emailFilterSheet: AttachmentSheet? = null
        /**
         * Set in onCreateView from the same layout and read in onViewCreated to build
         * emailFilterSheet, so onCreateView must run first.
         */
        lateinit var emailFilterBottomSheetBinding: EmailFilterSheetBinding
        /**
         * Request value for NotificationType, set in loadMessages from the tab key: text, push, or
         * email for the email tab and any other key.
         */
        var notificationTypeParam: String = "email"
        /**
         * Bundle key under which the key of selectedNotificationType is kept across recreation.
         */
        private const val KEY_SELECTED_MODULE_ID = "com.pelnelio.scm.MODULE_ID"
    }

    // ==================== Lifecycle ====================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Register event listener
        EventBus.observe(5, this, notificationListener)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the listener registered in onAttach.
        EventBus.removeObserver(0, notificationListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the root is later cast to
        // CoordinatorLayout.
        val view = inflater.inflate(R.layout.fragment_messaging, container, false)

        // Bind the screen views; a missing view ends in an exception naming its id
        var missingId = R.id.btnNewMessage
        // Each lookup first stores its id in missingId and leaves the block with return@bind on
        // null, so the exception below names the first view not found. For example, if rcvMessages
        // is absent, missingId holds R.id.rcvMessages when the throw runs.
        run bind@{
            val btnNewMessage =
                ViewFinder.findChildView(view, R.id.btnNewMessage) as SCMButton? ?: return@bind
            missingId = R.id.chkToggleSelection
            val chkToggleSelection =
                ViewFinder.findChildView(view, R.id.chkToggleSelection) as SCMCheckBox? ?: return@bind
            // The root itself is cast rather than looked up, and it is passed twice to the binding
            // constructor.
            val root = view as CoordinatorLayout
            missingId = R.id.cvEmailHeaderlayout
            val cvEmailHeaderlayout =
                ViewFinder.findChildView(view, R.id.cvEmailHeaderlayout) as CardView? ?: return@bind
            missingId = R.id.cvSelectionOption
            val cvSelectionOption =
                ViewFinder.findChildView(view, R.id.cvSelectionOption) as CardView? ?: return@bind
            missingId = R.id.emailfiltername
            val emailfiltername =
                ViewFinder.findChildView(view, R.id.emailfiltername) as SCMTextView? ?: return@bind
            missingId = R.id.fragmentContainer
            val fragmentContainer =
                ViewFinder.findChildView(view, R.id.fragmentContainer) as LinearLayout? ?: return@bind
            missingId = R.id.icDelete
            val icDelete = ViewFinder.findChildView(view, R.id.icDelete) as IconTextView? ?: return@bind
            missingId = R.id.icSave
            val icSave = ViewFinder.findChildView(view, R.id.icSave) as IconTextView? ?: return@bind
            missingId = R.id.icStatus
            val icStatus = ViewFinder.findChildView(view, R.id.icStatus) as IconTextView? ?: return@bind
            missingId = R.id.llDelete
            val llDelete = ViewFinder.findChildView(view, R.id.llDelete) as LinearLayout? ?: return@bind
            missingId = R.id.llSave
            val llSave = ViewFinder.findChildView(view, R.id.llSave) as LinearLayout? ?: return@bind
            missingId = R.id.rcvMessages
            val rcvMessages =
                ViewFinder.findChildView(view, R.id.rcvMessages) as RecyclerView? ?: return@bind
            missingId = R.id.rlContainer
            val rlContainer =
                ViewFinder.findChildView(view, R.id.rlContainer) as RelativeLayout? ?: return@bind
            missingId = R.id.srlMessages
            val srlMessages =
                ViewFinder.findChildView(view, R.id.srlMessages) as SwipeRefreshLayout? ?: return@bind
            missingId = R.id.thermostatItemLayout
            val thermostatItemLayout =
                ViewFinder.findChildView(view, R.id.thermostatItemLayout) as LinearLayout? ?: return@bind
            missingId = R.id.tlMessageType
            val tlMessageType =
                ViewFinder.findChildView(view, R.id.tlMessageType) as TabLayout? ?: return@bind
            missingId = R.id.tvDelete
            val tvDelete = ViewFinder.findChildView(view, R.id.tvDelete) as SCMTextView? ?: return@bind
            missingId = R.id.tvNoData
            val tvNoData = ViewFinder.findChildView(view, R.id.tvNoData) as SCMTextView? ?: return@bind
            missingId = R.id.tvSave
            val tvSave = ViewFinder.findChildView(view, R.id.tvSave) as SCMTextView? ?: return@bind

            // Built only after every lookup above succeeds, and before the sheet views are
            // checked.
            _binding = FragmentMessagingBinding(
                root, btnNewMessage, chkToggleSelection, root,
                cvEmailHeaderlayout, cvSelectionOption, emailfiltername, fragmentContainer, icDelete,
                icSave, icStatus, llDelete, llSave, rcvMessages,
                rlContainer, srlMessages, thermostatItemLayout, tlMessageType,
                tvDelete, tvNoData, tvSave
            )

            // The email filter bottom sheet is part of the same layout
            var missingSheetId = R.id.cvEmailFilter
            // Same pattern with missingSheetId. The method returns normally only from inside this
            // block once all sheet views are found, so a missing sheet view throws below even
            // though _binding is already set.
            run sheet@{
                val cvEmailFilter =
                    ViewFinder.findChildView(root, R.id.cvEmailFilter) as CardView? ?: return@sheet
                missingSheetId = R.id.icClose
                val icClose =
                    ViewFinder.findChildView(root, R.id.icClose) as IconTextView? ?: return@sheet
                missingSheetId = R.id.rcvEmails
                val rcvEmails =
                    ViewFinder.findChildView(root, R.id.rcvEmails) as RecyclerView? ?: return@sheet
                // Stored in the companion property, where onViewCreated picks it up.
                emailFilterBottomSheetBinding = EmailFilterSheetBinding(root, cvEmailFilter, icClose, rcvEmails, 22)
                return binding.root
            }
            // Reached only when a sheet view is missing, and names it by its resource name.
            throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(missingSheetId)
            )
        }
        // Reached when one of the main screen views is missing.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws; the shared sheet reference is dropped as well.
        _binding = null
        emailFilterSheet = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // selectedNotificationType is lateinit, so this relies on onViewCreated having set it. It
        // does so on every path, since the tab list always holds three entries.
        outState.putString(KEY_SELECTED_MODULE_ID, selectedNotificationType.key)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Restore module type from saved state
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SELECTED_MODULE_ID)) {
            // getString falls back to NONE only when the stored value itself is null, since the
            // key is known to exist.
            val saveModuleType =
                savedInstanceState.getString(KEY_SELECTED_MODULE_ID, "NONE")
            selectedNotificationType = NotificationType(saveModuleType)
        }

        // Initialize notification list
        val moduledata = ArrayList<MessageCategory>()
        moduledata.clear()
        moduledata.addAll(CardTypeDetector.getAll())

        if (notificationList == null) {
            notificationList = NotificationList()
        }
        // The notifications are replaced on each view creation rather than merged, so a kept
        // notificationList object gets the fresh categories.
        notificationList?.notifications = moduledata

        binding.btnNewMessage.setOnClickListener(ViewClickListener(17))
        binding.srlMessages.setColorSchemeColors(
            Color.parseColor(UiHelper.getThemeColor()),
            Color.parseColor(UiHelper.getButtonColor()), Color.parseColor(
            UiHelper.getThemeColor()
        ))
        // Pull to refresh; the listener receives the fragment and its binding.
        binding.srlMessages.setOnRefreshListener(androidx.fragment.app.f_2(17, this, binding))
        // The selection checkbox and the save and delete rows and icons share
        // MessageActionClickListener, told apart by its second argument. The same class also
        // serves the toolbar buttons and the delete dialog.
        binding.chkToggleSelection.setOnClickListener(MessageActionClickListener(this, 1))
        binding.llSave.setOnClickListener(MessageActionClickListener(this, 2))
        binding.icSave.setOnClickListener(MessageActionClickListener(this, 3))
        binding.llDelete.setOnClickListener(MessageActionClickListener(this, 4))
        binding.icDelete.setOnClickListener(MessageActionClickListener(this, 5))

        // Setup email filter sheet
        emailFilterSheet = AttachmentSheet(
            emailFilterBottomSheetBinding, emailFilterBottomSheetBinding.cvEmailFilter, requireActivity()
        )
        // Setup email filter bottom sheet
        emailFilterSheet?.let { sheet ->
            sheet.expanded = false
            // The sheet of this view, built just above: its folders open from a tap on the header.
            val behavior = sheet.behavior
            // Only this behavior type gets the outside-touch callback and swiping; any other
            // behavior keeps its defaults.
            if (behavior is AutoCloseBottomSheetBehavior<*>) {
                behavior.outsideTouchListener = sheet.stateCallback
                behavior.swipeEnabled = true
            }

            // One controller serves as both the sheet callback and the close-button handler below.
            val emailFilterController = filterClickListener
            sheet.callback = emailFilterController

            // Build filter list based on the enabled notification folders
            val modulelist = ArrayList<NotificationType>()
            // The inbox is always the first entry. Sent, saved and trash follow in that order,
            // each only when ResourceUtils.isHiddenItem returns true for its key.
            modulelist.add(NotificationType("MESSAGE_INBOX"))
            if (ResourceUtils.isHiddenItem("Notification.Sent"))
                modulelist.add(NotificationType("MESSAGE_SENT"))
            if (ResourceUtils.isHiddenItem("Notification.Saved"))
                modulelist.add(NotificationType("MESSAGE_STARRED"))
            if (ResourceUtils.isHiddenItem("Notification.Trash"))
                modulelist.add(NotificationType("MESSAGE_TRASH"))
            // Folder rows are drawn by the sheet's own gridAdapter.
            val emailsadapter =
                MixedItemAdapter(modulelist, sheet.gridAdapter)
            sheet.binding.rcvEmails.adapter = emailsadapter

            // Wire close button
            sheet.binding.icClose.setOnClickListener(
                ClickHandler(emailFilterController, 3)
            )
            binding.cvEmailHeaderlayout.setOnClickListener { behavior.state = BottomSheetBehavior.STATE_EXPANDED }
        }

        // Setup RecyclerView
        binding.rcvMessages.apply {
            // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so
            // it skips relayout of itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
            // Add spacing decoration
            val spaceHeight = UiHelper.getDimensionPixels(
                R.dimen.horizontal_vertical_cell_spacing
            )
            addItemDecoration(
                SpacingDecoration(
                    spaceHeight,
                    LinearLayout.VERTICAL
                )
            )
            // View type 1 goes to the shared delegate from getFilterState, so its layoutMode is
            // the one switched by this fragment. Type 2 goes to a BillingDelegateAdapter.
            val registry = ViewTypeRegistry()
            registry.register(1, getFilterState())
            registry.register(2, BillingDelegateAdapter(4))
            // The adapter wraps messageList itself, so later edits of that list show only after a
            // notify call.
            adapter = MixedItemAdapter(messageList, registry)
        }

        // Pagination listener
        binding.rcvMessages.addOnScrollListener(
            androidx.recyclerview.widget.a0_2(
                this@NotificationInboxFragment,
                2
            )
        )

        // Setup tabs
        val tabTypes = ArrayList<NotificationType>().apply {
            // Tab order is email, text, push; index 0 is email, which gets the custom tab view
            // below.
            add(NotificationType("MESSAGE_EMAIL"))
            add(NotificationType("MESSAGE_TEXT"))
            add(NotificationType("MESSAGE_PUSH"))
        }

        // A type restored from saved state is kept. If the selected tab matches none of the tab
        // types, MESSAGE_INBOX is used, with the first tab selected.
        if (tabTypes.size > 0) {
            // With a folder restored from saved state, only the tab is filled in. Because
            // selectedTabType is never saved, on a new instance it starts uninitialized and
            // becomes the first tab.
            if (!this::selectedNotificationType.isInitialized) {
                // First time, no selection yet
                selectedNotificationType = NotificationType("MESSAGE_INBOX")
                selectedTabType = tabTypes.first()
            } else {
                // Check if previously selected type still exists
                if (!this::selectedTabType.isInitialized) {
                    selectedTabType = tabTypes.first()
                }
                // Matching is by key, so a tab type with an equal key but a different object still
                // counts as present.
                val existing = tabTypes.firstOrNull { type ->
                    type.key == selectedTabType.key
                }
                if (existing == null) {
                    selectedNotificationType = NotificationType("MESSAGE_INBOX")
                    selectedTabType = tabTypes.first()
                }
            }
        }
        val tabLayout = binding.tlMessageType

        // Each tab carries its NotificationType as its tag. tabListener is added only after this
        // loop, so the select call here does not run it; the first load comes from onTypeSelected
        // below.
        for (type in tabTypes) {
            val tab = tabLayout.newTab()
            tab.text = type.label
            tab.contentDescription = type.label
            tab.tag = type
            tabLayout.addTab(tab)
            if (type.key == selectedTabType.key) {
                tab.select()
            }
        }

        // A failure to inflate or find the custom tab view is printed and ignored, leaving the
        // default tab view in place.
        try {
            val tabView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.custom_tab_layout, null)
            val tabTitle = tabView.findViewById<TextView>(R.id.tab)
            tabTitle.text = tabTypes[0].label
            tabLayout.getTabAt(0)?.customView = tabView
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        tabLayout.apply {
            setupTabLayout()
            addOnTabSelectedListener(tabListener)
            tabMode = if (tabTypes.size > 3) {
                TabLayout.MODE_FIXED
            } else {
                TabLayout.MODE_FIXED
            }
        }

        // Starts the first load for the chosen folder and tab, once the tabs and the list adapter
        // exist.
        onTypeSelected(selectedNotificationType)

        // Initial state — action button hidden
        binding.btnNewMessage.hide()

        // Track screen visit
        trackUserBehaviour(
            "Header", "Notification",
            "Click_NotificationIcon_OpenNotificationInbox", "HEA_01_01_07"
        )
    }

    // ==================== Toolbar ====================

    override fun getToolbarConfig(): ToolbarConfig {
        val config: ToolbarConfig

        // Mode 1 is the normal list; any other value builds the selection toolbar.
        if (getFilterState().layoutMode == 1) {
            // Normal mode
            val rightIcons = ArrayList<Any>()
            val actions = ArrayList<ToolbarAction>()
            // Sort action whose click goes to MessageActionClickListener.
            actions.add(
                ToolbarAction(
                    AppUtils.getStringResource(R.string.scm_sort), MessageActionClickListener(this, 6), 1,
                    getLocalizedString(R.string.ML_History_Lbl_Filter),
                    spacing = AppUtils.getIntegerResource(R.integer.int_25)
                )
            )

            config = BaseFragment.createToolbarWithClose(
                this,
                ModuleHelper.getModuleTitle("INBOX"),
                actions
            )
            config.margin = 0f
        } else {
            // Selection mode
            val selectedCount = selectedMessages.size.toString()
            // Example: with three messages selected, the title is 3 followed by the localized
            // selected text.
            val title = "$selectedCount ${
                getLocalizedString(R.string.ML_Msg_Selected)
            }"

            config = createToolbarWithBack(title)
            // A cancel button goes on the right, and the left action is turned off.
            config.setRightButtons(
                AppUtils.getStringResource(R.string.scm_cross_icon), MessageActionClickListener(this, 0), 1,
                getLocalizedString(R.string.ML_OTP_Btn_Cancel),
                AppUtils.getIntegerResource(R.integer.int_20)
            )
            config.hasLeftAction = false
            config.margin = 0f
        }
        return config
    }

    // ==================== ViewModel Observation ====================

    override fun observeViewModel() {
        // All three LiveData streams use the fragment as lifecycle owner, so they stop delivering
        // once it is destroyed.
        viewModel.messagesData.observe(this, FunctionObserver(MessagingFragmentLambda(this, 0), 1))
        viewModel.selectionData.observe(this, FunctionObserver(MessagingFragmentLambda(this, 1), 1))
        viewModel.liveData.observe(this, ResponseObserver(this, 5))
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the same MessageViewModel is returned across configuration
        // changes while the fragment lives.
        viewModel = ViewModelProvider(this)
            .get(MessageViewModel::class.java)
    }

    // ==================== Detail/Selection Mode ====================

    fun clearSelection() {
        // Each message's isSelected is reset first, since the same objects may still be drawn in
        // the list.
        for (selected in selectedMessages) {
            selected.isSelected = false
        }
        selectedMessages.clear()
        // getToolbarConfig reads this mode, so it is set before the toolbar and buttons are
        // rebuilt.
        getFilterState().layoutMode = 1
        binding.rcvMessages.adapter?.notifyDataSetChanged()
        applyToolbar()
        updateActionButtons()
    }

    // ==================== Loading ====================

    fun loadMessages() {
        // Without a current user, nothing is requested and no loader is shown.
        if (SessionManager.getCurrentUser() != null) {
            // Example: key MESSAGE_SENT gives PlaceHolderID 8; inbox, all and any unknown key give
            // 7.
            val placeHolderId = when (selectedNotificationType.key) {
                "MESSAGE_STARRED" -> 10
                "MESSAGE_TRASH" -> 9
                "BILLING" -> 4
                "MESSAGE_SENT" -> 8
                "MESSAGE_INBOX", "MESSAGE_ALL" -> 7
                else -> 7
            }
            notificationTypeParam = when (selectedTabType.key) {
                "MESSAGE_TEXT" -> "text"
                "MESSAGE_PUSH" -> "push"
                "MESSAGE_EMAIL" -> "email"
                else -> "email"
            }
            isneedReload = true
            binding.tvNoData.hide()
            // The first page shows the full loader; later pages add one loading row instead.
            if (pageNum == 0) {
                showLoader()
            } else {
                // Append the loading row at the end of the list while the next page loads
                if (!messageList.contains(messageProvider.value as ListItem)) {
                    messageList.add(messageProvider.value as ListItem)
                    binding.rcvMessages.adapter?.notifyItemInserted(messageList.size - 1)
                }
            }
            val currentNotifications = notificationList?.notifications
            // Null or empty notifications give an empty join.
            val joinedIds = if (!currentNotifications.isNullOrEmpty()) {
                notificationList?.notifications?.joinToString(",", transform = PlaceholderIdTransform) ?: ""
            } else {
                ""
            }
            // Example: if the transform yields 3 and 5, the value is 7,3,5. With no notifications
            // it is 7 followed by a comma, so the length check below always passes.
            val placeHolderIds = "7,$joinedIds"
            // Example: pageNum 0 asks for PageIndex 1 with ten messages per page.
            val pageIndex = pageNum + 1
            val notificationType = notificationTypeParam
            val repository = viewModel.repository
            val params = HashMap<String, Any>()
            params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
            params["PageIndex"] = pageIndex.toString()
            params["PageSize"] = "10"
            params["LanguageCode"] = Utility.getLanguageCode()
            params["UserID"] = SessionManager.getServiceAddress()?.userID ?: ""
            // Example: a device at UTC+05:30 has a rawOffset of 19800000 ms, giving 330. rawOffset
            // leaves out daylight saving, and the integer division truncates toward zero.
            var timeOffset = ""
            if (SessionManager.getCurrentUser() != null) {
                // Offset of the device time zone in minutes
                timeOffset = (TimeZone.getDefault().rawOffset / 60000).toString()
            }
            params["TimeOffset"] = timeOffset
            params["GroupId"] = 0
            params["IsEnterprise"] = false
            params["NotificationType"] = notificationType
            params["PlaceHolderID"] = placeHolderId.toString()
            if (placeHolderIds.length > 0) {
                params["PlaceHolderIDs"] = placeHolderIds
            }
            // Nothing is returned here, and this method does not advance pageNum.
            repository.sendRequest(
                "https://services.example/Services/Notification/GetInboxMessages",
                "GET_NOTIFICATIONS",
                params
            )
        }
    }

    /**
     * Kotlin lazy creates the value once, so each call returns the same delegate.
     */
    fun getFilterState(): MessageItemAdapterDelegate {
        return filterStateProvider.value as MessageItemAdapterDelegate
    }

    // ==================== Action buttons ====================

    fun updateActionButtons() {
        // Selection mode shows the save and delete card; the new-message button stays hidden in
        // both modes.
        if (getFilterState().layoutMode == 2) {
            binding.cvSelectionOption.show()
            binding.btnNewMessage.hide()
        } else {
            binding.cvSelectionOption.hide()
            binding.btnNewMessage.hide()
        }
    }

    /**
     * Trash gets its own wording; confirming goes to MessageActionClickListener.
     */
    fun showDeleteConfirmation() {
        val message = getLocalizedString(
            if (selectedNotificationType.key == "MESSAGE_TRASH")
                R.string.ML_Notification_Span_ErrMsg_Delete_Message
            else
                R.string.Notification_Delete_Message
        )
        AlertDialogHelper.showAlertDialog(
            AppUtils.formatHtmlText(message),
            requireActivity(),
            getLocalizedString(R.string.ML_Confirmation),
            negativeButtonText = getLocalizedString(R.string.ML_OTP_Btn_Cancel),
            positiveButtonText = getLocalizedString(R.string.ML_Continue),
            positiveListener = MessageActionClickListener(this, 7)
        )
    }

    /**
     * Paging starts again from the first page on the next load.
     */
    fun resetPaging() {
        // Unlike onTypeSelected, it leaves messageList, loadedMessages and the adapter as they
        // are.
        pageNum = 0
        pageTimeStamp = 0L
    }

    fun saveSelectedMessages() {
        val array = JSONArray()
        // Starting value: trash gets trash_putback and any other folder gets unsave.
        actionType = if (selectedNotificationType.key == "MESSAGE_TRASH") {
            "trash_putback"
        } else {
            "unsave"
        }
        // Any unsaved message outside the trash turns the action into a save
        for (message in selectedMessages) {
            // Example: outside the trash, one saved and one unsaved selection give save, and all
            // saved give unsave. In the trash the action stays trash_putback whatever the flags;
            // with nothing selected, an empty array is sent with the starting value.
            if (!message.isSaved && selectedNotificationType.key != "MESSAGE_TRASH") {
                actionType = "save"
            }
            // Ids go into the array in the order the messages were selected.
            array.put(message.messageId)
        }
        showLoader()
        // The loader is shown first because the update runs through the view model.
        viewModel.updateMessages(array, false)
    }

    fun onTypeSelected(type: NotificationType) {
        // The folder header shows only on the email tab, whatever folder is chosen.
        if (selectedTabType.key == "MESSAGE_EMAIL") {
            binding.cvEmailHeaderlayout.show()
        } else {
            binding.cvEmailHeaderlayout.hide()
        }
        // Paging and lists are reset before the load, so the new folder or tab starts from page
        // one with no rows left over.
        pageNum = 0
        pageTimeStamp = 0L
        messageList.clear()
        loadedMessages.clear()
        isneedReload = true
        binding.rcvMessages.adapter?.notifyDataSetChanged()
        // Changing folder or tab leaves selection mode, but selectedMessages itself is not cleared
        // here.
        if (getFilterState().layoutMode == 2) {
            getFilterState().layoutMode = 1
            applyToolbar()
            updateActionButtons()
        }
        try {
            // The header icon and name come from selectedNotificationType, not from the type
            // argument. Errors are printed and the load still runs.
            binding.icStatus.text = AppUtils.getStringResource(selectedNotificationType.iconRes)
            binding.emailfiltername.text = selectedNotificationType.label
            val typeName = type.key
            if (typeName != "MESSAGE_SENT" && typeName != "MESSAGE_TRASH"
                && typeName != "MESSAGE_STARRED"
            ) {
                typeName == "MESSAGE_INBOX"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadMessages()
    }

    fun updateSelectionState() {
        var allSaved = true
        // Only the sizes decide. With nothing loaded and nothing selected both are 0, so the
        // checkbox shows as checked.
        val allSelected = selectedMessages.size == loadedMessages.size
        val toggle = binding.chkToggleSelection
        val toggleText: String
        if (allSelected) {
            toggle.isChecked = true
            toggleText = getLocalizedString(R.string.ML_Unselect_All)
        } else {
            toggle.isChecked = false
            toggleText = getLocalizedString(R.string.ML_Checkbox_Account)
        }
        toggle.text = toggleText
        // Trash uses the dark delete icon.
        if (selectedNotificationType.key == "MESSAGE_TRASH") {
            binding.icDelete.text = getString(R.string.scm_delete_dark)
        } else {
            binding.icDelete.text = getString(R.string.scm_delete)
        }
        val icSave = binding.icSave
        val saveIcon: String
        // Trash offers restore and delete with a back icon; other folders offer trash plus save or
        // unsave.
        if (selectedNotificationType.key == "MESSAGE_TRASH") {
            binding.tvSave.text = getLocalizedString(R.string.ML_restore)
            binding.tvDelete.text = getLocalizedString(R.string.ML_Delete)
            saveIcon = getString(R.string.scm_back_icon)
        } else {
            binding.tvDelete.text = getLocalizedString(R.string.Notification_Cell_Label_Trash)
            // Example: two saved messages and one unsaved one make allSaved false, so the button
            // reads Save with a filled star.
            for (message in selectedMessages) {
                if (!message.isSaved) {
                    allSaved = false
                }
            }
            if (!allSaved) {
                binding.tvSave.text = getLocalizedString(R.string.ML_MyAccount_btn_Save)
                icSave.setTextColor(Utility.getColorCompat(R.color.star_filled_color))
                saveIcon = getString(R.string.scm_star_filled)
            } else {
                binding.tvSave.text = getLocalizedString(R.string.ML_UnSave)
                icSave.setTextColor(Utility.getColorCompat(R.color.toolbar_controller_color))
                saveIcon = getString(R.string.scm_star_blank)
            }
        }
        icSave.text = saveIcon
        // The starred folder overrides what came before: it always shows unsave with an empty
        // star, whatever the flags.
        if (selectedNotificationType.key == "MESSAGE_STARRED") {
            binding.tvSave.text = getLocalizedString(R.string.ML_UnSave)
            binding.tvDelete.text = getLocalizedString(R.string.Notification_Cell_Label_Trash)
            icSave.text = getString(R.string.scm_star_blank)
            icSave.setTextColor(Utility.getColorCompat(R.color.toolbar_controller_color))
        }
    }

    // ==================== Event tracking ====================

    fun trackEvent(eventLabel: String, eventName: String) {
        // Category and screen are fixed; only the label and event name vary.
        trackUserBehaviour("Notifications", "Notification", eventLabel, eventName)
    }
}
