/*
 * Drives the WebView of an SCMIFrameBrowserActivity. Its progress bar is shown when a page starts
 * and hidden when one finishes, and every navigated URL is loaded in the same view. Once a page
 * finishes after such a navigation, the activity is closed, unless its page title matches the
 * localized ML_Use_different_card string.
 */
package app.browser

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.util.StringUtils
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.browser.view.SCMIFrameBrowserActivity

class IFrameWebViewClient(val activity: SCMIFrameBrowserActivity) : WebViewClient() {

    /**
     * Only shouldOverrideUrlLoading sets this, so the first page load alone never finishes the
     * activity.
     */
    var isloaded = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        k_2.i("CAllback URL", "callback url on finished$url")
        hide(activity.binding.progressBar)
        if (isValidText(url)) {
            url!!
        }
        if (!StringUtils.equals(activity.pageTitle, activity.getLocalizedString(R.string.ML_Use_different_card), true) && isloaded)
            activity.finish()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        show(activity.binding.progressBar)
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        isloaded = true
        return true
    }
}
