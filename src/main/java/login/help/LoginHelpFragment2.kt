/*
 * Shows the trouble-signing-in screen: three tappable rows, each with a text label, under a
 * toolbar with a back button. onCreateView inflates the layout, looks up all six child views and
 * wraps them in a binding kept on the fragment. onViewCreated then attaches a
 * LoginHelpClickListener2 to each row, so it relies on onCreateView having stored that binding
 * first. Each listener's position selects which help module its row opens.
 */
package login.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.listener.FragmentGuestUserBinding
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class LoginHelpFragment2 : BaseFragment() {

    private var binding: FragmentGuestUserBinding? = null

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(this, getLocalizedString(R.string.ML_Trouble_Signing))

    override fun observeViewModel() {}

    fun initViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_login_help_list, container, false)
        // Bind each required child; the id of the first missing one is reported.
        var missingId = R.id.rlForgotPassword
        val forgotPassword = ViewFinder.findChildView(rootView, R.id.rlForgotPassword) as LinearLayout?
        if (forgotPassword != null) {
            // Each step sets missingId before its lookup and only nests deeper on success, so
            // leaving any if reaches the throw with that step's id.
            missingId = R.id.rlForgotUserName
            val forgotUserName = ViewFinder.findChildView(rootView, R.id.rlForgotUserName) as LinearLayout?
            if (forgotUserName != null) {
                missingId = R.id.rlOtherLoginIssue
                val otherLoginIssue = ViewFinder.findChildView(rootView, R.id.rlOtherLoginIssue) as LinearLayout?
                if (otherLoginIssue != null) {
                    missingId = R.id.tvForgotPassword
                    val forgotPasswordText = ViewFinder.findChildView(rootView, R.id.tvForgotPassword) as SCMTextView?
                    if (forgotPasswordText != null) {
                        missingId = R.id.tvForgotUserName
                        val forgotUserNameText = ViewFinder.findChildView(rootView, R.id.tvForgotUserName) as SCMTextView?
                        if (forgotUserNameText != null) {
                            missingId = R.id.tvOtherLoginIssue
                            val otherLoginIssueText = ViewFinder.findChildView(rootView, R.id.tvOtherLoginIssue) as SCMTextView?
                            if (otherLoginIssueText != null) {
                                // Built only once all six views are found; the root itself must be
                                // a LinearLayout, or the cast fails.
                                val binding = FragmentGuestUserBinding(
                                    rootView as LinearLayout,
                                    forgotPassword,
                                    forgotUserName,
                                    otherLoginIssue,
                                    forgotPasswordText,
                                    forgotUserNameText,
                                    otherLoginIssueText,
                                    24
                                )
                                this.binding = binding
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the id is turned into its resource name for
        // the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null here because onCreateView either stored the binding or threw.
        val viewBinding = binding!!
        // Positions differ from row order: forgot password uses 1 (LOGIN_HELP, value 2), forgot
        // user name uses 0 (LOGIN_FORGOT_USERNAME, value 1), other issue uses 2 (LOGIN_HELP, value
        // 3).
        viewBinding.forgotPassword.setOnClickListener(LoginHelpClickListener2(this, 1))
        viewBinding.forgotUserName.setOnClickListener(LoginHelpClickListener2(this, 0))
        viewBinding.otherLoginIssue.setOnClickListener(LoginHelpClickListener2(this, 2))
    }

    companion object
}
