package app.billing2

import app.module.NotificationType
import app.ui.util.updateTabFonts
import com.braintreepayments.api.k_2
import com.google.android.material.tabs.TabLayout.Tab as TabItem
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as TabSelectionListener

class BillingTabListener(val owner: BillingFragment) : TabSelectionListener {

    override fun onTabSelected(tab: TabItem?) {
        val tab1 = tab?.tag

        // A tag that is not a NotificationType gives null. It is logged as "null" and no module
        // opens.
        val selectedTag = tab1 as? NotificationType

        val binding = owner.binding
        updateTabFonts(binding.tabLayout)
        k_2.i(
            "BillingFragment",
            "Tab Selected: ${selectedTag?.name}"
        )
        if (selectedTag != null) {
            owner.openModule(null, selectedTag.moduleName)
        }
    }

    /**
     * Reselecting a tab only logs it and does not open the module again.
     */
    override fun onTabReselected(tab: TabItem?) {
        val selectedTag = tab?.tag as? NotificationType
        k_2.i(
            "BillingFragment",
            "Tab ReSelected: ${selectedTag?.name}"
        )
    }

    override fun onTabUnselected(tab: TabItem?) {}
}
