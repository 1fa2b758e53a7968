/*
 * Displays one attachment taken from the launch intent. onCreate reads the attachment and a
 * registration flag from the extras, then resolves a generic media type from the URL.
 * loadAttachment then picks a view by media type: images go through ImageLoader, and videos go to
 * the player, to the WebView during registration, or to DownloadManager through downloadVideo.
 * When an image is loaded from a URL, its auth headers come from SessionManager and
 * PreferenceHelper. The DownloadReceiver is registered in onCreate and unregistered in onDestroy,
 * and each enqueued download id is saved under REQUEST_ID.
 */
package com.pelnelio.scm.module.common.view

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import app.runnable.DownloadReceiver
import app.browser.BrowserWebViewClient
import app.listener.TaggedAnimatorListener
import app.model3.Attachment
import app.config3.PreferenceHelper
import app.permission.PermissionGroups
import app.permission.PermissionHelper
import app.receiver.ReceiverUtils
import imageloading.ImageLoader
import app.ui.util.FileUtils
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import account.edit.AttachmentOpenAction
import account.edit.AttachmentVideoListener
import com.google.android.material.datepicker.q_2
import com.pelnelio.intellismart.mgvcl.databinding.ActivityAttachmentViewerBinding
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

/**
 * Shows one attachment, passed as a Parcelable under "com.pelnelio.scm.ATTACHMENT", as an image or a
 * video. The activity finishes when there is nothing it can show.
 */
class AttachmentViewerActivity : AppCompatActivity() {
    /**
     * Stays null when the extra is missing. In that case mediaType is null in loadAttachment's
     * when, so it falls to finish().
     */
    var attachment: Attachment? = null
    /**
     * Read from the "isregistration" extra and false when that key is absent. It is checked only
     * in the video branch, to choose the WebView over a download.
     */
    var isRegistration: Boolean = false
    lateinit var binding: ActivityAttachmentViewerBinding
    /**
     * Built with this activity at construction time. It must be registered in onCreate and
     * unregistered in onDestroy as a pair.
     */
    val downloadReceiver = DownloadReceiver(this)
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAttachmentViewerBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Registered before the extras are checked, so the receiver is registered even when the
        // activity finishes early, and onDestroy can always unregister it.
        ReceiverUtils.registerReceiver(this, downloadReceiver, filter)
        val bundle = this.intent.extras
        if (bundle != null) {
            if (bundle.containsKey("com.pelnelio.scm.ATTACHMENT")) {
                this.attachment = bundle.getParcelable("com.pelnelio.scm.ATTACHMENT")
                this.isRegistration = bundle.getBoolean("isregistration");
            } else {
                // finish() does not end onCreate: the rest of the method still runs, and
                // loadAttachment then reaches finish() again because attachment is null.
                this.finish()
            }
        } else {
            this.finish()
        }
        binding.icClose.setOnClickListener(q_2(this, 15))
        val attachment = this.attachment
        if (attachment != null) {
            // Media type 4 is resolved from the attachment URL: 1 image, 2 video, 3 PDF
            if (attachment.mediaType == 4) {
                // Stays 4 when the URL is blank or matches none of the checks. Neither 3 nor 4 has
                // a branch in loadAttachment's when, so such attachments reach finish().
                var ext: Int = 4
                if (!isInvalidText(attachment.url)) {
                    // Image is tested first, so a URL that also passes the video or PDF test is
                    // treated as an image.
                    if (FileUtils.isImageUrl(attachment.url)) {
                        ext = 1
                    } else if (FileUtils.isVideoUrl(attachment.url)) {
                        ext = 2
                    } else if (FileUtils.isPdfUrl(attachment.url)) {
                        ext = 3
                    }
                }
                attachment.mediaType = ext
            }
        }
        loadAttachment()
    }

    /**
     * Shows the attachment's name and, by its media type, the image, video or PDF.
     */
    fun loadAttachment() {
        val fileName: String = this.attachment?.fileName ?: ""
        // The part from the first '_' up to the first '.' after it is removed from the shown name
        val fileNameTest = if (fileName.isEmpty()) "" else {
            // Worked example: "photo_123.jpg" gives startIndex 5 and endIndex 9, which is the
            // first '.' at or after the '_'. The cut-out part is "_123", so the label reads
            // "photo.jpg".
            val startIndex = if (fileName.contains("_", false)) {
                fileName.indexOf("_")
            } else -1
            val endIndex = if (fileName.contains(".", false)) {
                fileName.indexOf(".", startIndex)
            } else -1
            // When a '.' occurs only before the '_', such as "a.b_c", endIndex is -1 and nothing
            // is cut.
            if (startIndex == -1 || endIndex == -1) "" else fileName.substring(startIndex, endIndex)
        }
        if (isInvalidText(fileName)) {
            binding.tvAttachmentLabel.text = fileName
        } else {
            // replace removes every occurrence of the cut-out segment, not only the first one.
            binding.tvAttachmentLabel.text = fileName.replace(fileNameTest, "", false)
        }
        when (this.attachment?.mediaType) {
            1 -> {
                // A local uri takes priority over url and is loaded with no request headers.
                val uri = this.attachment?.uri
                if (uri != null) {
                    ImageLoader.loadImage(uri, emptyMap<String, Any>(), binding.ivAttachment, 0, 0, null, 2, 120)
                } else {
                    val attachment = this.attachment
                    if (isValidText(attachment?.url)) {
                        val map = hashMapOf<String, Any?>()
                        // The token comes from ENC_KEY with a valid session and from
                        // PRELOGIN_ENC_KEY otherwise. UserId, AccountNumber and isMobile are added
                        // only with a valid session.
                        map["AUTH_TOKEN"] = if (SessionManager.isSessionValid()) {
                            PreferenceHelper.getSecurePreference("ENC_KEY", "")
                        } else {
                            PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                        }
                        if (SessionManager.isSessionValid()) {
                            map["UserId"] = SessionManager.getEncryptedUserId()
                            val address: ServiceAddress? = SessionManager.getServiceAddress()
                            map["AccountNumber"] = trimOrEmpty(address?.accountNumber)
                            map["isMobile"] = true
                        }
                        val imageUri = Uri.parse(this.attachment!!.url)
                        ImageLoader.loadImage(imageUri, map, binding.ivAttachment, 0, 0, binding.pbImageLoad, 2, 56)
                    }
                }
                // The image branch hides the player and the WebView. If uri is null and url is
                // invalid, nothing is loaded and the image view stays as it is.
                hide(binding.videoPlayer)
                hide(binding.webView)
            }
            2 -> {
                // The callback and auto-play are set before any source is given to the player in
                // this branch.
                binding.videoPlayer.setCallback(AttachmentVideoListener(this))
                binding.videoPlayer.setAutoPlay(true)
                val uri = this.attachment?.uri
                if (uri != null) {
                    binding.videoPlayer.setSource(uri)
                } else {
                    val attachment: Attachment? = this.attachment
                    if (isValidText(attachment?.url)) {
                        // The check "http" also matches https. Only http(s) URLs that FileUtils
                        // does not recognise as video leave the player. Non-http URLs and
                        // recognised video URLs fall through to setSource below.
                        if (this.attachment!!.url.startsWith("http")) {
                            if (!FileUtils.isVideoUrl(this.attachment!!.url)) {
                                if (isRegistration) {
                                    val data: String = this.attachment!!.url
                                    hide(binding.ivAttachment)
                                    hide(binding.videoPlayer)
                                    show(binding.webView)
                                    // All WebView settings are applied before loadUrl, so they are
                                    // in place for this page.
                                    binding.webView.settings.javaScriptEnabled = true
                                    binding.webView.settings.domStorageEnabled = true
                                    binding.webView.settings.loadsImagesAutomatically = true
                                    binding.webView.settings.loadWithOverviewMode = true
                                    binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
                                    binding.webView.settings.builtInZoomControls = false
                                    binding.webView.settings.setSupportZoom(false)
                                    binding.webView.settings.allowFileAccess = true
                                    binding.webView.settings.useWideViewPort = true
                                    binding.webView.settings.mediaPlaybackRequiresUserGesture = false
                                    binding.webView.webViewClient = BrowserWebViewClient(this, 1)
                                    binding.webView.setWebChromeClient(WebChromeClient())
                                    binding.webView.loadUrl(data)
                                    // Returning here skips the trailing hide calls, which leaves
                                    // the WebView visible.
                                    return
                                }
                                val videoUrl = this.attachment!!.url
                                val name = this.attachment!!.fileName
                                // On API 29 and above, the download starts without any storage
                                // permission request.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    this.downloadVideo(videoUrl, name)
                                } else {
                                    PermissionHelper.requestPermissions(this, PermissionGroups.storagePermissions, AttachmentOpenAction(this, videoUrl, name))
                                }
                                // On the download path only the WebView is hidden; the image view
                                // and player keep their current visibility.
                                hide(binding.webView)
                                return
                            }
                        }
                        val videoUri = Uri.parse(this.attachment!!.url)
                        binding.videoPlayer.setSource(videoUri)
                    }
                }
                hide(binding.ivAttachment)
                hide(binding.webView)
            }
            else -> this.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate registers the receiver unconditionally, so it is registered whenever this runs.
        unregisterReceiver(downloadReceiver)
    }

    override fun onPause() {
        super.onPause()
        // binding is assigned in onCreate, which always runs before onPause.
        binding.videoPlayer.pause()
    }

    /** Storage permission granted: the video is downloaded (AttachmentOpenAction). */
    fun openAttachment(videoUrl: String, name: String) = downloadVideo(videoUrl, name)

    /**
     * Enqueues the video with DownloadManager. The AUTH_TOKEN header follows the same session rule
     * as image loading. The file always gets the fixed name VideoDownload.mp4 in Downloads,
     * whatever name is passed.
     */
    fun downloadVideo(videoUrl: String, name: String) {
        val uri = Uri.parse(if (!videoUrl.startsWith("https")) videoUrl.replaceFirst("http", "https", false) else videoUrl)
        val request = DownloadManager.Request(uri)
            .addRequestHeader(
                "AUTH_TOKEN",
                if (!SessionManager.isSessionValid()) {
                    PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                } else {
                    PreferenceHelper.getSecurePreference("ENC_KEY", "")
                }
            )
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "VideoDownload.mp4")
        val downloadManager = this.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        // If the service cast fails, the id is null, and null is what gets stored under
        // REQUEST_ID.
        val videoDownloadID: Long? = downloadManager?.enqueue(request)
        PreferenceHelper.setPreference("REQUEST_ID", videoDownloadID)
    }

    /** The viewer's controls are its top bar. */
    fun hideControls() = hideTopBar()

    /**
     * Fades the top bar only when it is visible. Any running animation is cancelled and alpha is
     * reset to 1 first, so every fade starts from fully opaque.
     */
    fun hideTopBar() {
        val binding = this.binding
        if (binding.topBar.visibility == View.VISIBLE) {
            val topView = binding.topBar
            topView.animate()?.cancel()
            topView.alpha = 1.0f
            topView.visibility = View.VISIBLE
            topView
                .animate()
                ?.alpha(0.0f)
                ?.setInterpolator(DecelerateInterpolator())
                ?.setListener(TaggedAnimatorListener(binding, 14))
                ?.start()
        }
    }

}
