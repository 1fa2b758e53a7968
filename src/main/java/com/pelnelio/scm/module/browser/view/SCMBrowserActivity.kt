/*
 * Shows a web page in a WebView, taking the URL, title and flags from the launching intent's
 * extras in onCreate. Unless forTrack is set, the URL is rebuilt before loading. http becomes
 * https and each query parameter is copied. Any mobilerequest value is replaced by 2 in dark mode
 * or 1 otherwise, and LanguageCode and mobilerequest can be appended. Whether the session is valid
 * decides which JavaScript bridge is exposed as TPApp and which stored key is sent as the
 * AUTH_TOKEN header. Back steps through the WebView history before leaving the activity.
 */
package com.pelnelio.scm.module.browser.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.billing2.ReceiptJsBridge
import app.billing2.ReceiptJsBridge2
import app.billing5.AppHelper
import app.browser.BrowserWebViewClient
import app.config3.PreferenceHelper
import browser.ActivityBrowserBinding
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UrlBuilder
import app.ui.util.isValidText
import chart.BrowserChromeClient
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import java.util.HashMap

class SCMBrowserActivity : BaseActivity() {

    /**
     * When true, the page is requested with an AUTH_TOKEN header; it defaults to false when the
     * extra is absent.
     */
    var headerRequired = false
    /**
     * When true, launchUrl is loaded exactly as received, with no rebuilding, no isValidText check
     * and no headers.
     */
    var forTrack = false
    override fun getToolbar(): ToolbarConfig =
         createToolbar(pageTitle).also { it.resetMargin() }

    lateinit var binding: ActivityBrowserBinding

    private var launchUrl = ""
    var pageTitle = ""

    /**
     * Defaults to true; when set, LanguageCode and mobilerequest are added after the copied query
     * parameters.
     */
    private var addLanguageParams = true

    fun onInitViews() {
    }

    fun onInitData() {
    }

    override fun onBackPressed() {
        // Walks back one page at a time, and leaves the activity only once the WebView has no
        // history left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)

        // With no extras at all, launchUrl stays empty, so a non-forTrack launch falls through to
        // onBackPressed.
        val extras = intent.extras
        if (extras != null) {
            launchUrl = extras.getString("com.pelnelio.scm.KEY_LAUNCH_URL", "")
            pageTitle = extras.getString("com.pelnelio.scm.KEY_TITLE", "")
            addLanguageParams = extras.getBoolean("com.pelnelio.scm.KEY_ADD_LANGUAGE_PARAMS", true)
            headerRequired = extras.getBoolean("com.pelnelio.scm.KEY_HEADER_REQUIRED", false)
            forTrack = extras.getBoolean("com.pelnelio.scm.KEY_FOR_TRACK", false)
        }

        val webSettings = binding.webView.settings
        // Passing true also clears the disk cache, so each opening fetches the page again.
        binding.webView.clearCache(true)
        webSettings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = true
            setSupportZoom(true)
            displayZoomControls = false
            allowFileAccess = true
            useWideViewPort = true
            mediaPlaybackRequiresUserGesture = true
        }
        binding.webView.setBackgroundColor(
            AppUtils.resolveThemeColor(this, R.attr.uiBackgroundColor)
        )
        binding.webView.webViewClient = BrowserWebViewClient(this, 0)
        binding.webView.webChromeClient = BrowserChromeClient(this)

        // Both branches register under the same name "TPApp", so page script calls one interface
        // whatever the session state.
        if (!SessionManager.isSessionValid()) {
            binding.webView.addJavascriptInterface(ReceiptJsBridge2(), "TPApp")
        } else {
            binding.webView.addJavascriptInterface(ReceiptJsBridge(), "TPApp")
        }

        // A non-forTrack launch with an invalid URL calls onBackPressed. With a fresh WebView that
        // has no history, this leaves the activity.
        if (forTrack)
            binding.webView.loadUrl(launchUrl)
        else if (launchUrl.isValidText()) {
            var webUrl = launchUrl
            if (webUrl.isValidText()) {
                // Rebuild the URL on https, carrying over the query parameters
                val uri = Uri.parse(webUrl)
                val queryParameterNames = uri.queryParameterNames
                val scheme = uri.scheme
                val baseUrl = Uri.Builder()
                    .scheme(if (scheme != null && scheme.equals("http", ignoreCase = true)) "https" else scheme)
                    .authority(uri.authority).path(uri.path).toString()
                val urlBuilder = UrlBuilder(baseUrl)
                if (queryParameterNames != null) {
                    for (key in queryParameterNames) {
                        // The incoming mobilerequest value is discarded and replaced by the
                        // current theme's value. For example, a page given mobilerequest=0 in dark
                        // mode receives 2.
                        if (key == "mobilerequest") {
                            val mobileRequest = if (AppUtils.isDarkMode()) 2 else 1
                            urlBuilder.createBrowseUrl("mobilerequest", mobileRequest.toString())
                            continue
                        }
                        urlBuilder.createBrowseUrl(key, uri.getQueryParameter(key))
                    }
                }
                if (addLanguageParams) {
                    urlBuilder.createBrowseUrl("LanguageCode", AppUtils.getLanguageCode())
                    val mobileRequest = if (AppUtils.isDarkMode()) 2 else 1
                    urlBuilder.createBrowseUrl("mobilerequest", mobileRequest.toString())
                }
                webUrl = urlBuilder.build()
            }
            launchUrl = webUrl
            k_2.i("SCMBrowserActivity", launchUrl)
            // AUTH_TOKEN holds PRELOGIN_ENC_KEY when the session is not valid and ENC_KEY
            // otherwise, or an empty string if that preference is unset.
            if (headerRequired) {
                val headers = HashMap<String, String>()
                if (!SessionManager.isSessionValid())
                    headers["AUTH_TOKEN"] =
                        PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                else
                    headers["AUTH_TOKEN"] =
                        PreferenceHelper.getSecurePreference("ENC_KEY", "")
                binding.webView.loadUrl(launchUrl, headers)
            } else
                binding.webView.loadUrl(launchUrl)
        } else onBackPressed()
    }

    companion object {
        /**
         * Read before the browser is opened; it carries no setting.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Opens [webUrl] in this browser under [title]; see AppHelper.openBrowser.
         */
        @JvmStatic
        @JvmOverloads
        fun openBrowser(context: Context, webUrl: String, title: String, addLanguageParams: Boolean = true) =
            AppHelper.openBrowser(context, webUrl, title, addLanguageParams)
    }
}
