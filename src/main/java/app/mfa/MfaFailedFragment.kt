/*
 * Full-screen fragment shown when two-factor verification fails. It reads IS_RESEND and
 * MULTI_FACT_AUTH in onCreate, binds views in onCreateView and fills the text by auth type in
 * onViewCreated. For the default type it adds tappable contact spans through
 * FailedFragmentLinkListener. The same auth type also decides where the back button leads in
 * onBackPressed.
 */
package app.mfa

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.google.android.material.datepicker.q_2
import event.EventBus
import navigation.BackPressHandler
import layouts.ButtonBarBinding

class MfaFailedFragment : BaseFragment(), BackPressHandler {

    /**
     * This is assigned in onCreateView. Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ButtonBarBinding
    private var isResend: Boolean? = false
    private var multiFactAuth : Int = DEFAULT_ID

    companion object {
        /**
         * DEFAULT_ID is 1, a value that takes the contact-details branch and logs out on back.
         */
        @JvmStatic
        private val DEFAULT_ID = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isResend = it.getBoolean("IS_RESEND")
            // Without arguments, the defaults false and 1 stay in place.
            multiFactAuth = it.getInt("MULTI_FACT_AUTH", DEFAULT_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with no parent container.
        val rootView = inflater.inflate(R.layout.fragment_mfa_failed, null, false)
        // Every required view is checked. A missing id throws with its resource name.
        binding = ButtonBarBinding(
            rootView as LinearLayout,
            ViewFinder.findViewOrNull(rootView, R.id.btnBack) as SCMButton? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.getResources().getResourceName(R.id.btnBack)
                )
            ),
            ViewFinder.findViewOrNull(rootView, R.id.tvErrorMessage) as SCMTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.getResources().getResourceName(R.id.tvErrorMessage)
                )
            ),
            ViewFinder.findViewOrNull(rootView, R.id.tvMessage) as SCMTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.getResources().getResourceName(R.id.tvMessage)
                )
            ),
            24
        )
        return binding.root
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // The toolbar shows a back control and the localized two-factor title.
        return createToolbarWithBack(this, getLocalizedString(R.string.ML_2_Factor_Auth))
    }

    fun onShown() {
    }

    fun onHidden() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Types 2, 3 and 5 all produce the same text and button label. They differ only in what
        // onBackPressed does.
        when (multiFactAuth) {
            2, 3 -> {
                binding.tvMessage.text = getLocalizedString(R.string.ML_VerificationAttemptsReached)
                binding.tvErrorMessage.hide()
                binding.button.text = getLocalizedString(R.string.ML_Others_Span_TryAgain)
            }

            5 -> {
                binding.tvMessage.text = getLocalizedString(R.string.ML_VerificationAttemptsReached)
                binding.tvErrorMessage.hide()
                binding.button.text = getLocalizedString(R.string.ML_Others_Span_TryAgain)
            }

            else -> {
                // When isResend is null or false, the wrong-attempts message is used.
                binding.tvMessage.text = if (isResend == true) {
                    getLocalizedString(R.string.ML_Exceed_Max_Attempts)
                } else {
                    getLocalizedString(R.string.ML_Exceed_Wrong_Attempts)
                }
                // The [email] and [phone] placeholders are filled from AppUtils, and the same
                // values are then matched as span targets.
                var str = getLocalizedString(R.string.ML_Contact_After_Validation_Failed)
                str = StringUtils.replace(
                    str,
                    "[email]",
                    AppUtils.getAccountNumber(),
                    false
                )
                str = StringUtils.replace(
                    str,
                    "[phone]",
                    AppUtils.getFormattedAccountNumber(),
                    false
                )
                binding.tvErrorMessage.text = str
                // Listener type 0 handles the email value and type 1 the phone value.
                AppUtils.setClickableSpan(binding.tvErrorMessage, str, AppUtils.getAccountNumber(), FailedFragmentLinkListener(this,0))
                AppUtils.setClickableSpan(binding.tvErrorMessage, str, AppUtils.getFormattedAccountNumber(), FailedFragmentLinkListener(this, 1))
            }
        }

        // The button listener is set in every branch.
        binding.button.setOnClickListener(q_2(this, 17))
    }

    override fun onBackPressed(): Boolean {
        // Only types 3, 2 and 5 are special-cased. Every other value, including the default 1,
        // reaches navigateToLogin below.
        when (multiFactAuth) {
            3 -> {
                // The event is dispatched before the pop, so any listeners see it while this
                // fragment is still on the stack.
                EventBus.dispatchEvent(12)
                parentFragmentManager.popBackStack()
                return true
            }
            2, 5 -> {
                // The host activity reports RESULT_CANCELED to its caller and closes. Both calls
                // are skipped if the fragment is detached.
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
                return true
            }
        }
        UiHelper.navigateToLogin(requireActivity(), null)
        // Returns true on every path, so the back press is always consumed here.
        return true
    }

}
