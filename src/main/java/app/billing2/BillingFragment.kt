/*
 * Hosts the billing screens as tabs over a single child container. loadTabs rebuilds the tab strip
 * from visibility and permission checks, tags each tab with its SCMModule, and asks showModule to
 * open the first one. showModule then matches a module id to a tab and places the matching child
 * fragment into fragmentContainer, or hands ids that have no tab to UiHelper.openModule. The
 * binding is built by hand in onCreateView and must exist before loadTabs runs, which happens on
 * view creation and again on every onPostResume.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.billing.textpay.TextToPayFragment2
import app.billing5.AppHelper
import app.billing5.BillingUtils
import com.pelnelio.scm.application.constants.SCMModule
import app.layout.TabItemBinding
import app.modules.addModuleKey
import app.navigation.ModuleHost
import app.resources.ResourceUtils
import app.ui.util.SessionManager
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.setupTabLayout
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import payment.location.PaymentLocationContainerFragment

class BillingFragment : BaseFragment(), ModuleHost {
    /**
     * Assigned only in onCreateView; reading it before then throws an uninitialized-property
     * error.
     */
    lateinit var binding: TabItemBinding

    /**
     * One listener instance, added to the tab layout on every loadTabs call.
     */
    private val tabSelectedListener = BillingTabListener(this)

    override fun getToolbarConfig(): ToolbarConfig = buildAccountToolbar(false, false)

    override fun initViewModel() {}

    override fun observeViewModel() {}

    private fun loadTabs() {
        // Clearing first lets loadTabs run repeatedly, as it does from both onViewCreated and
        // onPostResume, without stacking duplicate tabs.
        binding.tlBilling.removeAllTabs()

        // The order of insertion here is the order of the tabs, and the first key becomes both the
        // selected tab and the module shown.
        val keysToBind = arrayListOf<SCMModule>()

        // Utility Bill

        if (!ResourceUtils.isHiddenItem("Billing.UtilityBill") &&
            AppUtils.hasReadRightForAddress("Billing.UtilityBill.Access")
        ) {
            // No tab is added for the utility bill.
        }

        // Auto Pay
        if (ResourceUtils.isHiddenItem("Billing.RecurringBill")) {
            // Auto Pay also needs a current service address whose defaultPaymentType is "1"
            // (case-sensitive), plus auto pay read rights; with no address the block is skipped.
            SessionManager.getCurrentServiceAddress()?.apply {
                if (defaultPaymentType.equals("1", false) &&
                    AppUtils.hasReadRightForAddress("Billing.AutoPay.Access")
                ) {
                    addModuleKey("BILLING_AUTO_PAY", keysToBind)
                }
            }
        }
        // Text-To-Pay
        if (ResourceUtils.isHiddenItem("Billing.TextToPay") &&
            AppUtils.hasReadRightForAddress("TextToPay.Access")
        ) {
            addModuleKey("BILLING_TEXT_TO_PAY", keysToBind)
        }
        // Add Tab for Billing and Payment History
        keysToBind.add(SCMModule("BILLING_HISTORY"))

        // For three keys, three tabs are added, and only the first one is selected on insertion,
        // because tabCount is 0 only while that first tab is added.
        keysToBind.forEach { item ->
            with(binding.tlBilling) {
                val tab = newTab()
                tab.text = item.title
                tab.contentDescription = item.title
                tab.render()
                // The tag carries the SCMModule so that showModule can later find this tab by
                // moduleId.
                tab.tag = item
                addTab(tab, tabCount == 0)
            }
        }
        binding.tlBilling.setupTabLayout()
        binding.tlBilling.addOnTabSelectedListener(tabSelectedListener)

        // Always true here, since BILLING_HISTORY is added unconditionally; the first tab's module
        // is opened with no arguments.
        if (keysToBind.size > 0) {
            showModule(null, keysToBind.first().moduleId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the required views are then looked up by hand instead of
        // through a generated binding.
        val view = inflater.inflate(R.layout.billing_fragment, null, false)
        var missingId = R.id.fragmentContainer
        // Checks fragmentContainer first, then tlBilling. missingId tracks whichever check failed,
        // so the exception names that view.
        if (ViewFinder.findChildViewById(view, R.id.fragmentContainer) as FrameLayout? != null) {
            // The cast assumes the layout root is a RelativeLayout; any other root type throws a
            // ClassCastException.
            val root = view as RelativeLayout
            val tabLayout = ViewFinder.findChildViewById(view, R.id.tlBilling) as TabLayout?
            if (tabLayout != null) {
                binding = TabItemBinding(root, tabLayout, 0)
                return root
            }
            missingId = R.id.tlBilling
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadTabs()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPostResume() {
        // The toolbar is reapplied and the tabs are rebuilt on every call, so the tab set reflects
        // the current address and rights each time.
        applyToolbar()
        loadTabs()
    }


    override fun showModule(bundle: Bundle?, moduleId: String) {
        // Linear scan over the tabs for one whose tag is an SCMModule with the requested moduleId;
        // tabs with other tags are ignored, and the first match wins.
        val targetTab = binding.tlBilling.run {
            var selectedTab: TabLayout.Tab? = null
            if (tabCount > 0) {
                for (index in 0 until tabCount) {
                    val tab = getTabAt(index)
                    val tag = tab?.tag
                    if (tag is SCMModule) {
                        if (tag.moduleId == moduleId) {
                            selectedTab = tab
                            break
                        }
                    }
                }
            }
            selectedTab
        }
        if (targetTab != null) {
            // The tab is selected before any fragment is placed. Ids that match a tab but have no
            // branch below only change the selection.
            targetTab.select()

            when (moduleId) {

                "BILLING_AUTO_PAY" -> {
                    // Each branch passes the chosen fragment to AppUtils.addFragment for
                    // fragmentContainer, with the same two false flags and a tag string that
                    // differs per branch.
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        AutoPayFragment.newFragmentWithArgs(bundle),
                        "AutoPayFragment",
                        false,
                        false
                    )
                }

                "BILLING_HISTORY" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        BillingHistoryFragment().apply {
                            // A null bundle leaves the fragment's arguments unset rather than
                            // assigning null.
                            if (bundle != null) {
                                arguments = bundle
                            }
                        },
                        "BillingHistoryFragment",
                        false,
                        false
                    )
                }

                "BILLING_PAYMENT_LOCATION" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        PaymentLocationContainerFragment().apply {
                            // The caller's values are copied into a fresh Bundle, so this fragment
                            // always gets non-null arguments, empty when bundle is null.
                            arguments = Bundle().apply {
                                if (bundle != null)
                                    putAll(bundle)
                            }
                        },
                        "PlaceholderFragment",
                        false,
                        false
                    )
                }

                "LEVEL_PAY" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        LevelPayFragment().apply {
                            arguments = Bundle().apply {
                                putAll(bundle)
                            }
                        },
                        "LevelPayFragment",
                        false,
                        false
                    )
                }
                "BILLING_BUDGET_MY_BILL",
                "BILLING_RATE_ANALYSIS" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        BillingUtils.createTitledFragment(
                            bundle,
                            moduleId
                        ),
                        "PlaceholderFragment",
                        false,
                        false
                    )
                }

                "BILLING_PAYMENT_PLAN" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        PaymentPlanFragment().apply {
                            arguments = Bundle().apply {
                                if (bundle != null)
                                        putAll(bundle)
                            }
                        },
                        "PaymentPlanFragment",
                        false,
                        false
                    )
                }

                "BILLING_SET_BILL_ALERTS" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        BillingUtils.createTitledFragment(
                            bundle,
                            moduleId
                        ),
                        "PlaceholderFragment",
                        false,
                        false
                    )
                }
                "BILLING_UTILITY_BILL" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        AppHelper.createFragment(bundle),
                        "CurrentBillFragment",
                        false,
                        false
                    )
                }

                "BILLING_TEXT_TO_PAY" -> {
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        TextToPayFragment2().apply {
                            arguments = Bundle().apply {
                                if (bundle != null)
                                    putAll(bundle)
                            }
                        },
                        "TextToPayFragment",
                        false,
                        false
                    )
                }

                "BILLING_QUERIES" -> {
                    // This id opens a form module through UiHelper instead of a child fragment,
                    // using a fixed form bundle in place of the caller's bundle.
                    val formBundle = GarvaVioActivity.createBundle("252", "")
                    // With no attached context, nothing is opened.
                    context?.let {
                        UiHelper.openModule(
                            it,
                            moduleId,
                            formBundle
                        )
                    }
                }

                else -> {
                }
            }
        } else {
            // Ids with no matching tab are opened as separate modules with the caller's bundle; if
            // the fragment has no context, the call is dropped.
            context?.let {
                UiHelper.openModule(it, moduleId, bundle)
            }
        }
    }
}

/**
 * Lays the tab's view out again, with the text and description just set on it.
 */
private fun TabLayout.Tab.render() = view.requestLayout()
