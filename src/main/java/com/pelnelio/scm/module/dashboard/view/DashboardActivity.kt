/*
 * Hosts the dashboard's bottom-tab screens. onCreate binds the layout by hand and then picks the
 * start tab. A push notification addressed to a different user than the signed-in one only records
 * badges for that user, and the screen then falls back to HOME. The chosen tab is shown through
 * showModule, and the tab bar is built by setUpBottomNavigation. Badge state is a per-user set of
 * module keys kept by SessionManager: setUpBottomNavigation turns it into tab indicators and
 * clears the current tab's key, and showModule clears the key of each module it opens. pushModule
 * carries the push target from onCreate into the USAGE and MENU branches of showModule, and each
 * branch uses it once.
 */
package com.pelnelio.scm.module.dashboard.view

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.util.ArraySet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.BaseActivity
import app.ui.DashboardEventHandler
import app.billing2.BillingFragment
import browser.ActivityBrowserBinding
import app.collections.ListUtils
import com.braintreepayments.api.g_2
import com.google.android.material.appbar.AppBarLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.bottomnavigation.SCMBottomNavigationView
import app.resources.ResourceUtils
import app.faq2.ContactSupportFragment
import responses.EmptyResponseHandler
import event.EventBus
import app.dashboard.DashboardFragment
import app.navigation.ModuleHost
import app.dashboard2.NavItemListener
import app.collections.CollectionUtils
import menu.MenuFragment
import app.module.NotificationType
import nav.NavItemData
import app.outage3.OutageWebViewFragment
import app.config3.PreferenceHelper
import app.util.StringUtils
import app.altaza.UsageTabsFragment
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder

/**
 * Host activity for the Dashboard module.
 */
class DashboardActivity : BaseActivity(), ModuleHost {
    /* ---------------------------------------------------------------------- */
    /* View-binding helpers                                                   */
    /* ---------------------------------------------------------------------- */

    lateinit var binding: ActivityBrowserBinding

    /* ---------------------------------------------------------------------- */
    /* State                                                                  */
    /* ---------------------------------------------------------------------- */

    lateinit var toolbarBinding: g_2

    /** Module opened when the activity starts. */
    var selectedModule: String = "HOME"

    /** Currently visible tab / module id. */
    var currentModule: String = "HOME"

    /** When non-empty, indicates the module originated from a PUSH message. */
    var pushModule: String = ""

    /** DashboardEventHandler for EventBus interactions. */
    val eventListener2 = DashboardEventHandler(this, 4)

    /** Moves accessibility focus to this view and announces it. */
    fun View.accessibilityFocus() {
        performAccessibilityAction(64, null)
        sendAccessibilityEvent(32768)
    }

    /* ---------------------------------------------------------------------- */
    /* ModuleHost – lifecycle hooks                                           */
    /* ---------------------------------------------------------------------- */

    override fun initViewModel() {
        // The returned instance is discarded, so this call only creates the activity-scoped
        // EmptyResponseHandler, or fetches the existing one.
        ViewModelProvider(this).get(EmptyResponseHandler::class.java)
    }

    override fun observeViewModel() {
        /* no-op */
    }

    /**
     * On the HOME tab, back asks about logging out instead of closing the screen. On any other tab
     * it reselects the last entry of the selection history and passes that same item to the
     * selection listener. With an empty history the press does nothing.
     */
    override fun onBackPressed() {
        // binding.child is the content binding built in onCreate, and its child is the bottom
        // navigation view; both casts rely on that construction order.
        val contentBinding = binding.child as ActivityBrowserBinding
        val selectedItem = (contentBinding.child as SCMBottomNavigationView).selectedItem
        if ("HOME" == selectedItem?.itemId) {
            AppUtils.showLogoutDialog(this)
        } else {
            // Outside the home tab, go back to the previously selected tab.
            val navigationView = contentBinding.child
            val history = navigationView.selectionHistory
            if (!history.isEmpty()) {
                navigationView.setSelected(ListUtils.last(history).itemId)
                navigationView.itemSelectionListener?.onItemSelected(ListUtils.last(history))
            }
        }
    }

    /* ---------------------------------------------------------------------- */
    /* Activity plumbing                                                      */
    /* ---------------------------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1️⃣ Inflate the layout and bind its required views.
        val view = layoutInflater.inflate(R.layout.activity_dashboard, null, false)
        // Each required view is looked up by id, and a missing one throws NullPointerException
        // naming the resource, so a layout that lacks an id fails here at startup.
        val content = ViewFinder.findChildViewById(view, R.id.content) as View?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.content)
            )
        val bottomNavigationView =
            ViewFinder.findChildViewById(content, R.id.bottomNavigationView) as SCMBottomNavigationView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        content.resources.getResourceName(R.id.bottomNavigationView)
                )
        val fragmentContainer = ViewFinder.findChildViewById(content, R.id.fragmentContainer) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.fragmentContainer)
            )
        // The content binding groups the content root, the bottom navigation view and the fragment
        // container. onBackPressed, setUpBottomNavigation and showModule all reach the navigation
        // view through binding.child and then its child.
        val contentBinding =
            ActivityBrowserBinding(content as ConstraintLayout, bottomNavigationView, fragmentContainer, 28)
        val greetingGradientView = ViewFinder.findChildViewById(view, R.id.greetingGradientView1) as View?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.greetingGradientView1)
            )
        val root = view as CoordinatorLayout
        // binding wraps the coordinator root with the content binding as its child; the later
        // casts of binding.child depend on this.
        binding = ActivityBrowserBinding(root, contentBinding, greetingGradientView, 18)

        val appBarLayout = ViewFinder.findChildViewById(root, R.id.appBarLayout) as AppBarLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.appBarLayout)
            )
        val llRightIcon = ViewFinder.findChildViewById(root, R.id.llRightIcon) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.llRightIcon)
            )
        val rlToolbarComponent = ViewFinder.findChildViewById(root, R.id.rlToolbarComponent) as RelativeLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.rlToolbarComponent)
            )
        val rlToolbarSearchComponent =
            ViewFinder.findChildViewById(root, R.id.rlToolbarSearchComponent) as RelativeLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        root.resources.getResourceName(R.id.rlToolbarSearchComponent)
                )
        val toolbar = ViewFinder.findChildViewById(root, R.id.toolbar) as Toolbar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.toolbar)
            )
        val tvCenterHeaderText = ViewFinder.findChildViewById(root, R.id.tvCenterHeaderText) as SCMTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvCenterHeaderText)
            )
        val tvLeftHeaderText = ViewFinder.findChildViewById(root, R.id.tvLeftHeaderText) as SCMTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvLeftHeaderText)
            )
        val tvLeftHeaderTitleText =
            ViewFinder.findChildViewById(root, R.id.tvLeftHeaderTitleText) as SCMTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        root.resources.getResourceName(R.id.tvLeftHeaderTitleText)
                )
        val tvLeftIcon = ViewFinder.findChildViewById(root, R.id.tvLeftIcon) as IconTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvLeftIcon)
            )
        val tvSearchCancelIcon = ViewFinder.findChildViewById(root, R.id.tvSearchCancelIcon) as IconTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvSearchCancelIcon)
            )
        val txtAutoComplete =
            ViewFinder.findChildViewById(root, R.id.txtAutoComplete) as DelayAutoCompleteTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(R.id.txtAutoComplete)
                )
        toolbarBinding = g_2(
            root, appBarLayout, llRightIcon, rlToolbarComponent, rlToolbarSearchComponent, toolbar,
            tvCenterHeaderText, tvLeftHeaderText, tvLeftHeaderTitleText, tvLeftIcon, tvSearchCancelIcon,
            txtAutoComplete, 14
        )
        // The root set as content view is the one inflated above with no parent and attachToRoot
        // false, so it must follow the binding setup.
        setContentView(binding.root as CoordinatorLayout)

        // 2️⃣ Determine target module – push notification has higher priority.
        pushModule = intent.extras?.getString("PUSH_NOTIFICATION") ?: ""
        val currentUser = SessionManager.getUserId()
        // prevUser is the user id stored under USERID_FROM_PUSH_NOTIFICATION, and it is empty when
        // nothing was saved.
        val prevUser = PreferenceHelper.getValue("USERID_FROM_PUSH_NOTIFICATION", "")

        // When the push belongs to someone other than the signed-in user, its target is only
        // recorded in prevUser's badge set. For example, pushModule SERVICES with an empty set for
        // prevUser saves {MENU, SERVICES}.
        if (currentUser != prevUser && pushModule.isNotEmpty()) {
            val moduleSet = ArraySet<String>()
            moduleSet.addAll(SessionManager.getBadgeModules(prevUser))

            // SERVICES and CONTACT_SUPPORT open under the MENU tab (see the mapping below), so
            // MENU is badged as well.
            if (!moduleSet.contains("MENU") && (pushModule == "SERVICES" || pushModule == "CONTACT_SUPPORT")) {
                moduleSet.add("MENU")
            }
            if (!moduleSet.contains(pushModule)) {
                moduleSet.add(pushModule)
            }
            SessionManager.saveBadgeModules(moduleSet, prevUser)
        }

        // Push targets map to tabs. SERVICES and CONTACT_SUPPORT land on MENU, OUTAGE, USAGE and
        // BILLING land on their own tab, and any other push lands on HOME. Without a push, the
        // intent's module id is used, with HOME as the default.
        selectedModule = when {
            pushModule.isNotEmpty() -> {
                when (pushModule) {
                    "SERVICES" -> "MENU"
                    "OUTAGE" -> "OUTAGE"
                    "USAGE" -> "USAGE"
                    "CONTACT_SUPPORT" -> "MENU"
                    "BILLING" -> "BILLING"
                    else -> "HOME"
                }
            }

            else -> {
                intent?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "HOME"
            }
        }

        // For a user mismatch a push is discarded after badging. The screen then starts on
        // HOME with no push context.
        if (currentUser != prevUser && pushModule.isNotEmpty()) {
            selectedModule = "HOME"
            pushModule = ""
        }

        // currentModule must be set before setUpBottomNavigation, which uses it to pick the
        // checked tab and to clear that tab's badge.
        currentModule = selectedModule

        // 3️⃣ Mark user as logged-in.
        PreferenceHelper.setValue("com.pelnelio.scm.isLogin", true)

        // pushModule is still set at this point, so the USAGE and MENU branches of showModule can
        // read it. The call is skipped on recreation because the fragment manager restores the
        // fragment that was shown before.
        if (savedInstanceState == null) showModule(intent?.extras, selectedModule)

        // 4️⃣ Prepare the bottom navigation menu.
        setUpBottomNavigation()
        // eventListener2 is registered under the same first argument here and again in each
        // onResume, and it is removed in onDestroy.
        EventBus.observe(7, this, eventListener2)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.removeObserver(7, eventListener2)
    }

    override fun onResume() {
        super.onResume()
        EventBus.observe(7, this, eventListener2)
    }

    /**
     * Initialises the bottom navigation view with permission-aware
     * menu items and installs a click listener.
     */
    fun setUpBottomNavigation() {
        // menuModuleList collects each module key whose checks pass. powerModuleList then takes
        // BILLING, USAGE, CONNECT_ME and OUTAGE, in that order, each one only when
        // ModuleHelper.getModuleItem returns a non-null item for it from menuModuleList.
        val powerModuleList = ArrayList<NotificationType>()
        val menuModuleList = ArrayList<String>()

        if (ResourceUtils.isModuleEnabled("MyAccount")) {
            CollectionUtils.addTo("MY_ACCOUNT", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("Billing")) {
            CollectionUtils.addTo("BILLING", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("Usage")) {
            CollectionUtils.addTo("USAGE", menuModuleList)
        }
        // CONNECT_ME needs either module enabled and either access right. For example, ConnectMe
        // enabled with only ContactUs.Access still adds it.
        if (ResourceUtils.isModuleEnabled("ConnectMe") || ResourceUtils.isModuleEnabled("ContactUs")) {
            if (AppUtils.hasAccess("ConnectMe.Access") || AppUtils.hasAccess("ContactUs.Access")) {
                CollectionUtils.addTo("CONNECT_ME", menuModuleList)
            }
        }
        // Outages, Compare, SmartHome and Billing.PayBill each need an access right as well as the
        // module flag. MyAccount, Billing, Usage, Notification, Services, EV, WaysToSave and
        // FootPrint need only the flag.
        if (ResourceUtils.isModuleEnabled("Outages") && AppUtils.hasAccess("Outage.Access")) {
            CollectionUtils.addTo("OUTAGE", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("Notification")) {
            CollectionUtils.addTo("NOTIFICATION", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("Services")) {
            CollectionUtils.addTo("SERVICES", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("Compare") && AppUtils.hasAccess("Compare.Access")) {
            CollectionUtils.addTo("COMPARE", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("SmartHome") && AppUtils.hasAccess("SmartHome.Access")) {
            CollectionUtils.addTo("SMART_HOME", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("EV")) {
            CollectionUtils.addTo("ELECTRIC_VEHICLE", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("WaysToSave")) {
            CollectionUtils.addTo("EFFICIENCY", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("FootPrint")) {
            CollectionUtils.addTo("FOOTPRINT", menuModuleList)
        }
        if (ResourceUtils.isModuleEnabled("Billing.PayBill") &&
            AppUtils.hasAccess("Billing.UtilityBill.PayNowButton.EditOnly")
        ) {
            CollectionUtils.addTo("Pay_Bill", menuModuleList)
        }

        // The ?.let calls skip a null item, so a module that failed its checks above gets no tab.
        ModuleHelper.getModuleItem("BILLING", menuModuleList)?.let {
            powerModuleList.add(it)
        }
        ModuleHelper.getModuleItem("USAGE", menuModuleList)?.let {
            powerModuleList.add(it)
        }
        ModuleHelper.getModuleItem("CONNECT_ME", menuModuleList)?.let {
            powerModuleList.add(
                it
            )
        }
        ModuleHelper.getModuleItem("OUTAGE", menuModuleList)?.let {
            powerModuleList.add(
                it
            )
        }

        val navItemDataList = ArrayList<NavItemData>()
        val userName = SessionManager.getUserId() ?: ""
        // badgeSet holds this user's badge keys; entries removed from it in this method are
        // written back at the end.
        val badgeSet = SessionManager.getBadgeModules(userName)
        val isSelected = StringUtils.equals(currentModule, "HOME", true)

        // HOME is always the first item and never shows an indicator. Its checked state is set on
        // the item after construction, from currentModule.
        navItemDataList.add(
            NavItemData(
                "HOME",
                ModuleHelper.getModuleTitle("HOME"),
                ModuleHelper.getModuleIcon("HOME"),
                false,
                false
            ).also { it.checked = isSelected }
        )
        // A badged tab shows an indicator only when it is not the current tab; the current tab
        // loses its badge instead. For example, with currentModule USAGE and badges {USAGE,
        // BILLING}, USAGE gets no dot and is removed, BILLING gets a dot, and {BILLING} is saved.
        for (i in powerModuleList.indices) {
            val showIndicator: Boolean
            if (badgeSet.contains(powerModuleList[i].key)) {
                if (currentModule == powerModuleList[i].key) {
                    badgeSet.remove(powerModuleList[i].key)
                    showIndicator = false
                } else if (currentModule != powerModuleList[i].key && badgeSet.contains(
                        powerModuleList[i].key
                    )
                ) {
                    showIndicator = true
                } else {
                    showIndicator = false
                }
            } else {
                showIndicator = false
            }
            navItemDataList.add(
                NavItemData(
                    powerModuleList[i].key,
                    powerModuleList[i].label,
                    ModuleHelper.getModuleIcon(powerModuleList[i].key),
                    StringUtils.equals(
                        currentModule,
                        powerModuleList[i].key,
                        true
                    ),
                    showIndicator
                )
            )
        }

        // MENU is always the last item. When badged and not current, it shows a dot. When badged
        // and current, its badge is removed and the menu screen is shown again through showModule
        // with a new empty Bundle.
        if (badgeSet.contains("MENU")) {
            val showIndicator = currentModule != "MENU"
            navItemDataList.add(
                NavItemData(
                    "MENU",
                    ModuleHelper.getModuleTitle("MENU"),
                    ModuleHelper.getModuleIcon("MENU"),
                    StringUtils.equals(currentModule, "MENU", true),
                    showIndicator
                )
            )
            if (currentModule == "MENU") {
                badgeSet.remove("MENU")
                showModule(Bundle(), "MENU")
            }
        } else {
            // Without a MENU badge the item never shows an indicator, and its checked state comes
            // from currentModule as with HOME.
            val isMenuSelected = StringUtils.equals(currentModule, "MENU", true)
            navItemDataList.add(
                NavItemData(
                    "MENU",
                    ModuleHelper.getModuleTitle("MENU"),
                    ModuleHelper.getModuleIcon("MENU"),
                    false,
                    false
                ).also { it.checked = isMenuSelected }
            )
        }
        // Saving here persists the badges cleared for the current tab and MENU. The finished list
        // then replaces the navigation view's items, and NavItemListener is installed to handle
        // taps.
        SessionManager.saveBadgeModules(badgeSet, SessionManager.getUserId())

        ((binding.child as ActivityBrowserBinding).child as SCMBottomNavigationView)
            .setMenuItems(navItemDataList)
        ((binding.child as ActivityBrowserBinding).child as SCMBottomNavigationView)
            .itemSelectionListener = NavItemListener(this@DashboardActivity)
    }

    /* ---------------------------------------------------------------------- */
    /* Navigation helpers                                                    */
    /* ---------------------------------------------------------------------- */

    /**
     * Replaces the current fragment with the destination implied by [moduleId].
     */
    override fun showModule(args: Bundle?, moduleId: String) {
        // Opening any module first clears its badge for the current user and saves the set,
        // whether the module was reached from onCreate, a tab tap or back navigation.
        val userName = SessionManager.getUserId()
        val badgeSet = SessionManager.getBadgeModules(userName)
        if (badgeSet != null && !badgeSet.isEmpty() && badgeSet.contains(moduleId)) {
            badgeSet.remove(moduleId)
            SessionManager.saveBadgeModules(badgeSet, SessionManager.getUserId())
        }

        // Tab modules go into R.id.fragmentContainer through AppUtils.addFragment, each with a
        // fixed tag. HOME, USAGE and BILLING copy args into a new Bundle, while OUTAGE, CONNECT_ME
        // and MENU pass the caller's Bundle itself, which may be null, to the fragment. After any
        // tab module, the navigation view is set to moduleId.
        when (moduleId) {

            "HOME" -> {
                val bundle = Bundle().apply { args?.let { putAll(it) } }
                val fragment = DashboardFragment().apply { arguments = bundle }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "HomeFragment",
                    false,
                    false
                )
            }

            "OUTAGE" -> {
                val fragment = OutageWebViewFragment().apply { arguments = args }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "OutageNewWebViewFragment",
                    false,
                    false
                )
            }

            "USAGE" -> {
                // The push flag is read once and then cleared, so only the first USAGE opening
                // after a USAGE push gets USAGE_DEMAND_RESPONSE; later openings get
                // USAGE_SNAPSHOT. With null args, neither value reaches the fragment.
                if (pushModule == "USAGE") {
                    args?.putString("com.pelnelio.scm.MODULE.PUSH", "USAGE_DEMAND_RESPONSE")
                } else {
                    args?.putString("com.pelnelio.scm.MODULE.PUSH", "USAGE_SNAPSHOT")
                }
                pushModule = ""
                val fragment = UsageTabsFragment().apply {
                    arguments = Bundle().apply { args?.let { putAll(it) } }
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "UsageFragment",
                    false,
                    false
                )
            }

            "BILLING" -> {
                val fragment = BillingFragment().apply {
                    arguments = Bundle().apply { args?.let { putAll(it) } }
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "BillingFragment",
                    false,
                    false
                )
            }

            "CONNECT_ME" -> {
                // FROM_DASHBOARD is written into the caller's Bundle itself; with null args the
                // fragment gets no arguments and no flag.
                args?.apply {
                    putBoolean("FROM_DASHBOARD", true)
                }
                val fragment = ContactSupportFragment().apply { arguments = args }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "ContactSupportFragment",
                    false,
                    false
                )
            }

            "MENU" -> {
                // EXTRA_MODULE carries a pending SERVICES or CONTACT_SUPPORT push target to
                // MenuFragment once. Clearing pushModule makes later MENU openings pass an empty
                // value.
                if (pushModule == "SERVICES" || pushModule == "CONTACT_SUPPORT") {
                    args?.putString("EXTRA_MODULE", pushModule)
                } else {
                    args?.putString("EXTRA_MODULE", "")
                }
                pushModule = ""

                val fragment = MenuFragment().apply {
                    arguments = args
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "MenuFragment",
                    false,
                    false
                )
            }

            else -> {
                // Modules without a tab are opened by UiHelper.openModule. The early return skips
                // the setSelected call, so the bottom-nav highlight stays on the previous tab.
                UiHelper.openModule(this, moduleId, args)
                return
            }

        }

        ((binding.child as ActivityBrowserBinding).child as SCMBottomNavigationView).setSelected(moduleId)
    }

    companion object {
        /**
         * Opens this screen on [moduleId]; [bundle] goes along as extras.
         */
        @JvmStatic
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, DashboardActivity::class.java)
            // putExtras runs after this line, so a bundle that carries this same key replaces
            // moduleId with its own value.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
