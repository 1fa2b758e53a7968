/*
 * Shows the page at the utility data's customised URL in a web view under an account toolbar with
 * zero margin. The URL is read once, when the fragment is constructed. onCreateView inflates the
 * layout and wraps the root and web view in a binding. onViewCreated then configures the web view,
 * attaches its clients and loads the URL only when it passes isValidText.
 */
package app.outage3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.browser.BrowserWebViewClient
import app.cache.sync.UtilityDataProvider
import app.storage.ViewFinder
import app.time.PooledGsonConverter
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.isValidText
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R

class OutageWebViewFragment : BaseFragment() {

    /**
     * Null utility data or a null URL list gives an empty string, and whether that is loaded is
     * left to isValidText.
     */
    private val webUrl: String =
        UtilityDataProvider.loadUtilityData()?.customizedUrlList ?: ""

    private lateinit var binding: PooledGsonConverter
    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = buildAccountToolbar(false, false)
        toolbarConfig.margin=0f
        return toolbarConfig
    }

    fun onSessionChanged() {
    }

    fun onRefresh() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.outage_new_webview_fragment, container, false)
        // A layout without the webView ID throws, naming the missing resource.
        val webView = ViewFinder.findOrNull<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.webView)}")
        val layout = view as CoordinatorLayout
        binding = PooledGsonConverter(5, layout, webView)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.pool as WebView).settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setLoadWithOverviewMode(false)
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            setSupportZoom(false)
            displayZoomControls = false
            allowFileAccess = true
            useWideViewPort=false
            mediaPlaybackRequiresUserGesture=true
        }
        (binding.pool as WebView).webViewClient = BrowserWebViewClient(this, 3)
        (binding.pool as WebView).webChromeClient = WebChromeClient()

        if (webUrl.isValidText()) {
            k_2.i("SCMBrowserActivity", webUrl)
            (binding.pool as WebView).loadUrl(webUrl)
        }
    }
}
