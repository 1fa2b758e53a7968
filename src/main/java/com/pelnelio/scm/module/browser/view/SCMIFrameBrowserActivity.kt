/*
 * Loads a URL from the intent extras into a WebView driven by IFrameWebViewClient, with zoom off,
 * media autoplay allowed and hardware-layer rendering. Back never walks the page history; it
 * always finishes the activity with RESULT_CANCELED.
 */
package com.pelnelio.scm.module.browser.view

import android.os.Bundle
import android.webkit.WebView
import app.browser.IFrameWebViewClient
import browser.ActivityBrowserBinding
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.ui.util.isValidText

class SCMIFrameBrowserActivity : BaseActivity() {

    override fun getToolbar(): ToolbarConfig =
         createToolbar(pageTitle).also { it.resetMargin() }

    lateinit var binding: ActivityBrowserBinding

    private var launchUrl = ""
    var pageTitle = ""

    fun onInitViews() {
    }

    fun onInitData() {
    }

    override fun onBackPressed() {
        // Callers that started this activity for a result see cancellation whenever the user backs
        // out.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)

        val extras = intent.extras
        if (extras != null) {
            // A missing URL extra leaves launchUrl empty, so onCreate ends by closing the
            // activity.
            launchUrl = extras.getString("com.pelnelio.scm.KEY_LAUNCH_URL", "")
            pageTitle = extras.getString("com.pelnelio.scm.KEY_TITLE", "")
        }

        val webSettings = binding.webView.settings
        webSettings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            setSupportZoom(false)
            allowFileAccess = true
            useWideViewPort = true
            // False lets embedded media start playing without a tap from the user.
            mediaPlaybackRequiresUserGesture = false
        }
        binding.webView.webViewClient = IFrameWebViewClient(this)
        binding.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)

        // An invalid URL is not loaded; the activity closes at once with RESULT_CANCELED.
        if (launchUrl.isValidText()) {
            binding.webView.loadUrl(launchUrl)
        } else onBackPressed()
    }
}
