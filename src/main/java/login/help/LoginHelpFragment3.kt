/*
 * Runs one of three login-help flows, picked by the "LOGIN_HELP_FOR" argument: the mode decides
 * which input fields get validation rules, which are shown and which header text and analytics
 * event appear. Submitting collects the typed values into submitRequest, which keeps them in
 * savedFirst, savedSecond and savedThird and calls the matching LoginHelpViewModel request. A
 * message arriving on the view model's messageLiveData opens a success dialog, and closing that
 * dialog finishes the fragment. All field controllers are created in onViewCreated, so submits and
 * retries only work after it has run.
 */
package login.help

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.success.RegistrationSuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.installTouchHandler
import app.ui.util.show
import app.validation.email.EmailValidator
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.LoginHelpUsernameFragmentBinding
import login.help2.LoginHelpViewModel

/**
 * The field controllers are nullable because they are only built in onViewCreated, once the mode
 * is known.
 */
class LoginHelpFragment3 : BaseFragment() {
    /**
     * A plain JVM field: mode 2 puts the user-ID input here, and every other mode puts the e-mail
     * input here.
     */
    @JvmField
    var emailField: InputFieldController? = null
    /**
     * Only mode 1 creates this controller; in every other mode it stays null.
     */
    @JvmField
    var mobileField: InputFieldController? = null
    /**
     * Built in every mode, but given validation rules and kept visible only in mode 3.
     */
    private var accountNumberField: InputFieldController? = null
    private var commentsField: InputFieldController? = null
    /**
     * Null until onCreateView; every later access uses !!, so touching the view before inflation
     * throws.
     */
    private var binding: LoginHelpUsernameFragmentBinding? = null
    private lateinit var loginHelpViewModel: LoginHelpViewModel

    // 1: forgot username, 2: forgot password, 3: problem signing in
    var loginHelpFor = 1
    /**
     * Used only in mode 1 to choose between the mobile and e-mail inputs; the radio listener keeps
     * it in sync with the selected option.
     */
    @JvmField
    var useMobile = true
    /**
     * Last values passed to submitRequest; loadGraphData resends them, and savedFirst also becomes
     * the e-mail shown in the success dialog.
     */
    var savedFirst = ""
    var savedSecond = ""
    var savedThird = ""

    /**
     * The title follows the mode; any value outside 1..3 falls back to the common message label.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val titleText = when (loginHelpFor) {
            1 -> AppUtils.getMessageByControlId(getString(R.string.ML_LoginSupport_hyprlnk_username))
            2 -> AppUtils.getMessageByControlId(getString(R.string.ml_login_support_hyprlnk_password))
            3 -> AppUtils.getMessageByControlId(getString(R.string.ML_LoginSupport_hyprlnk_signing_in))
            else -> AppUtils.getMessageByControlId(getString(R.string.Common_Message))
        }

        return createToolbarWithRequired(this, titleText)
    }

    override fun initViewModel() {
        loginHelpViewModel = ViewModelProvider(this)[LoginHelpViewModel::class.java]
    }

    /**
     * The result LiveData and the message LiveData are observed separately; only the message
     * stream opens the success dialog.
     */
    override fun observeViewModel() {
        loginHelpViewModel.liveData.observe(this, ResponseObserver(this, 0))
        loginHelpViewModel.messageLiveData.observe(this) {
            // Only the forgot-password flow shows the fixed localized reset text; every other mode
            // shows the server's message of what was done.
            if (loginHelpFor != 2)
                // In mode 1 a null message becomes an empty string rather than being dropped.
                showSuccessDialog(savedFirst, it.orEmpty())
            else
                showSuccessDialog(savedFirst, getLocalizedString(R.string.ML_CreateAccount_NewPwdPage_Lbl_NewPwd_message))
        }
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it fills a SuccessInfoBuilder and
     * shows RegistrationSuccessFragment in this fragment's child manager.
     */
    private fun showSuccessDialog(email: String, message: String) {
        if (context != null) {
            SuccessInfoBuilder().apply {
                transactionStatusLabel = getLocalizedString(R.string.ML_SUCCESS)
                // For a password reset the e-mail placeholder in the message is filled in
                val msg = if (loginHelpFor == 2) {
                    message.replace(
                        "<email id>",
                        email,
                        false
                    )
                } else {
                    message
                }
                // The dialog's main text goes into the transactionId slot.
                transactionId = msg
                statusIconCode = getString(R.string.scm_check)
                actionLabel = getLocalizedString(R.string.ML_RETURN_TO_LOGIN)
                // Modes 1 and 2 show no secondary line; mode 3 and any other mode show the
                // submitted identifier.
                val transactionMsg = when (loginHelpFor) {
                    2 -> ""
                    1 -> ""
                    else -> email
                }
                transactionMessage = transactionMsg
            }.toBundle().run {
                // Returning to login from the dialog closes this screen too.
                RegistrationSuccessFragment.show(childFragmentManager, this) {
                    finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginHelpUsernameFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Every event goes out under the fixed "Login" value as the first argument, ahead of the three
     * given ones.
     */
    fun trackLoginEvent(cat: String, act: String, lbl: String) {
        trackUserBehaviour("Login", cat, act, lbl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing bundle and a missing key both fall back to mode 1.
        loginHelpFor = arguments?.getInt("LOGIN_HELP_FOR", 1) ?: 1
        // Account type 0 maps to 3, type 1 to 13 and any other type to 14. The result is passed
        // unchanged as the account field's input type.
        val numericHint = when (AppUtils.getAccountType()) {
            0 -> 3
            1 -> 13
            else -> 14
        }
        val viewBinding = binding!!
        activity?.let { activity ->
            val accInput = viewBinding.eltServiceAccountNumber
            // Created before the mode switch so the mode-3 block further down can add rules to it.
            val exSCMTextInputLayout = InputFieldController(activity, accInput).apply {
                setInputType(numericHint, 1)
            }
            accountNumberField = exSCMTextInputLayout
            when (loginHelpFor) {
                1 -> {
                    val emailInputLayout = InputFieldController(activity, viewBinding.eltEmail).apply {
                        setMaxLength(
                            AppUtils2.getEmailMaxLength()
                        )
                        // When the e-mail is the user ID, this field asks for an alternate e-mail,
                        // so the empty-field message, the format message and the hint all change.
                        addValidations(
                            TypedValidationRule(
                                4,
                                if (AppUtils.isEmailUsedAsUserId())
                                    LabelHelper.getResourceLabel(R.string.ML_Enter_Alternate_Email)
                                else
                                    getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID)

                            )
                        )
                        addValidations(
                            EmailValidator(
                                if (AppUtils.isEmailUsedAsUserId())
                                    AppUtils.getResourceText(R.string.MyAccount_Profile_AlternateEmailId)
                                else
                                    getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID),
                                true
                            )
                        )
                        setInputType(2, 1)

                        // Characters allowed in the e-mail field in addition to the controller's
                        // defaults.
                        setAllowedChars("_@.+-%")
                    }
                    emailField = emailInputLayout
                    if (AppUtils.isEmailUsedAsUserId())
                        emailField?.setHintResource(R.string.MyAccount_Profile_AlternateEmailId)
                    else
                        emailField?.setHintResource(R.string.ML_MYACCOUNT_Txt_EmailId)
                    // The minimum and maximum length are both the phone max length, so only
                    // numbers of exactly that length pass. For example, if it returns 10, then 9
                    // or 11 characters fail with the invalid-number message.
                    val mobileInputLayout = InputFieldController(activity, viewBinding.eltNumber).apply {
                        setInputType(6, 1)
                        setValidations(
                            listOf(
                                TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_ENTER_MOBILE_NUMBER)),
                                MinMaxLengthRule(
                                    AppUtils2.getPhoneMaxLength(),
                                    AppUtils2.getPhoneMaxLength(),
                                    LabelHelper.getResourceLabel(R.string.ML_Msg_onetimepayment_InvalidMobileNumber),
                                    "##########"
                                ),
                                TypedValidationRule(1, LabelHelper.getResourceLabel(R.string.ML_Msg_onetimepayment_InvalidMobileNumber)),
                                TypedValidationRule(
                                    5,
                                    LabelHelper.getResourceLabel(R.string.ML_Msg_onetimepayment_InvalidMobileNumber)
                                )
                            )
                        )
                        setHintText(LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_Contact))
                        setMask("##########")
                    }
                    mobileField = mobileInputLayout
                }

                // In mode 2 this field takes a user ID rather than an e-mail. Typing stops at 32
                // characters, and LengthRangeRule rejects anything shorter than 5.
                2 -> {
                    val emailInputLayout = InputFieldController(activity, viewBinding.eltEmail).apply {
                        setHintResource(R.string.ML_LOGIN_Lbl_UserID)
                        setMaxLength(32)
                        addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_LOGIN_Lbl_UserID)))
                        addValidations(LengthRangeRule(5, 32, getLocalizedString(R.string.ML_ENTER_VALID_USERNAME)))
                        setInputType(1, 1)
                    }
                    emailField = emailInputLayout
                }

                else -> {
                    // Mode 3, and any other value, use a plain e-mail field with no
                    // alternate-e-mail wording.
                    val emailInputLayout = InputFieldController(activity, viewBinding.eltEmail).apply {
                        setHintResource(R.string.ML_MYACCOUNT_Txt_EmailId)
                        setMaxLength(
                            AppUtils2.getEmailMaxLength()
                        )
                        addValidations(
                            TypedValidationRule(
                                4,
                                getLocalizedString(R.string.ML_GuestUser_Error_Email)
                            )
                        )
                        addValidations(
                            EmailValidator(
                                getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID),
                                true
                            )
                        )
                        setInputType(2, 1)
                        setAllowedChars("_@.+-%")
                    }
                    emailField = emailInputLayout
                }
            }

            val commentsInput = viewBinding.eltComments

            // The 500-character limit matches the counter limit set below, so the counter can
            // never show more than its maximum.
            val commentsEditTextLayout = InputFieldController(activity, commentsInput).apply {
                setMaxLength(500)
                setInputType(9, 1)
                addValidations(TypedValidationRule(4, getLocalizedString(R.string.ML_PLEASE_ENTER_COMMENTS)))
            }

            commentsField = commentsEditTextLayout
            commentsEditTextLayout.editText?.installTouchHandler()

            commentsField?.inputLayout?.isCounterEnabled = true
            commentsField?.inputLayout?.counterMaxLength = 500
            commentsField?.inputLayout?.setCounterTextColor(
                ColorStateList.valueOf(
                    AppUtils2.getTextColorPrimary(requireActivity())
                )
            )
            // The comment box starts at 4 lines high and grows to at most 6.
            commentsField?.editText?.minLines = 4
            commentsField?.editText?.maxLines = 6

            // The range message replaces its placeholders case-sensitively. For example, min 8 and
            // max 12 turn "between XX and YY" into "between 8 and 12".
            if (loginHelpFor == 3) {
                val min = AppUtils2.getAccountMinLength()
                val max = AppUtils2.getAccountMaxLength()
                val message = getLocalizedString(R.string.ML_Msg_RangeAccountNumber)
                    .replace("XX", min.toString(), false)
                    .replace("YY", max.toString(), false)
                accountNumberField?.apply {
                    addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_OTP_txt_AcctNo)))
                    setMaxLength(AppUtils2.getAccountMaxLength())
                    addValidations(LengthRangeRule(min, max, message))
                    addValidations(TypedValidationRule(1, message))
                }
                // Only mode 3 keeps the account and comments inputs visible; the other branch
                // hides both.
                show(commentsInput)
            } else {
                hide(accInput)
                hide(commentsInput)
            }
        }
        // Hides the keyboard before finishing so it does not stay on screen after the fragment
        // closes.
        binding!!.btnCancel.setOnClickListener {
            hideKeyboard()
            finish()
        }
        // Comments are trimmed of every character at or below a space, which covers spaces and
        // control characters. Mode 2 sends empty strings for both extra values.
        binding!!.btnSubmit.setOnClickListener {
            when (loginHelpFor) {
                3 -> {
                    // In mode 3 the order is e-mail, comment, then account number.
                    submitRequest(
                        emailField?.editText?.text.toString(), commentsField?.editText?.text.toString().trim { it <= ' ' },
                        accountNumberField?.editText?.text.toString()
                    )
                }
                2 -> {
                    submitRequest(
                        emailField?.editText?.text.toString(), "",
                        ""
                    )
                }
                1 -> {
                    submitRequest(
                        if (useMobile) mobileField?.editText?.text.toString() else emailField?.editText?.text.toString(),
                        commentsField?.editText?.text.toString().trim { it <= ' ' }, ""
                    )
                }
                else -> {
                    val email = emailField?.editText?.text.toString()
                    submitRequest(
                        email,
                        commentsField?.editText?.text.toString().trim { it <= ' ' }, ""
                    )
                }
            }
        }
        // Moves focus to the chosen input and updates useMobile, which both the submit click and
        // submitRequest read.
        binding!!.radioMobileorEmail.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radioEmail -> {
                    emailField?.editText?.requestFocus()
                    useMobile = false
                }
                R.id.radioMobile -> {
                    mobileField?.editText?.requestFocus()
                    useMobile = true
                }
                else -> Unit
            }
        }
        // Selecting mobile during setup runs the listener above, so the mobile input has focus and
        // useMobile is true from the start.
        binding!!.radioMobileorEmail.check(R.id.radioMobile)
        binding!!.btnSubmit.setTextColor(AppUtils2.resolveThemeColor(requireContext(), R.attr.scmTextColorTertiary))
        // Each mode sets its own header text and sends its own analytics event; a value outside
        // 1..3 only sets a generic description.
        when (loginHelpFor) {
            1 -> {
                show(binding!!.tvDescription)
                binding!!.tvDescription.text = getLocalizedString(R.string.ML_FORGOT_YOUR_USERNAME)
                show(binding!!.tvSubTitle)
                binding!!.tvSubTitle.text = LabelHelper.getResourceLabel(R.string.ML_Forgot_Username_Login)
                trackLoginEvent(
                    "Login",
                    "Click_ForgetUsernameHyperlink_OpenForgetUsernamePage",
                    "LOG_00_01_09"
                )
            }
            2 -> {
                show(binding!!.tvDescription)
                binding!!.tvDescription.text =
                    getLocalizedString(R.string.ML_CustomerRegistration_Msg_UserId) + ". \n " + getLocalizedString(
                        R.string.ML_InfoLnk_ResetPassword
                    )
                trackLoginEvent(
                    "Login",
                    "Click_ForgetpasswordHyperlink_OpenForgotPasswordPage",
                    "LOG_00_01_13"
                )
            }
            3 -> {
                trackLoginEvent(
                    "Login",
                    "Click_ProblemSingingInHyperlink_OpenProblemSigningInPage",
                    "LOG_00_01_17"
                )
                // Mode 3 hides the description even though it still receives text.
                hide(binding!!.tvDescription)
                binding!!.tvDescription.text = getString(R.string.login_help_problem_signin)
            }
            else -> {
                show(binding!!.tvDescription)
                binding!!.tvDescription.text = getString(R.string.login_help_description)
            }
        }
    }

    /**
     * Sends the last request again with the values it was sent with; the retry of a failed one.
     */
    fun loadGraphData() = submitRequest(savedFirst, savedSecond, savedThird)

    /**
     * Stores the values before dispatching, so loadGraphData can resend them later. Mode 1 reads
     * the contact from the fields again instead of using identifier. Mode 3 passes site before
     * desc. Any other mode stores the values but sends nothing.
     */
    fun submitRequest(
        identifier: String, desc: String,
        site: String
    ) {
        savedFirst = identifier
        savedSecond = desc
        savedThird = site
        hideKeyboard()
        when (loginHelpFor) {
            1 -> {
                val contact = if (useMobile) {
                    mobileField?.editText?.text.toString()
                } else {
                    emailField?.editText?.text.toString()
                }
                loginHelpViewModel.requestForgotUsernameHelp(contact, desc, useMobile)
            }
            2 -> {
                // The submit button always passes an empty desc in this mode, so only a non-empty
                // value from loadGraphData reaches it.
                loginHelpViewModel.requestForgotPasswordHelp(identifier, desc)
            }
            3 -> {
                loginHelpViewModel.submitProblemComment(identifier, site, desc)
            }
        }
    }

    /**
     * Lets other code submit for a given instance, reading the comment from the controller's raw
     * text; a missing controller gives an empty comment.
     */
    companion object {
        /**
         * Problem-signing-in submit: [s] goes first, the typed comment second and [s1] third.
         */
        fun submitHelpRequest(fragment: LoginHelpFragment3, s: String, s1: String) =
            fragment.submitRequest(s, fragment.commentsField?.getRawText()?.trim() ?: "", s1)
    }
}
