/*
 * Shows the My Account submenu as rows built from visibility and read-right checks, rebuilt when
 * the view is created and again on each resume. buildMyAccountItems refills the shared menuItems
 * list, and showMyAccountItems wraps each row in ModuleStateData and installs a new adapter whose
 * clicks go to MenuClickAdapter. Two view-model LiveData streams are observed with this fragment
 * as owner. binding exists only between onCreateView and onDestroyView.
 */
package menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import payment.location.FunctionObserverAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.SessionManager
import app.accountinfo.AccountProfileViewModel
import app.decor.DividerDecoration
import app.layout.RecyclerBinding
import app.storage.ViewFinder
import app.menu.ModuleAdapterDelegate
import app.listitem.ItemSummary
import app.module.NotificationType
import app.module.menu.ModuleStateData
import app.navigation.addMenuKey
import app.resources.ResourceUtils
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.DispatchLambda
import app.ui.util.formatNameCase
import com.pelnelio.intellismart.mgvcl.R
import login.help.ResponseObserver
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry

class MyAccountFragment : BaseFragment() {
    /**
     * Assigned in initViewModel, which must run before observeViewModel reads it.
     */
    lateinit var viewModel: AccountProfileViewModel
    var savedInstanceState: Bundle? = null
    private val menuItems = ArrayList<ItemSummary>()
    var selectedItem: ItemSummary? = null

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(formatNameCase(getLocalizedString(R.string.ML_DASHBOARD_Lbl_MyAccount)))

    override fun observeViewModel() {
        viewModel.templateIdResult.observe(this, ResponseObserver(this, 3))
        viewModel.liveData.observe(this, FunctionObserverAdapter(DispatchLambda(this, 14)))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AccountProfileViewModel::class.java)
    }

    /**
     * The order is MY_PROFILE, MENU_SERVICE_ADDRESSES, GUEST_USER, PAYMENT_METHODS, the about
     * entry, then NOTIFICATION_PREFF. Like the main menu, it clears and returns the same menuItems
     * instance on every call.
     */
    private fun buildMyAccountItems(): ArrayList<ItemSummary> {
        val itemList = ArrayList<NotificationType>()
        if (AppUtils.hasReadRightForAddress("MyAccount.Profile.Access")) {
            addMenuKey("MY_PROFILE", itemList)
        }
        if (ResourceUtils.isHiddenItem("MyAccount.ServiceAccounts") &&
            AppUtils.hasReadRightForAddress("MyAccount.ServiceAccounts.Access")
        ) {
            addMenuKey("MENU_SERVICE_ADDRESSES", itemList)
        }
        if (ResourceUtils.isHiddenItem("GuestUser.Invite")) {
            val serviceInfo = SessionManager.getServiceAddress()
            // GUEST_USER needs either no stored service address or a selectedIndex other than 1,
            // and it also needs the read right.
            if ((serviceInfo == null || serviceInfo.selectedIndex != 1) &&
                AppUtils.hasReadRightForAddress("MyAccount.GuestUser.Access")
            ) {
                addMenuKey("GUEST_USER", itemList)
            }
        }

        if (ResourceUtils.isHiddenItem("MyAccount.PaymentInfo") &&
            AppUtils.hasReadRightForAddress("MyAccount.PaymentInformation.Access")
        ) {
            addMenuKey("PAYMENT_METHODS", itemList)
        }

        if (ResourceUtils.isHiddenItem("MyAccount.AboutMyHome") &&
            AppUtils.hasReadRightForAddress("MyAccount.AboutMyHome.Access")
        ) {
            val accountType = AppUtils.getAccountTypeCode()
            // An account type of 1 or 8 gives ABOUT_MY_HOME, while any other code, such as 2,
            // gives ABOUT_MY_BUSINESS.
            if (accountType == 1 || accountType == 8)
                addMenuKey("ABOUT_MY_HOME", itemList)
            else
                addMenuKey("ABOUT_MY_BUSINESS", itemList)
        }

        if (ResourceUtils.isHiddenItem("MyAccount.NotificationPrefrence") &&
            AppUtils.hasReadRightForAddress("MyAccount.NotificationPreference.Access")
        ) {
            addMenuKey("NOTIFICATION_PREFF", itemList)
        }

        menuItems.clear()
        for (menuItem in itemList) {
            // Rows carry only the key and label, so this screen has no subtitles or hidden flags.
            menuItems.add(ItemSummary(menuItem.key, menuItem.label))
        }
        return menuItems
    }

    /**
     * Always reports under the "Account" section, passing the other three values through in order.
     */
    fun trackAccountEvent(action: String, category: String, label: String) {
        trackUserBehaviour("Account", action,
            category, label)
    }

    /**
     * An empty list clears the adapter. Every row uses view type 1.
     */
    private fun showMyAccountItems(items: ArrayList<ItemSummary>) {
        if (items.isNotEmpty()) {
            val view = ArrayList<Any>()
            for (item in items) {
                view.add(ModuleStateData().apply { data = item })
            }
            // A new adapter is created on every call, so each resume replaces the previous one.
            binding!!.recyclerView.adapter = MixedItemAdapter(view,
                ViewTypeRegistry().apply {
                    register(1, ModuleAdapterDelegate(MenuClickAdapter(this@MyAccountFragment)))
                })
        } else {
            binding!!.recyclerView.adapter = null
        }
    }

    private var binding: RecyclerBinding? = null

    /**
     * Throws a NullPointerException naming rcvMyAccountList when that list is absent, and the root
     * must be a LinearLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_my_account, viewGroup, false)
        val view = ViewFinder.findChildViewById(inflate, R.id.rcvMyAccountList) as RecyclerView?
        if (view == null) {
            val resourceName = inflate.resources.getResourceName(R.id.rcvMyAccountList)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = inflate as LinearLayout
        binding = RecyclerBinding(layout, view, 2)
        return layout
    }

    /**
     * Releases the view references, so binding!! must not run after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Rebuilding on resume picks up rights or settings that changed while another screen was open.
     */
    override fun onResume() {
        super.onResume()
        val items = buildMyAccountItems()
        showMyAccountItems(items)
    }

    /**
     * The recycler setup happens once per view, while the list is filled here and refilled in
     * onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.addItemDecoration(DividerDecoration(recyclerView.context, 0, includesLast = true, hPadding = 0f))
        }
        val items = buildMyAccountItems()
        showMyAccountItems(items)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
