/*
 * Shows a full-screen maintenance notice: the maintenance detail rendered as HTML in a WebView, a
 * tinted status icon and a retry button. onCreateView looks up each required child view in turn
 * and either builds the binding or throws, naming the first view it could not find. onViewCreated
 * reads the MaintenanceInfo argument, loads its detail, wires the retry button, obtains
 * LoginViewModel, configures the WebView and registers two LiveData observers. retryLogin runs
 * when the button is tapped and on every resume after the first. binding exists only from
 * onCreateView until onDestroyView, so every binding!! must fall inside that span.
 */
package app.dialog

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.browser.BrowserWebViewClient
import app.cache.sync.UtilityDataProvider
import app.listener.FragmentGuestUserBinding
import app.login.PasswordResetCallback
import app.login2.LoginViewModel
import app.maintenance.MaintenanceInfo
import app.ui.BaseDialogFragment
import app.ui.util.AppUtils2
import app.ui.util.DispatchLambda
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import app.drawable.DrawableBuilder
import androidx.lifecycle.ViewModelProvider
import payment.location.FunctionObserverAdapter
import login.help.ResponseObserver
import androidx.viewbinding.ViewBindings

class MaintenanceDialog : BaseDialogFragment() {

    /**
     * Assigned in onViewCreated and read by retryLogin; because onResume only calls retryLogin
     * from the second resume onward, the view model is already set by then.
     */
    private lateinit var loginViewModel: LoginViewModel
    var retryHandler: PasswordResetCallback? = null
    /**
     * Stays false through creation and the first onResume, so the dialog's first appearance does
     * not send a status request; it lives on the fragment, not the view.
     */
    private var resumedOnce = false
    /**
     * Null when the fragment has no activity or the argument is absent; the WebView content is
     * then taken from a null detail.
     */
    private var maintenanceData: MaintenanceInfo? = null

    private var binding: FragmentGuestUserBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_maintenance_dialog, container, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = R.id.btnRetry
        // The lookups are nested, and missingId is updated before each one, so on failure it names
        // the first view not found. For example, if icStatus exists but tvDuration does not, the
        // exception reports R.id.tvDuration.
        val btnRetry = ViewBindings.findChildViewById<View>(view, R.id.btnRetry) as SCMButton?
        if (btnRetry != null) {
            // The cast requires the layout's root to be a CoordinatorLayout; any other root throws
            // ClassCastException.
            val rootLayout = view as CoordinatorLayout
            missingId = R.id.icStatus
            val icStatus = ViewBindings.findChildViewById<View>(view, R.id.icStatus) as IconTextView?
            if (icStatus != null) {
                missingId = R.id.tvDuration
                val tvDuration = ViewBindings.findChildViewById<View>(view, R.id.tvDuration) as SCMTextView?
                if (tvDuration != null) {
                    missingId = R.id.tvStatus
                    val tvStatus = ViewBindings.findChildViewById<View>(view, R.id.tvStatus) as SCMTextView?
                    if (tvStatus != null) {
                        missingId = R.id.webView
                        val webView = ViewBindings.findChildViewById<View>(view, R.id.webView) as WebView?
                        if (webView != null) {
                            // rootLayout fills both the root slot and the second layout slot of
                            // the binding.
                            binding = FragmentGuestUserBinding(
                                rootLayout,
                                btnRetry,
                                rootLayout,
                                icStatus,
                                tvDuration,
                                tvStatus,
                                webView,
                                25
                            )
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" form, which ends up in the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to drop references to
        // the destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // On first resume only the flag is set; each later resume, such as coming back from
        // another screen or from the background, asks for the site status again.
        if (resumedOnce) {
            retryLogin()
        } else {
            resumedOnce = true
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            // With both flags off, neither Back nor a tap outside closes the dialog, so it can
            // only be closed from code.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // Stretches the dialog window to fill the screen; this is skipped when there is no
            // window.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The arguments are read only while attached to an activity; the key string is used
        // exactly as it stands.
        maintenanceData = if (activity != null) {
            arguments?.getParcelable<MaintenanceInfo>("MAINTAINANCE_DATA")
        } else {
            null
        }

        // Builds an oval drawable in the maintenance color as the status icon's background.
        val builder = DrawableBuilder()
        builder.properties.shape = GradientDrawable.OVAL
        builder.properties.solidColor = AppUtils2.getColor(R.color.maintenance)
        val drawable = builder.build()
        binding!!.icStatus.background = drawable

        // WebView Setup
        binding!!.webView.loadDataWithBaseURL(
            null,
            maintenanceData?.detail.trimOrEmpty(),
            "text/html",
            "UTF-8",
            null
        )
        // Kind 0 makes each tap call retryLogin.
        binding!!.btnRetry.setOnClickListener(RetryClickListener(this, 0))

        // Scoped to this fragment, so it survives configuration changes; it must be set before the
        // observers below and before any retryLogin call.
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // WebView Setup
        val webSettings = binding!!.webView.settings
        // Enables JavaScript, DOM storage and file access, turns zoom off completely, requires a
        // user gesture for media playback, and disables wide viewport and overview mode.
        webSettings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = false
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            setSupportZoom(false)
            displayZoomControls = false
            allowFileAccess = true
            useWideViewPort = false
            mediaPlaybackRequiresUserGesture = true
        }

        binding!!.webView.webViewClient = BrowserWebViewClient(this, 2)
        binding!!.webView.webChromeClient = WebChromeClient()

        // OTHER OBSERVERS
        loginViewModel.maintainanceData.observe(
            viewLifecycleOwner,
            FunctionObserverAdapter(DispatchLambda(this, 13), 26)
        )

        // Both observers use viewLifecycleOwner, so they stop receiving updates when the view is
        // destroyed and binding becomes null.
        loginViewModel.liveData.observe(viewLifecycleOwner, ResponseObserver(this, 1))
    }

    /**
     * The progress indicator is shown first. The status request is sent only when both the utility
     * data and the time zone offset are non-null; otherwise the indicator is hidden again.
     */
    fun retryLogin() {
        activity?.let { AppUtils2.showProgress(it) }
        // Only the presence of the utility data is checked here; its contents are not used.
        val utilityData = UtilityDataProvider.getUtilityData()
        if (utilityData != null) {
            val timeZoneOffsetMinutes = GetUtilityData.getTimeZoneOffsetInMinutes()
            if (timeZoneOffsetMinutes != null) {
                // The offset in minutes is the only input to the status request.
                loginViewModel.requestSiteStatus(timeZoneOffsetMinutes)
            }
        } else {
            AppUtils2.dismissProgress()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

    }
}
