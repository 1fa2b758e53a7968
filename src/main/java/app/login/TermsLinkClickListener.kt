package app.login

import android.view.View
import app.billing5.AppHelper
import app.cache.sync.UtilityDataProvider
import app.layout.PaymentMethodBinding
import app.ui.trackEvent
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.login.view.LoginActivity

class TermsLinkClickListener(
    val binding: PaymentMethodBinding,
    val activity: LoginActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Type 0 opens the privacy policy URL with choiceGroup's text, and other types open the
        // terms URL with optionView's text. A missing URL becomes an empty string, and either view
        // must be an SCMTextView or the cast throws.
        if (type == 0) {
            val termsLink = (binding.choiceGroup as SCMTextView).text.toString()
            AppHelper.openBrowser(
                activity,
                UtilityDataProvider.getData()?.getPrivacyPolicy().orEmpty(),
                termsLink
            )
            activity.trackEvent(
                "Footer",
                "Footer",
                "Click_TermsandConditions_OpenT&CPage_Pre",
                "FOO_00_01_06"
            )
        } else {
            val termsLink = (binding.optionView as SCMTextView).text.toString()
            AppHelper.openBrowser(
                activity,
                UtilityDataProvider.getData()?.getTermsAndCondition().orEmpty(),
                termsLink
            )
        }
    }
}
