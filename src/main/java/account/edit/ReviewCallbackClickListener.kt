/*
 * Turns a tap on a review step button into a call on the owner fragment's callback, or opens the
 * terms page in the in-app browser.
 */
package account.edit

import android.view.View
import app.cache.sync.UtilityDataProvider
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity

/**
 * Buttons of the review step, by action: 0 submit, 1 back, any other the terms link.
 */
class ReviewCallbackClickListener(private val owner: ReviewPaymentPlanDetailsFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // With no callback set, submit and back do nothing.
            0 -> owner.callback?.goToNextStep()
            1 -> owner.callback?.onBackRequested()
            else -> {
                // Without utility data the URL is empty, and the tapped view's text, when it is a
                // TextView, is passed along with the URL.
                val url = UtilityDataProvider.getUtilityData()?.termsAndCondition ?: ""
                SCMBrowserActivity.openBrowser(owner.requireActivity(), url, (view as? android.widget.TextView)?.text?.toString() ?: "")
            }
        }
    }
}
