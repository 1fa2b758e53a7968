/*
 * Shows the account menu as a list of modules, each kept only when its resource visibility and
 * read-right checks pass, with an inbox row whose subtitle reflects a fetched message count. On
 * view creation and on each resume, buildMenuItems refills the shared menuItems list and
 * showMenuItems wraps it into a new adapter. The mail-count LiveData stores the count and rewrites
 * the INBOX subtitle in place on those same item objects. A click removes the item's key from the
 * per-user stored module list and asks fragmentCommListener to show the module. The logout
 * LiveData sends the user to the login screen with a cleared task, and binding is usable only
 * between onCreateView and onDestroyView.
 */
package menu

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewTypeDelegate
import app.cache.sync.LabelHelper.getResourceLabel
import app.decor.DividerDecoration
import app.layout.WeatherOptionsBinding
import app.storage.ViewFinder
import app.menu.ModuleAdapterDelegate
import app.listitem.DetailedItem
import app.module.NotificationType
import app.module.menu.ModuleConfigData
import app.module.menu.ModuleNameData
import app.navigation.addMenuKey
import app.profile.viewmodel.ProfileViewModel
import app.resources.ResourceUtils
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.layout.ButtonBarBinding
import app.layout.LegalFooterBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.services.view.ServiceActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import event.EventBus
import login.help.ResponseObserver
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry

class MenuFragment : BaseFragment() {
    /**
     * Assigned in initViewModel and also read by MenuClickListener to trigger logout.
     */
    lateinit var myProfileViewModel: ProfileViewModel
    /**
     * Last count delivered by mailCountLiveData; 0 selects the "no new messages" label instead of
     * a numbered subtitle.
     */
    var inboxCount = 0
    /**
     * Taken from the EXTRA_MODULE argument; a non-empty value makes onViewCreated open the
     * matching item automatically.
     */
    private var moduleName = ""
    /**
     * Registered on EventBus channel 4 in every onResume and removed only in onDetach.
     */
    private val notificationListener = DashboardEventHandler(this, 7)
    /**
     * One list instance is reused: buildMenuItems clears it, refills it and returns it, and
     * updateInboxSubtitle edits its INBOX entry.
     */
    private val menuItems: ArrayList<DetailedItem> = ArrayList(0)


    override fun getToolbarConfig(): ToolbarConfig =
        buildAccountToolbar(false, true)

    /**
     * All three observers use the fragment as lifecycle owner.
     */
    override fun observeViewModel() {
        myProfileViewModel.mailCountLiveData.observe(this, Observer {
            inboxCount = it
            updateInboxSubtitle()
        })

        // Starts login with CLEAR_TASK plus NEW_TASK so no earlier screen stays on the back stack,
        // marks it FROM_LOGOUT, then finishes the current activity.
        myProfileViewModel.logoutLiveData.observe(this) {
            AppUtils2.dismissProgress()
            val loginIntent = LoginActivity.newIntent(requireActivity(), null)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            loginIntent.putExtra("FROM_LOGOUT", true)
            requireActivity().startActivity(loginIntent)
            requireActivity().finish()
        }

        myProfileViewModel.liveData.observe(this, ResponseObserver(this, 2))
    }

    override fun onPostResume() {
        applyToolbar()
        fetchNotificationCount()
    }

    override fun initViewModel() {
        myProfileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    /**
     * Sends nothing when no service address is stored; the request is tagged GET_MAIL_COUNT_TAG
     * and always sends Mode and IsDashboard as "1".
     */
    fun fetchNotificationCount() {
        val serviceInfo = SessionManager.getServiceAddress()
        if (serviceInfo != null) {
            val userId = serviceInfo.userID
            val accountId = serviceInfo.accountNumber
            val api = myProfileViewModel.api
            val url = "https://api.utility.example/Services/Notification/GetNotificationCount"
            val requestParams =
                hashMapOf("UserID" to userId, "AccountNumber" to accountId, "LanguageCode" to AppUtils2.getLanguageCode(),
                    "Mode" to "1",
                    "IsDashboard" to "1")
            api.sendWithFiles(url, "GET_MAIL_COUNT_TAG", requestParams)
        }
    }

    /**
     * When every check passes, the order is MENU_MY_ACCOUNT, INBOX, SERVICES, EFFICIENCY,
     * CONTACT_SUPPORT, APP_SETTING. CONTACT_SUPPORT is added directly rather than through
     * addMenuKey, and it depends on no check.
     */
    fun buildMenuItems(): ArrayList<DetailedItem> {
        val itemList = ArrayList<NotificationType>()

        if (ResourceUtils.isHiddenItem("MyAccount")) {
            addMenuKey("MENU_MY_ACCOUNT", itemList)
        }
        if (ResourceUtils.isHiddenItem("Notification") &&
            AppUtils.hasReadRightForAddress("Notification.Access")){
            addMenuKey("INBOX", itemList)
        }

        // This if has no braces, so only the addMenuKey call below is guarded.
        if (ResourceUtils.isHiddenItem("Services") &&
            AppUtils.hasReadRightForAddress("Service.Access"))
        addMenuKey("SERVICES", itemList)

        if(ResourceUtils.isHiddenItem("WaysToSave")
            && AppUtils.hasReadRightForAddress("WaysToSave.Access")){
            addMenuKey("EFFICIENCY", itemList)
        }

        itemList.add(NotificationType("CONTACT_SUPPORT"))
        if (AppUtils.hasReadRightForAddress("MyAccount.Settings.Access"))
            addMenuKey("APP_SETTING", itemList)
        // Cleared only after the key list is complete, because the same list is also the one
        // returned and later edited.
        menuItems.clear()

        // An item's last constructor flag is true when its key appears in this per-user stored
        // list; onMenuItemClick removes keys from that list.
        val hiddenModules = SessionManager.getModuleList(SessionManager.encryptedUserId)


        for (menuItem in itemList) {
            val key = menuItem.key
            val title = menuItem.label
            // The INBOX subtitle uses inboxCount as it is at build time; updateInboxSubtitle
            // corrects it later.
            val subtitle = getMenuSubtitle(key)
            val index = menuItem.iconRes
            val isHidden = hiddenModules.contains(menuItem.key)
            val detailedItem = DetailedItem(index, key, title, subtitle, isHidden)
            menuItems.add(detailedItem)
        }

        return menuItems
    }

    /**
     * Unknown keys give an empty string. For INBOX with inboxCount 3 the result is "3 " followed
     * by the new-messages label. ABOUT_MY_BUSINESS uses getLocalizedString while the others use
     * getResourceLabel.
     */
    private fun getMenuSubtitle(key: String): String = when (key) {
        "MENU_MY_ACCOUNT" -> getResourceLabel(R.string.ML_My_Account_Subtitle)
        "MY_PROFILE" -> getResourceLabel(R.string.ML_MENU_PHONE_EMAIL_MORE)
        "ACCOUNT_INFO" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_ACCOUNT_INFO)
        "PAYMENT_METHODS" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_PATMENT_METHODS)
        "GUEST_USER" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_GUEST)

        "INBOX" -> if (inboxCount == 0) getResourceLabel(R.string.ML_MENU_SUBTITLE_NO_NEW_MEG)
        else "$inboxCount ${getResourceLabel(R.string.ML_New_Messages)}"

        "NOTIFICATION_PREFF" -> getResourceLabel(R.string.ML_OutageAlertBill_Reminder)
        "CONNECT_ME" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_SERVICE)
        "SMART_HOME" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_SMART_HOME)
        "SERVICES" -> getResourceLabel(R.string.Move_RelocationService)
        "APP_SETTING" -> getResourceLabel(if (SessionManager.isLoginWithOtp()) R.string.ML_Setting_Lbl_Lang else R.string.ML_Settings_SubTitle)
        "ELECTRIC_VEHICLE" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_EV)
        "CONTACT_SUPPORT" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_CONTACT_SuPPORT)
        "ABOUT_MY_BUSINESS" -> getLocalizedString(R.string.ML_AboutMyBusinessDesc)
        "ABOUT_MY_HOME" -> getResourceLabel(R.string.ML_AboutMyHomeDesc)
        "EFFICIENCY" -> getResourceLabel(R.string.ML_MENU_SUBTITLE_EFFICIENCY)
        else -> ""
    }

    /**
     * The module list is saved back even when the key was absent. Only SERVICES is tracked. The
     * bundle is ServiceActivity's request bundle for CONNECT_ME, a GarvaVioActivity bundle with
     * the about URL (empty when no login data exists) and the item title for the two ABOUT keys,
     * and null otherwise.
     */
    fun onMenuItemClick(item: DetailedItem) {
        val serviceAddress = SessionManager.getModuleList(SessionManager.encryptedUserId)
        val key = item.itemId

        if(serviceAddress.contains(key))
            serviceAddress.remove(key)

        SessionManager.storeModuleList(serviceAddress, SessionManager.encryptedUserId)

        if (key == "SERVICES") {
            trackUserBehaviour(
                "Services",
                "Services Overview",
                "Click_ServicesOverview_OpenServicesOverviewPage",
                "SER_01_01_10")
        }
        val argBundle = when (key) {

            "CONNECT_ME" -> ServiceActivity.createRequestBundle()
            "ABOUT_MY_BUSINESS", "ABOUT_MY_HOME" -> {
                val serviceInfo = SessionManager.getLoginData()
                val url = serviceInfo?.aboutUrl.orEmpty()
                GarvaVioActivity.createBundle(url, item.title)
            }

            else -> null
        }

        fragmentCommListener?.showModule(argBundle, key)
    }

    /**
     * An empty list leaves the current adapter in place. Otherwise each item is wrapped in
     * ModuleConfigData, one ModuleNameData with empty data is appended last, and a new adapter
     * replaces the old one. Both delegates share the same kind of click handler.
     */
    fun showMenuItems(items: ArrayList<DetailedItem>) {
        if (items.size > 0) {
            val menuItems = ArrayList<Any>()
            for (item in items) {
                val moduleData = ModuleConfigData()
                moduleData.data = item
                menuItems.add(moduleData)
            }
            menuItems.add(ModuleNameData().also { it.data = "" })
            binding!!.rcvMenuList.adapter = MixedItemAdapter(menuItems,
                ViewTypeRegistry().apply {
                    register(1, ViewTypeDelegate(requireContext(), MenuClickListener2(this@MenuFragment)))
                    register(2, ModuleAdapterDelegate(MenuClickListener2(this@MenuFragment)))
                })
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every !! use outside that window
     * throws.
     */
    private var binding: WeatherOptionsBinding? = null

    /**
     * Both include_legal and rcvMenuList must exist. viewId names the one that is missing:
     * include_legal when the footer is absent, and rcvMenuList when only the list is absent. The
     * root must be a RelativeLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_fragments, viewGroup, false)
        var viewId = R.id.include_legal
        val binding = ViewFinder.findChildViewById<View>(view, R.id.include_legal)
        if (binding != null) {
            val findViewById = LegalFooterBinding.bind(binding)
            val recyclerView = ViewFinder.findChildViewById(view, R.id.rcvMenuList) as RecyclerView?
            if (recyclerView != null) {
                val layout = view as RelativeLayout
                this.binding = WeatherOptionsBinding(layout, findViewById, recyclerView, 8)
                return layout
            }
            viewId = R.id.rcvMenuList
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Drops the view references after the view is destroyed, so later binding!! calls fail.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.removeObserver(4, notificationListener)

    }

    /**
     * Runs in this order: fetch the count, rebuild and show the list, refresh the inbox subtitle
     * on the new adapter, then register the channel 4 listener.
     */
    override fun onResume() {
        super.onResume()
        fetchNotificationCount()
        val items = buildMenuItems()
        showMenuItems(items)
        updateInboxSubtitle()
        EventBus.observe(4, this, notificationListener)
    }

    /**
     * After the list is set up, the legal footer text opens LEGAL through MenuClickListener type
     * 0. When moduleName is set, the list is rebuilt again and every item whose id matches is
     * clicked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        moduleName = arguments?.getString("EXTRA_MODULE") ?: ""
        binding!!.apply {
            rcvMenuList.setHasFixedSize(true)
            rcvMenuList.layoutManager = LinearLayoutManager(requireContext())
            rcvMenuList.itemAnimator = DefaultItemAnimator()
            rcvMenuList.addItemDecoration(DividerDecoration(rcvMenuList.context, 0, includesLast = true, hPadding = 0f))
            includeLegal.legalText.setOnClickListener(MenuClickListener(this@MenuFragment, 0))
        }

        val items = buildMenuItems()
        showMenuItems(items)

        if(moduleName!=""){
            for(item in buildMenuItems()){
                if(item.itemId == moduleName)
                    onMenuItemClick(item)
            }
        }
    }

    /**
     * With no INBOX row only the adapter is notified; with no adapter the safe call does nothing.
     */
    fun updateInboxSubtitle() {
        val item = menuItems.firstOrNull { it.itemId == "INBOX" }
        if (item != null) {
            item.subTitle = getMenuSubtitle("INBOX")
        }
        binding!!.rcvMenuList.adapter?.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_ID = 0

    }
}
