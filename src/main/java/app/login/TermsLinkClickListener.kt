package app.login

import android.view.View
import app.billing5.AppHelper
import app.cache.sync.UtilityDataProvider
import app.ui.trackEvent
import com.pelnelio.intellismart.mgvcl.databinding.ContentLoginBinding
import com.pelnelio.scm.module.login.view.LoginActivity

class TermsLinkClickListener(
    val binding: ContentLoginBinding,
    val activity: LoginActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Type 0 opens the privacy policy URL with tvPrivacyPolicy's text, and other types open
        // the terms URL with tvTOS's text. A missing URL becomes an empty string.
        if (type == 0) {
            val termsLink = binding.tvPrivacyPolicy.text.toString()
            AppHelper.openBrowser(
                activity,
                UtilityDataProvider.getData()?.privacyPolicy.orEmpty(),
                termsLink
            )
            activity.trackEvent(
                "Footer",
                "Footer",
                "Click_TermsandConditions_OpenT&CPage_Pre",
                "FOO_00_01_06"
            )
        } else {
            val termsLink = binding.tvTOS.text.toString()
            AppHelper.openBrowser(
                activity,
                UtilityDataProvider.getData()?.termsAndCondition.orEmpty(),
                termsLink
            )
        }
    }
}
