/*
 * Full-screen dialog shown when two-factor verification has failed. onCreate reads IS_RESEND and
 * MULTI_FACT_AUTH from the arguments, onCreateView binds the required views, and onViewCreated
 * picks the message, the contact line and the button label from the auth type. For the default
 * type, the contact text gets tappable email and phone spans backed by ContactLinkClickListener.
 */
package app.mfa

import androidx.fragment.app.FragmentManager
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.storage.ViewFinder
import app.cache.sync.LabelHelper
import app.billing5.AppHelper2
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.hide
import app.util.StringUtils
import com.google.android.material.datepicker.q_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import http.ViewBindingHolder

class MfaFailedDialogFragment : BaseDialogFragment() {

    private lateinit var binding: ViewBindingHolder

    /**
     * Holds the callback handed in by show(). It is not part of the arguments.
     */
    var viewModel: MfaFailedCallback? = null
    /**
     * Stays false unless the arguments say otherwise. It only affects the message in the default
     * branch.
     */
    private var isResend: Boolean? = false
    /**
     * Starts at DEFAULT_ID (1), which falls into the else branch of onViewCreated.
     */
    private var multiFactAuth: Int = DEFAULT_ID

    companion object {
        const private val DEFAULT_ID = 1

        /**
         * Shows the dialog with [args]; [callback] receives the user's choice.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, callback: MfaFailedCallback?, args: Bundle?) {
            val dialog = MfaFailedDialogFragment()
            // Arguments are set before show() so that onCreate can read them.
            dialog.arguments = args
            // The callback lives in a plain field. If the system recreates the dialog from its
            // arguments, viewModel will be null.
            dialog.viewModel = callback
            dialog.show(fragmentManager, "MFAAuthFailedDialogFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getBoolean yields false when the key is absent.
            isResend = it.getBoolean("IS_RESEND")
            // A missing key gives 1, which selects the contact-details message.
            multiFactAuth = it.getInt("MULTI_FACT_AUTH", DEFAULT_ID)
        }

        applyTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent. onStart sizes the window instead.
        val rootView = inflater.inflate(R.layout.fragment_mfa_failed_dialog, null, false)
        // Each required view is looked up by id. A missing one throws a NullPointerException that
        // names the resource, so a layout mismatch fails here instead of later.
        binding = ViewBindingHolder(
            rootView as CoordinatorLayout,
            ViewFinder.findViewOrNull(rootView, R.id.btnBack) as SCMButton? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.btnBack)
                )
            ),
            rootView,
            ViewFinder.findViewOrNull(rootView, R.id.tvErrorMessage) as SCMTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.tvErrorMessage)
                )
            ),
            ViewFinder.findViewOrNull(rootView, R.id.tvMessage) as SCMTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.tvMessage)
                )
            ),
            16
        )
        // The coordinator root becomes the dialog's content view.
        return binding.coordinatorLayout
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = this.dialog
        // This runs in onStart because the dialog window exists by then. It stretches the window
        // to match the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tittle = LabelHelper.getResourceLabel(R.string.ML_UserRegistration)
        val toolbarConfig = ToolbarConfig()
        toolbarConfig.hasLeftIcon = false
        toolbarConfig.setCenterText(2, tittle)
        toolbarConfig.setToolbarText(tittle)

        // The context is cast to Activity, so this throws ClassCastException if the fragment is
        // hosted by a non-Activity context.
        AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, binding.coordinatorLayout)

        when (multiFactAuth) {
            // Type 3 shows the attempts-reached text, hides the contact line and labels the button
            // as register again.
            3 -> {
                binding.tvMessage.text = LabelHelper.getResourceLabel(R.string.ML_VerificationAttemptsReached)
                binding.tvErrorMessage.hide()
                binding.btnBack.text = LabelHelper.getResourceLabel(R.string.ML_REGISTER_AGIAN)
            }
            // Types 2 and 5 share the attempts-reached text but label the button try again.
            2, 5 -> {
                binding.tvMessage.text = LabelHelper.getResourceLabel(R.string.ML_VerificationAttemptsReached)
                binding.tvErrorMessage.hide()
                binding.btnBack.text = LabelHelper.getResourceLabel(R.string.ML_Others_Span_TryAgain)
            }
            else -> {
                // In the fallback branch, the message depends on isResend: the max-attempts text
                // when it is true, and the wrong-attempts text otherwise, including when it is
                // null.
                binding.tvMessage.text = if (isResend == true) {
                    LabelHelper.getResourceLabel(R.string.ML_Exceed_Max_Attempts)
                } else {
                    LabelHelper.getResourceLabel(R.string.ML_Exceed_Wrong_Attempts)
                }
                // Placeholders are replaced in sequence. For example, "Mail [email] or call
                // [phone]" becomes the text with both getter values inserted.
                var label = LabelHelper.getResourceLabel(R.string.ML_Contact_After_Validation_Failed)
                label = StringUtils.replace(label, "[email]", AppUtils.getAccountNumber(), false)
                label = StringUtils.replace(label, "[phone]", AppUtils.getFormattedAccountNumber(), false)
                binding.tvErrorMessage.text = label
                // The exact values inserted above are passed as span targets: listener type 0 for
                // the email value and type 1 for the phone value.
                AppUtils.setClickableSpan(binding.tvErrorMessage, label, AppUtils.getAccountNumber(), ContactLinkClickListener(this, 0))
                AppUtils.setClickableSpan(binding.tvErrorMessage, label, AppUtils.getFormattedAccountNumber(), ContactLinkClickListener(this, 1))
            }
        }

        // The listener is attached after the branch, so the button gets it for every auth type.
        binding.btnBack.setOnClickListener(q_2(this, 16))
    }
}
