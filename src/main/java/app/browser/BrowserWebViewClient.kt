/*
 * Routes a WebView's page, error and link callbacks to behaviour picked by kind, casting owner to
 * the type that kind names before using it. Only kinds 0 and 3 show and hide the AppUtils2
 * progress indicator, and only kind 0 reports and cancels SSL errors. Link handling goes to one of
 * four private handleLink overloads in the companion, chosen by the cast type. For kinds 0 and 1,
 * an unhandled link falls through to default WebViewClient handling; kind 2 and every other value
 * always consume the link.
 */
package app.browser

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dialog.MaintenanceDialog
import app.outage3.OutageWebViewFragment
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.isValidText
import app.util.StringUtils
import com.braintreepayments.api.k_2
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity
import java.net.URISyntaxException

/**
 * [kind] tells the type of [owner]: 0 SCMBrowserActivity, 1 AttachmentViewerActivity,
 * 2 MaintenanceDialog, any other value OutageWebViewFragment.
 */
class BrowserWebViewClient(val owner: Any, val kind: Int) : WebViewClient() {

    /**
     * For kind 0, primaryError is turned into a readable phrase, shown with the URL as both a
     * toast and an alert dialog, and the load is then cancelled; other kinds defer to the
     * superclass.
     */
    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError) {
        when (kind) {
            0 -> {
                // Example: an expired certificate gives SSL_EXPIRED, so the message becomes "SSL
                // ERROR :The certificate has expired", a line break, "URL :", another line break,
                // and the page URL.
                val errorText = when (error.primaryError) {
                    SslError.SSL_DATE_INVALID -> "The date of the certificate is invalid"
                    SslError.SSL_EXPIRED -> "The certificate has expired"
                    SslError.SSL_IDMISMATCH -> "Hostname mismatch"
                    SslError.SSL_INVALID -> "A generic error occurred"
                    SslError.SSL_MAX_ERROR -> "The number of different SSL errors."
                    SslError.SSL_NOTYETVALID -> "The certificate is not yet valid"
                    SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted"
                    else -> "Certificate error."
                }
                val message = "SSL ERROR :" + errorText + "\nURL :\n" + error.url
                k_2.i("SCMBrowserActivity", message)
                // The cast throws ClassCastException unless kind 0 is paired with an
                // SCMBrowserActivity owner.
                val activity = owner as SCMBrowserActivity
                AppUtils.showToast(activity, message)
                AlertDialogHelper.showAlertDialog(message, activity)
                // The handler is nullable, so a null handler skips the cancel.
                sslErrorHandler?.cancel()
            }
            else -> super.onReceivedSslError(webView, sslErrorHandler, error)
        }
    }

    /**
     * Kinds 0 and 3 dismiss the progress shown by onPageStarted; kind 1 and the rest only call
     * super.
     */
    override fun onPageFinished(webView: WebView?, url: String?) {
        when (kind) {
            0 -> {
                super.onPageFinished(webView, url)
                AppUtils2.dismissProgress()
            }
            3 -> {
                super.onPageFinished(webView, url)
                AppUtils2.dismissProgress()
            }
            1 -> super.onPageFinished(webView, url)
            else -> super.onPageFinished(webView, url)
        }
    }

    /**
     * Pairs with onPageFinished; for kind 3, requireActivity throws if the fragment is no longer
     * attached.
     */
    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        when (kind) {
            0 -> {
                super.onPageStarted(webView, url, favicon)
                AppUtils2.showProgress(owner as SCMBrowserActivity)
            }
            3 -> {
                super.onPageStarted(webView, url, favicon)
                AppUtils2.showProgress((owner as OutageWebViewFragment).requireActivity())
            }
            1 -> super.onPageStarted(webView, url, favicon)
            else -> super.onPageStarted(webView, url, favicon)
        }
    }

    /**
     * Only kind 0 records the error code and description before the default handling.
     */
    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String, failingUrl: String?) {
        when (kind) {
            0 -> {
                k_2.i("SCMBrowserActivity", "WebView Received error [" + errorCode + "][" + description + "]")
                super.onReceivedError(webView, errorCode, description, failingUrl)
            }
            1 -> super.onReceivedError(webView, errorCode, description, failingUrl)
            else -> super.onReceivedError(webView, errorCode, description, failingUrl)
        }
    }

    /**
     * Returning true stops the WebView from loading the URL itself. A null request or URL becomes
     * "" in the logged text.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        when (kind) {
            0 -> {
                val urlText = webResourceRequest?.url?.toString() ?: ""
                k_2.i("SCMBrowserActivity", urlText)
                // When isValidText rejects the URL, or handleLink returns false, control reaches
                // the super call at the end of the method.
                if (isValidText(webResourceRequest?.url?.toString())) {
                    webResourceRequest?.url?.toString()?.let {
                        if (handleLink((owner as SCMBrowserActivity), webView, it)) return true
                    }
                }
            }
            1 -> {
                val urlText = webResourceRequest?.url?.toString() ?: ""
                k_2.i("SCMBrowserActivity", urlText)
                // Kind 1 returns default handling at once for a URL that isValidText rejects.
                if (!isValidText(webResourceRequest?.url?.toString())) return super.shouldOverrideUrlLoading(webView, webResourceRequest)
                webResourceRequest?.url?.toString()?.let {
                    if (handleLink((owner as AttachmentViewerActivity), it)) return true
                }
            }
            2 -> {
                val urlText = webResourceRequest?.url?.toString() ?: ""
                k_2.i("SCMBrowserActivity", urlText)
                // Kind 2 consumes every request, rejected ones included, so the dialog's WebView
                // never navigates by itself. Accepted links go to handleLink.
                if (!isValidText(webResourceRequest?.url?.toString())) return true
                webResourceRequest?.url?.toString()?.let { handleLink((owner as MaintenanceDialog), it) }
                return true
            }
            else -> {
                // This branch covers kind 3 and any unlisted value. It acts like kind 2 but casts
                // owner to OutageWebViewFragment.
                val urlText = webResourceRequest?.url?.toString() ?: ""
                k_2.i("SCMBrowserActivity", urlText)
                if (!isValidText(webResourceRequest?.url?.toString())) return true
                webResourceRequest?.url?.toString()?.let { link ->
                    handleLink((owner as OutageWebViewFragment), link)
                }
                return true
            }
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest)
    }

    /**
     * The overloads are chosen at compile time by the cast applied to owner at each call.
     */
    companion object {
        /** Returns true when the link was handled here. */
        private fun handleLink(activity: SCMBrowserActivity, webView: WebView?, link: String): Boolean {
            // Checks run in order and the first match wins. Links ending in PrintPdf.aspx are
            // swallowed with no action. A Dashboard.aspx link goes to login when the session is
            // invalid and to the dashboard otherwise.
            if (link.endsWith("PrintPdf.aspx")) return true
            if (link.endsWith("Dashboard.aspx")) {
                if (!SessionManager.isSessionValid()) {
                    UiHelper.navigateToLogin(activity, null)
                    return true
                }
                UiHelper.navigateToDashboard(activity)
                return true
            }
            if (link.endsWith(".pdf")) {
                // The download is named after the activity's current page title.
                AppUtils.downloadFile(activity, link, activity.pageTitle, "")
                return true
            }
            if (StringUtils.startsWith(link, "tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(link)))
                return true
            }
            if (StringUtils.startsWith(link, "intent://") || StringUtils.startsWith(link, "upi://pay")) {
                try {
                    // webView must be non-null on this path, because the !! throws otherwise and
                    // only URISyntaxException is caught below.
                    val context = webView!!.context
                    var parseUri: Intent? = null
                    val intent = Intent.parseUri(link, 1)
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        parseUri = intent
                    }
                    if (parseUri != null) {
                        webView.stopLoading()
                        val packageManager = context.packageManager
                        // If some activity resolves the intent, it is started. Otherwise a
                        // browser_fallback_url extra that isValidText accepts is loaded in the
                        // same WebView. If neither applies, the link is still consumed with
                        // loading stopped.
                        if (packageManager.resolveActivity(parseUri, 65536) != null) {
                            context.startActivity(parseUri)
                            return true
                        }
                        val stringExtra = parseUri.getStringExtra("browser_fallback_url")
                        if (isValidText(stringExtra)) {
                            webView.loadUrl(stringExtra!!)
                            return true
                        }
                        webView.stopLoading()
                        return true
                    }
                } catch (e: URISyntaxException) {
                    println("Can't resolve intent:" + e.printStackTrace())
                }
            }
            return false
        }

        /** Returns true when the link was handled here. */
        private fun handleLink(activity: AttachmentViewerActivity, link: String): Boolean {
            // A pdf is downloaded under the attachment's fileName, which must be non-null. A tel:
            // link opens the dialer. Anything else returns false.
            if (link.endsWith(".pdf")) {
                AppUtils.downloadFile(activity, link, activity.attachment!!.fileName, "")
                return true
            } else if (StringUtils.startsWith(link, "tel:")) {
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(link)))
                return true
            }
            return false
        }

        /**
         * Returns nothing because its caller consumes every link. A pdf downloads with an empty
         * title, a tel: link dials, and any other link goes to UiHelper.openUrl.
         */
        private fun handleLink(activity: MaintenanceDialog, link: String) {
            if (link.endsWith(".pdf")) {
                AppUtils.downloadFile(activity.requireActivity(), link, "", "")
            } else if (StringUtils.startsWith(link, "tel:")) {
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(link)))
            } else {
                UiHelper.openUrl(activity.requireActivity(), link)
            }
        }

        /**
         * Same routing as the dialog overload. requireActivity throws if the fragment is detached.
         */
        private fun handleLink(fragment: OutageWebViewFragment, link: String) {
            if (link.endsWith(".pdf")) {
                AppUtils.downloadFile(fragment.requireActivity(), link, "", "")
            } else if (StringUtils.startsWith(link, "tel:")) {
                fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(link)))
            } else {
                UiHelper.openUrl(fragment.requireActivity(), link)
            }
        }
    }
}
