package chart

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.ui.util.AppUtils2
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity

/**
 * Chrome client of the in-app browser: closes the loading progress once the page has fully
 * loaded (the page client opens it when loading starts).
 */
class BrowserChromeClient(val activity: SCMBrowserActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress >= 100 && !activity.isFinishing) {
            AppUtils2.dismissProgress()
        }
    }
}
