package account.edit

import android.support.v4.media.MapTypeSheetBinding
import android.view.View
import app.billing.dashboard.HomeBillingCallback
import app.cache.sync.UtilityDataProvider
import app.text.span.BottomSheetCollapsible
import app.ui.BaseFragment
import app.ui.util.UiHelper
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import nav.Callback

/**
 * Click target of a text link or of a sheet's outside tap, picked by kind: 0 closes the map-type
 * sheet, 3 is the billing card's "click to update" link, 4 the terms link, 5 the privacy policy
 * link and 6 the home survey link.
 */
class SpanClickHandler(private val host: Any, private val kind: Int) : BottomSheetCollapsible, Callback {

    override fun onSpanClick(widget: View, span: String) {
        when (kind) {
            3 -> (host as HomeBillingCallback).onAutoPayClick()
            4 -> {
                val fragment = host as BaseFragment
                val url = UtilityDataProvider.getUtilityData()?.termsAndCondition ?: ""
                SCMBrowserActivity.openBrowser(fragment.requireActivity(), url, span)
            }
            5 -> {
                val fragment = host as BaseFragment
                val url = UtilityDataProvider.getUtilityData()?.privacyPolicy ?: ""
                SCMBrowserActivity.openBrowser(fragment.requireActivity(), url, span)
            }
            6 -> {
                val fragment = host as BaseFragment
                UiHelper.openModule(fragment.requireActivity(), "ABOUT_MY_HOME", null)
            }
        }
    }

    override fun onDone() {
        // Kind 1: an outside tap on the account sort sheet closes it.
        if (kind == 1) return (host as AccountTypeFilter).clearClickListeners()
        (host as MapTypeSheetBinding).hide()
    }
}
