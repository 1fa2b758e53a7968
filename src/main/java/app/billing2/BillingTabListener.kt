/*
 * Reacts to tab changes in the billing screen's tab layout. On selection it restyles the tab
 * fonts, passes the tag's title to k_2.i and asks the owning BillingFragment to show the module
 * whose id the tab carries. Reselection only passes the title to k_2.i, and unselection does
 * nothing.
 */
package app.billing2

import com.pelnelio.scm.application.constants.SCMModule
import app.ui.util.updateTabFonts
import com.braintreepayments.api.k_2
import com.google.android.material.tabs.TabLayout

class BillingTabListener(val owner: BillingFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tab1 = tab?.tag

        // A tag that is not an SCMModule gives null. It is logged as "null" and no module
        // opens.
        val selectedTag = tab1 as? SCMModule

        val binding = owner.binding
        // Fonts are refreshed before the null check, so they update even when the tag is not a
        // module.
        updateTabFonts(binding.tabLayout)
        k_2.i(
            "BillingFragment",
            "Tab Selected: ${selectedTag?.title}"
        )
        if (selectedTag != null) {
            owner.showModule(null, selectedTag.moduleId)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        val selectedTag = tab?.tag as? SCMModule
        k_2.i(
            "BillingFragment",
            "Tab ReSelected: ${selectedTag?.title}"
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
