/*
 * Runs a login help screen in one of three modes held in loginHelpFor: 1 for a forgotten username,
 * 2 for a forgotten password and 3 for a problem signing in, as its tracking events and view-model
 * calls show. onCreateView checks seven required views and keeps them in a MapTypeSheetBinding.
 * onViewCreated reads the mode from the arguments, builds InputFieldController wrappers with
 * hints, limits and validation rules for that mode, shows or hides fields and attaches two
 * LoginHelpClickListener instances. The validating listener runs a FormValidator over the fields.
 * submitLoginHelp stores the values and sends them to LoginHelpViewModel, whose LiveData this
 * fragment observes, and showSuccessDialog builds the success screen.
 */
package login.help

import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.textpay.ActionDispatcher
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.mediapicker.DispatchObserver
import app.success.RegistrationSuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.DispatchLambda
import app.ui.util.hide
import app.ui.util.installTouchHandler
import app.ui.util.show
import app.validation.email.EmailValidator
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import com.google.android.material.textfield.TextInputEditText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import androidx.lifecycle.ViewModelProvider
import payment.location.FunctionObserverAdapter
import login.help2.LoginHelpViewModel

class LoginHelpFragment : BaseFragment() {
    var binding: MapTypeSheetBinding? = null
    /**
     * Stays 1 until onViewCreated reads the LOGIN_HELP_FOR argument. Every mode branch below and
     * in LoginHelpClickListener compares against it.
     */
    var loginHelpFor = 1
    /**
     * These hold the values of the last submitLoginHelp call, so LoginHelpClickListener's default
     * branch can send them again.
     */
    var pendingFirstValue = ""
    var pendingSecondValue = ""
    var pendingThirdValue = ""
    /**
     * initViewModel must run before observeViewModel or submitLoginHelp, or reading this property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loginHelpViewModel: LoginHelpViewModel
    /**
     * All three stay null until onViewCreated creates them, and only when an activity is attached.
     * commentsField is created in every mode, but the validating listener checks it only in mode
     * 3.
     */
    var emailField: InputFieldController? = null
    var accountNumberField: InputFieldController? = null
    var commentsField: InputFieldController? = null

    override fun observeViewModel() {
        // Both LiveData are observed with the fragment itself as lifecycle owner. Updates are
        // delivered while it is at least started, and the observers are removed when it is
        // destroyed.
        loginHelpViewModel.messageLiveData.observe(this,
            FunctionObserverAdapter(DispatchLambda(this,11),24))
        loginHelpViewModel.liveData.observe(this,DispatchObserver(this,29))
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned across configuration changes.
        this.loginHelpViewModel =
            ViewModelProvider(this).get(LoginHelpViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.login_help_fragment, container, false)
        // As each lookup succeeds, id moves on to the next view, so the exception below names the
        // first missing one.
        var id = R.id.btnCancel
        val view1 = view.findViewById<SCMButton?>(id)
        if (view1 != null) {
            id = R.id.btnSubmit
            val view2 = view.findViewById<SCMButton?>(id)
            if (view2 != null) {
                id = R.id.eltComments
                val view3 = view.findViewById<ExSCMEditText?>(id)
                if (view3 != null) {
                    id = R.id.eltEmail
                    val view4 = view.findViewById<ExSCMEditText?>(id)
                    if (view4 != null) {
                        id = R.id.eltServiceAccountNumber
                        val view5 = view.findViewById<ExSCMEditText?>(id)
                        if (view5 != null) {
                            id = R.id.tvDescription
                            val view6 = view.findViewById<SCMTextView?>(id)
                            if (view6 != null) {
                                id = R.id.tvSubTitle
                                val view7 = view.findViewById<SCMTextView?>(id)
                                if (view7 != null) {
                                    this.binding = MapTypeSheetBinding(
                                        view as ConstraintLayout,
                                        view1,
                                        view2,
                                        view3,
                                        view4,
                                        view5,
                                        view6,
                                        view7,
                                        15,
                                    )
                                    return view!!
                                }
                            }
                        }
                    }
                }
            }
        }
        val name = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments: Bundle? = getArguments()
        // No arguments gives mode 1. Arguments without the key give 0, which falls into the last
        // branches: email rules as in mode 3, the account and comments fields hidden, and the
        // generic description shown.
        loginHelpFor = if (arguments != null) arguments.getInt("LOGIN_HELP_FOR") else 1
        // Traced through the next line: account type 0 gives input type 3, 1 gives 13 and any
        // other value gives 14.
        val accountType: Int = AppUtils.getAccountType()
        // Input type of the account number field depends on the account type
        val i: Int = if (accountType != 0) if (accountType != 1) 14 else 13 else 3
        val viewBinding = this.binding!!
        // Fields are built only when an activity is attached. Otherwise all three stay null, and
        // the submit listener's non-null reads require them.
        activity?.let {
            this.accountNumberField = InputFieldController(it,viewBinding.g as ExSCMEditText).apply {
                    setInputType(i, 1)
            }

            // Mode 1 adds a required-value rule, then an email format rule. Their messages switch
            // to the alternate-email texts when email is the user ID. When it is not, both rules
            // use the same localized message.
            if (loginHelpFor == 1) {
                this.emailField = InputFieldController(it,viewBinding.f as ExSCMEditText).apply {
                        this.setMaxLength(AppUtils2.getEmailMaxLength())
                        var messageByControlKey = if (AppUtils.isEmailUsedAsUserId())
                            LabelHelper.getResourceLabel(
                                R.string.ML_Enter_Alternate_Email
                            ) else getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID)
                        addValidations(TypedValidationRule(4, messageByControlKey))
                        messageByControlKey = if (AppUtils.isEmailUsedAsUserId())
                            AppUtils.getResourceText(R.string.MyAccount_Profile_AlternateEmailId)
                        else getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID)
                        addValidations(EmailValidator(messageByControlKey,true))
                        setInputType(2,1)
                        setAllowedChars("_@.+-%")
                        setInfoIcon(LoginHelpClickListener(this@LoginHelpFragment,0))

                }
                // The hint is set after the controller is built and follows the same
                // alternate-email switch.
                if (AppUtils.isEmailUsedAsUserId()) {
                    emailField?.setHintResource(R.string.MyAccount_Profile_AlternateEmailId)
                } else {
                    emailField?.setHintResource(R.string.ML_MYACCOUNT_Txt_EmailId)
                }

            } else if (loginHelpFor == 2) {

                // Mode 2 asks for a user ID instead of an email: it is required and must be 5 to
                // 50 characters, with the upper bound matching the 50-character max length.
                this.emailField = InputFieldController(it,viewBinding.f as ExSCMEditText).apply {

                        setHintResource(R.string.ML_LOGIN_Lbl_UserID)
                        setMaxLength(50)
                        addValidations(TypedValidationRule(4, AppUtils.getResourceText(
                            R.string.ML_LOGIN_Lbl_UserID
                        )))
                        addValidations(LengthRangeRule(5,50,getLocalizedString(R.string.ML_ENTER_VALID_USERNAME)))
                        setInputType(1,1)

                }
            } else {

                // Mode 3 and any unexpected mode value share this plain email setup.
                this.emailField = InputFieldController(it,viewBinding.f as ExSCMEditText).apply {

                        setHintResource(R.string.ML_MYACCOUNT_Txt_EmailId)
                        setMaxLength(AppUtils2.getEmailMaxLength())
                        addValidations(TypedValidationRule(4,getLocalizedString(R.string.ML_GuestUser_Error_Email)))
                        addValidations(EmailValidator( getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID),true))
                        setInputType(2,1)
                        setAllowedChars("_@.+-%")

                }
            }


            // Created in every mode. The 500-character max length matches the counter limit set
            // below, and the box shows 4 to 6 lines.
            this.commentsField = InputFieldController(it,viewBinding.e as ExSCMEditText).apply {
                this.setMaxLength(500)
                setInputType(9,1)
                addValidations(TypedValidationRule( 4,getLocalizedString(R.string.ML_PLEASE_ENTER_COMMENTS)))
            }
            val editText: TextInputEditText?=commentsField?.editText
            if (editText != null) {
                editText.installTouchHandler()
            }
            commentsField?.inputLayout?.isCounterEnabled = true
            commentsField?.inputLayout?.counterMaxLength = 500
            commentsField?.inputLayout?.counterTextColor =
                ColorStateList.valueOf(
                    AppUtils2.getTextColorPrimary(
                        requireActivity()
                    )
                )
            commentsField?.editText?.minLines = 4
            commentsField?.editText?.maxLines = 6
            // In mode 3 the account field gets a required rule, a length range taken from
            // AppUtils2 and a typed rule, and the comments field is shown. The last two rules use
            // one message template whose "XX" and "YY" become the minimum and maximum, so a range
            // of 10 to 12 reads with 10 and 12 in those places. Other modes hide both fields and
            // add no rules to the account field here.
            if (loginHelpFor == 3) {
             accountNumberField?.addValidations(TypedValidationRule(
                 4, AppUtils.getResourceText(R.string.ML_OTP_txt_AcctNo)))
                    accountNumberField?.setMaxLength(AppUtils2.getAccountMaxLength())

                    accountNumberField
                        ?.addValidations(
                            LengthRangeRule(
                                AppUtils2.getAccountMinLength(), AppUtils2.getAccountMaxLength(),
                            getLocalizedString(R.string.ML_Msg_RangeAccountNumber )
                                    .replace("XX",AppUtils2.getAccountMinLength().toString())
                                    .replace("YY",AppUtils2.getAccountMaxLength().toString())

                            ))
                    accountNumberField?.addValidations(
                        TypedValidationRule(
                        1,
                        getLocalizedString(R.string.ML_Msg_RangeAccountNumber)
                            .replace("XX",AppUtils2.getAccountMinLength().toString())
                            .replace("YY",AppUtils2.getAccountMaxLength().toString())
                    ))
                    (viewBinding.e as ExSCMEditText).show()
            } else {

                (viewBinding.g as ExSCMEditText).hide()
                (viewBinding.e as ExSCMEditText).hide()
            }
        }

        (viewBinding.d as SCMButton).setOnClickListener(LoginHelpClickListener(this@LoginHelpFragment,1))
        (viewBinding.c as SCMButton).setOnClickListener(LoginHelpClickListener(this@LoginHelpFragment,2))
        (viewBinding.c as SCMButton).setTextColor(AppUtils2.resolveThemeColor(requireContext(), R.attr.scmTextColorTertiary))
        // Each mode sets its description text and records a screen-open event. In mode 3 the
        // description view is hidden.
        if (loginHelpFor == 1) {
            (viewBinding.h as SCMTextView).show()
            // The mode-1 description switches to the alternate-email text when email is used as
            // the user ID.
            if (AppUtils.isEmailUsedAsUserId()) {
                (viewBinding.h as SCMTextView).text = getLocalizedString(R.string.ML_Alternate_EMail)
            } else {
                (viewBinding.h as SCMTextView).text = getLocalizedString(R.string.ML_LoginSupport_LblPEmail)
            }
            (viewBinding.i as SCMTextView).show()
           (viewBinding.i as SCMTextView).text= LabelHelper.getResourceLabel(
               R.string.ML_Forgot_Username_Email)
            trackScreenEvent(
                "Login",
                "Click_ForgetUsernameHyperlink_OpenForgetUsernamePage",
                "LOG_00_01_09"
            )
        } else if (loginHelpFor == 2) {
            (viewBinding.h as SCMTextView).show()
            (viewBinding.h as SCMTextView).text = (getLocalizedString(R.string.ML_CustomerRegistration_Msg_UserId) + ". \n " +
                    getLocalizedString(R.string.ML_InfoLnk_ResetPassword))
            trackScreenEvent(
                "Login",
                "Click_ForgetpasswordHyperlink_OpenForgotPasswordPage",
                "LOG_00_01_13"
            )
        } else if (loginHelpFor == 3) {
            trackScreenEvent(
                "Login",
                "Click_ProblemSingingInHyperlink_OpenProblemSigningInPage",
                "LOG_00_01_17"
            )
            (viewBinding.h as SCMTextView).hide()
            (viewBinding.h as SCMTextView).text = getString(R.string.login_help_problem_signin)
        } else {
            (viewBinding.h as SCMTextView).show()
            (viewBinding.h as SCMTextView).text = getString(R.string.login_help_description)
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // Reads loginHelpFor at call time, so a call before onViewCreated gets the mode-1 title.
        // An unknown mode falls back to the Common_Message label.
        val messageByControlId: String? = if (this.loginHelpFor == 1) {
            AppUtils.getMessageByControlId(
                getString(R.string.ML_LoginSupport_hyprlnk_username)
            )
        } else if (this.loginHelpFor == 2) {
            AppUtils.getMessageByControlId(
                getString(R.string.ml_login_support_hyprlnk_password)
            )
        } else if (this.loginHelpFor == 3) {
            AppUtils.getMessageByControlId(
                getString(R.string.ML_LoginSupport_hyprlnk_signing_in)
            )
        } else {
            AppUtils.getMessageByControlId(getString(R.string.Common_Message))
        }

        return BaseFragment.createToolbarWithRequired(
            this,
            messageByControlId
        )
    }


    fun submitLoginHelp(s: String, s1: String, s2: String) {
        // The values are stored before the request, so the resend branch of LoginHelpClickListener
        // can repeat it with the same input.
        pendingFirstValue = s
        pendingSecondValue = s1
        pendingThirdValue = s2
        hideKeyboard()
        // Mode 1 sends the first two values with true, mode 2 sends the first two, and mode 3
        // sends all three. Any other mode stores the values but sends nothing.
        when (loginHelpFor) {
            1 -> loginHelpViewModel.requestForgotUsernameHelp(s, s1, true)
            2 -> loginHelpViewModel.requestForgotPasswordHelp(s, s1)
            3 -> loginHelpViewModel.submitProblemComment(s, s1, s2)
        }
    }

    fun trackScreenEvent(s: String, s1: String, s2: String) {
        // Every event is logged under the fixed category "Login". For example,
        // trackScreenEvent("Forgot Username", event, code) logs ("Login", "Forgot Username",
        // event, code).
        trackUserBehaviour(
            "Login",
            s,
            s1,
            s2
        )
    }

    companion object {
        const val NO_VALUE: Int = 0

        /**
         * Problem-signing-in submit: [s] goes first, the typed comment second and [s1] third.
         */
        fun submitHelpRequest(fragment: LoginHelpFragment, s: String, s1: String) =
            fragment.submitLoginHelp(s, fragment.commentsField?.getRawText() ?: "", s1)

        fun showSuccessDialog(loginHelpFragment: LoginHelpFragment, response: String, message: String) {
            // Nothing is shown once the fragment is detached, because its context is then null.
            if (loginHelpFragment.context != null) {
                val registrationParams = SuccessInfoBuilder().apply {
                    this.transactionStatusLabel=loginHelpFragment.getLocalizedString(R.string.ML_SUCCESS)
                    // In mode 2 the "<email id>" placeholder, matched case-sensitively, is
                    // replaced by response, so "Sent to <email id>" with response "R" becomes
                    // "Sent to R". Other modes use message unchanged.
                    this.transactionId = (
                        if (loginHelpFragment.loginHelpFor == 2) message.replace(
                            "<email id>",
                            response,
                            false,
                        ) else message
                    )
                    this.statusIconCode=loginHelpFragment.getString(R.string.scm_check)
                    loginHelpFragment.getLocalizedString(R.string.ML_RETURN_TO_LOGIN).also {
                        this.actionLabel=it
                    }
                   // response becomes the transaction message only in mode 3 and any other mode.
                   // Modes 1 and 2 leave it empty.
                   this.transactionMessage = (
                       if (loginHelpFragment.loginHelpFor != 2 && loginHelpFragment.loginHelpFor != 1) {
                            response
                        } else ""
                       )


                }.toBundle()

                // Using childFragmentManager ties the success screen to this fragment, so it is
                // destroyed together with this fragment.
                RegistrationSuccessFragment.show(loginHelpFragment.childFragmentManager,registrationParams,
                    ActionDispatcher(loginHelpFragment,5))
            }
        }
    }
}
