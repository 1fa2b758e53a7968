/*
 * Runs the first step of username recovery: the user enters an account number plus either a phone
 * number or an email, chosen by the menu's forgotUserNameFlowType (0 phone, 1 email). onCreateView
 * binds the layout, setupUi builds the two InputFieldControllers and wires the buttons, and a Next
 * click hands both fields to a FormValidator. LoginHelpViewModel results come back through
 * UsernameHelpCallback: a user-ID list stores userId and opens the terms bottom sheet, and a
 * message string launches MFAActivity for the OTP step. A RESULT_OK from that screen is forwarded
 * to the host activity's finishSuccess. initViewModel must run before observeViewModel or
 * createTwoFactorUser, and binding is usable only between onCreateView and onDestroyView.
 */
package login.help

import android.app.Activity
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.animation.AppDialog
import api.otp.TwoFactorApi
import app.billing.textpay.ActionDispatcher
import app.cache.sync.LabelHelper
import app.forgotusername.ForgotUserNameHelpMenu
import app.input.InputFieldController
import app.layout.ServiceAccountBinding
import app.mediapicker.DispatchObserver
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.BaseFragment
import app.ui.DialogDismissClickListener
import app.ui.DispatchClickListener
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import account.edit.SpanClickHandler
import app.parcel2.TaggedData
import com.google.android.gms.internal.measurement.f3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.module.common.view.mfa.BaseMFAActivity
import com.pelnelio.scm.module.common.view.mfa.MFAActivity
import androidx.lifecycle.ViewModelProvider
import login.help2.LoginHelpViewModel
import app.storage.ViewFinder
import payment.location.FunctionObserverAdapter

/**
 * Fragment responsible for handling the initial step of the "Forgot Username" flow.
 *
 * This screen allows users to enter either an account number and primary phone number or an account number and primary email id to
 * initiate the recovery process. Based on the backend response, it launches the MFA screen
 * for completing the recovery steps.
 *
 * The user input is validated on the client side, and a request is triggered upon submission.
 * The screen also handles error states and success responses accordingly.
 */
class ForgotUsernameFragment : BaseFragment() {
    companion object {
        const val DEFAULT_MODE = 0
    }


    /**
     * Files the forgot username screen under "Login".
     */
    fun trackScreenEvent() {
        trackUserBehaviour("Login", "Forgot Username", "", "")
    }

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created, as the Activity Result API requires. Only RESULT_OK is acted on; any other result
     * code leaves this screen as it is.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            with(it.resultCode) {
                when (this) {
                    Activity.RESULT_OK -> {
                        // The host activity is cast to BaseMFAActivity and the returned Intent
                        // goes to finishSuccess, so this fragment must be hosted by such an
                        // activity or the cast throws ClassCastException.
                        if (activity != null) {
                            (activity as BaseMFAActivity?)!!.finishSuccess(it.data)
                        }
                    }
                }
            }
        }

    /**
     * Set in initViewModel; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loginHelpViewModel: LoginHelpViewModel

    /**
     * Created in setupUi and read by UsernameHelpClickListener when Next is pressed.
     */
    var accountInput: InputFieldController? = null

    /**
     * Created in setupUi only for flow types 0 and 1; its trimmed text becomes the OTP target in
     * launchMfaOtp and appears in the terms sheet title.
     */
    var contactInput: InputFieldController? = null

    /**
     * Read from the arguments in onCreate; its forgotUserNameFlowType chooses phone versus email
     * in every later step, and several methods assert it non-null.
     */
    var menuData: ForgotUserNameHelpMenu? = null

    /**
     * Holds the bound views from onCreateView until onDestroyView clears it; setupUi dereferences
     * it with !!.
     */
    private var binding: MapTypeSheetBinding? = null

    /**
     * Empty until the tfaOptions callback stores the first returned ID; sent to the MFA screen as
     * USER_NAME and to requestToken.
     */
    var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing key just yields null here.
        menuData = requireArguments().getParcelable("EXTRA_USERNAME_HELP_MENU")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.forgotusername_ac_flow_fragmetn, container, false)
        // Binds the layout's views; a missing required view is reported by its resource name
        var id = R.id.btnCancel
        // id always holds the view about to be looked up, so when a lookup returns null the code
        // after the nested checks reports that view's resource name.
        val btnCancel: SCMButton? = ViewFinder.findChildViewById(view, R.id.btnCancel)
        if (btnCancel != null) {
            id = R.id.btnNext
            val btnNext: SCMButton? = ViewFinder.findChildViewById(view, R.id.btnNext)
            if (btnNext != null) {
                // The inflated root must be a LinearLayout, otherwise this cast throws
                // ClassCastException.
                val root = view as LinearLayout
                id = R.id.edtAccountNumber
                val edtAccountNumber: ExSCMEditText? = ViewFinder.findChildViewById(view, R.id.edtAccountNumber)
                if (edtAccountNumber != null) {
                    id = R.id.edtInputPhoneEmail
                    val edtInputPhoneEmail: ExSCMEditText? = ViewFinder.findChildViewById(view, R.id.edtInputPhoneEmail)
                    if (edtInputPhoneEmail != null) {
                        id = R.id.llButtonLayout
                        val llButtonLayout: LinearLayout? = ViewFinder.findChildViewById(view, R.id.llButtonLayout)
                        if (llButtonLayout != null) {
                            id = R.id.tvTitle
                            val tvTitle: SCMTextView? = ViewFinder.findChildViewById(view, R.id.tvTitle)
                            if (tvTitle != null) {
                                binding = MapTypeSheetBinding(
                                    root, btnCancel, btnNext, root, edtAccountNumber,
                                    edtInputPhoneEmail, llButtonLayout, tvTitle, 9
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, a layout without edtInputPhoneEmail puts
        // that resource name into the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has returned, so binding is already set when setupUi
        // dereferences it.
        setupUi()
    }

    /**
     * Fills the heading's [recoverytype] placeholder with the menu title trimmed and lowercased,
     * so a title of " Phone " gives "phone". It then configures the account field, the contact
     * field for the current flow type, and two button listeners: UsernameHelpClickListener action
     * 0 starts validation, action 1 goes back.
     */
    private fun setupUi() {
        // Maps the app's account type to the code given to the account field's setInputType, e.g.
        // account type 1 gives 13, and any value other than 0 or 1 gives 14.
        val accountType = when (AppUtils.getAccountType()) {
            0 -> 3
            1 -> 13
            else -> 14
        }
        (binding!!.i as SCMTextView).text = getLocalizedString(R.string.ML_Enter_RecoveryInfo).replace(
            "[recoverytype]",
            menuData?.title.trimOrEmpty().lowercase()
        )
        accountInput = InputFieldController(requireContext(), binding!!.f as ExSCMEditText).apply {
            setInputType(accountType, 1)
            setHintText(getLocalizedString(R.string.ML_OTP_txt_AcctNo))
            // The range message gets its XX and YY placeholders replaced with the app's bounds,
            // e.g. a minimum of 10 and a maximum of 12 produce a message quoting 10 and 12.
            setValidations(
                listOf(
                    TypedValidationRule(
                        4,
                        getLocalizedString(R.string.ML_GetAccNum)
                    ),
                    LengthRangeRule(
                        AppUtils2.getAccountMinLength(),
                        AppUtils2.getAccountMaxLength(),
                        getLocalizedString(R.string.ML_Msg_RangeAccountNumber)
                            .replace("XX", AppUtils2.getAccountMinLength().toString())
                            .replace("YY", AppUtils2.getAccountMaxLength().toString())
                    ),
                    TypedValidationRule(
                        1,
                        getLocalizedString(R.string.ml_primary_ac_length_validation)

                    ),
                )
            )
            // Uses the same maximum that the range rule above checks.
            setMaxLength(AppUtils2.getAccountMaxLength())
        }
        // Only flow types 0 and 1 create contactInput; any other value leaves it null.
        when (menuData?.forgotUserNameFlowType) {
            0 -> {
                // Phone flow: four rules, every one after the first reporting the same
                // valid-number message.
                contactInput = InputFieldController(requireContext(), binding!!.g as ExSCMEditText).apply {
                    setInputType(6, 1)
                    setValidations(
                        listOf(
                            TypedValidationRule(
                                4,
                                LabelHelper.getResourceLabel(R.string.ML_Please_enter_Primary_Phone_Number),
                            ),
                            MinMaxLengthRule(
                                AppUtils2.getPhoneMaxLength(),
                                AppUtils2.getPhoneMaxLength(),
                                LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                                "##########"
                            ),
                            TypedValidationRule(
                                1,
                                LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                            ),
                            TypedValidationRule(
                                5,
                                LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                            ),
                        )
                    )
                    setHintText(LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_Lbl_PrimaryPhone))
                    // Same pattern string as the one passed to MinMaxLengthRule above.
                    setMask("##########")

                }
            }
            // Email flow: uses the shared email validators from AppUtils and the app's email
            // length limit.
            1  -> {
                contactInput = InputFieldController(requireContext(), binding!!.g as ExSCMEditText).apply {
                    setHintText(getLocalizedString(R.string.MyAccount_Profile_AlternateEmailId))
                    setInputType(2, 1)
                    setMaxLength(AppUtils2.getEmailMaxLength())
                    setValidations(AppUtils.getEmailValidators())
                }
            }
        }
        (binding!!.e as LinearLayout).show()
        (binding!!.d as SCMButton).setOnClickListener(
            UsernameHelpClickListener(
                this,
                0
            )
        )
        (binding!!.c as SCMButton).setOnClickListener(
            UsernameHelpClickListener(
                this,
                1
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references once the view is gone; later binding!! access throws until
        // onCreateView runs again.
        binding = null
    }

    /**
     * Builds the MFA arguments and starts MFAActivity through resultLauncher, so a successful
     * result is handled by the launcher's callback.
     */
    fun launchMfaOtp(authMessage: String) {
        when (menuData!!.forgotUserNameFlowType) {
            0 -> getLocalizedString(R.string.ML_OTP_txt_PhoneNo)
            else -> getLocalizedString(R.string.ML_MakeOTP_txt_EmailId)
        }
        // Does nothing when the fragment is not attached to an activity.
        if (activity != null) {
            val authCodeData =
                when (menuData!!.forgotUserNameFlowType) {
                    // Flow type 0 yields tag 1 and any other flow yields tag 2; the value is the
                    // trimmed raw contact text.
                    0 -> TaggedData(1, contactInput?.getRawText().trimOrEmpty())
                    else -> TaggedData(2, contactInput?.getRawText().trimOrEmpty())
                }
            // Reuses the fragment's own arguments bundle when present, so the keys below are
            // written into it and the menu extra is passed to MFAActivity as well.
            val bundle = arguments ?: Bundle()
            bundle.putParcelable("AUTH_CODE_DATA", authCodeData)
            bundle.apply {
                putInt("MULTI_FACT_AUTH", 4)
                putString("USER_NAME", userId)
                putString("PUSH_TOKEN", "")
                // An empty authMessage falls back to the localized ML_Authentication_Sent text, so
                // an empty string from the view model still shows a message.
                putString(
                    "AUTH_MESSAGE", authMessage.ifEmpty { getLocalizedString(R.string.ML_Authentication_Sent) })
            }
            val intent = MFAActivity.newIntent(
                requireContext(),
                "MULTI_FACTOR_AUTH_OTP",
                bundle
            )
            resultLauncher.launch(intent)
        }

    }

    /**
     * Requests a token for the CREATE_USER_TWO_FACTOR_AUTHENTICATION operation for userId; flow
     * type 0 passes 1 and any other passes 2, the same split launchMfaOtp uses for its tag. Needs
     * initViewModel to have run and the provider's result to be a TwoFactorApi.
     */
    fun createTwoFactorUser() {
        hideKeyboard()
        (loginHelpViewModel.notificationApiProvider.get() as TwoFactorApi).requestToken(
            "CREATE_USER_TWO_FACTOR_AUTHENTICATION",
            userId,
            when (menuData!!.forgotUserNameFlowType) {
                0 -> 1
                else -> 2
            }, "", true, ""
        )
    }

    /**
     * Shows a dialog to confirm the chosen contact and accept terms; submit goes to
     * DispatchClickListener with the dialog and its binding, and cancel dismisses the dialog.
     * contactInput is read for the title.
     */
    fun showTermsBottomSheet() {
        // Inflated with a null parent, so the root's XML layout params are not applied.
        val view = layoutInflater.inflate(R.layout.forgot_username_tc_dialog_bottomsheet, null, false)
        // Binds the bottom sheet's views; a missing required view is reported by its resource name
        var id = R.id.btnCancel
        val btnCancel: SCMButton? = ViewFinder.findChildViewById(view, R.id.btnCancel)
        if (btnCancel != null) {
            id = R.id.btnSubmit
            val btnSubmit: SCMButton? = ViewFinder.findChildViewById(view, R.id.btnSubmit)
            if (btnSubmit != null) {
                id = R.id.cbTAndC
                val cbTAndC: SCMCheckBox? = ViewFinder.findChildViewById(view, R.id.cbTAndC)
                if (cbTAndC != null) {
                    // The bottom sheet root must be a CardView, or this cast throws
                    // ClassCastException.
                    val cvSendOtp = view as CardView
                    id = R.id.llTAndC
                    val llTAndC: LinearLayout? = ViewFinder.findChildViewById(view, R.id.llTAndC)
                    if (llTAndC != null) {
                        id = R.id.tvTAndC
                        val tvTAndC: SCMTextView? = ViewFinder.findChildViewById(view, R.id.tvTAndC)
                        if (tvTAndC != null) {
                            id = R.id.tvTitle
                            val tvTitle: SCMTextView? = ViewFinder.findChildViewById(view, R.id.tvTitle)
                            if (tvTitle != null) {
                                val bottomSheetBinding = MapTypeSheetBinding(
                                    cvSendOtp, btnCancel, btnSubmit, cbTAndC, cvSendOtp,
                                    llTAndC, tvTAndC, tvTitle, 8
                                )
                                val dialog = AppDialog(requireActivity(), R.style.NewDialog)
                                // A transparent window background keeps the dialog's default frame
                                // from showing around the card.
                                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                                dialog.setContentView(bottomSheetBinding.b as CardView)
                                with(menuData!!) {
                                    when (this.forgotUserNameFlowType) {
                                        // The container toggled here is hidden for flow type 1 and
                                        // shown for any other flow type.
                                        1 -> (bottomSheetBinding.g as LinearLayout).hide()
                                        else -> (bottomSheetBinding.g as LinearLayout).show()
                                    }
                                }
                                // The title is the phone or email access label, a newline, the
                                // mode label, a space and the trimmed contact text, e.g. flow 0
                                // gives "<ML_Access_Phone>\n<ML_Mode_Selected_UI> <contact>".
                                val title = when (menuData!!.forgotUserNameFlowType) {
                                    0 -> "${LabelHelper.getResourceLabel(R.string.ML_Access_Phone)}\n${
                                        LabelHelper.getResourceLabel(
                                            R.string.ML_Mode_Selected_UI
                                        )
                                    } ${contactInput?.editText?.text.toString().trimOrEmpty()}"

                                    else -> {
                                        "${LabelHelper.getResourceLabel(R.string.ML_Access_Email)}\n${
                                            LabelHelper.getResourceLabel(
                                                R.string.ML_Mode_Selected_UI
                                            )
                                        } ${contactInput?.editText?.text.toString().trimOrEmpty()}"
                                    }
                                }
                                (bottomSheetBinding.i as SCMTextView).text = title
                                f3_2.f(
                                    bottomSheetBinding.i as SCMTextView,
                                    title,
                                    contactInput?.editText?.text.toString().trimOrEmpty()
                                )
                                (bottomSheetBinding.d as SCMButton).setOnClickListener(
                                    DispatchClickListener(this, dialog, bottomSheetBinding, 8)
                                )
                                // Makes the ML_CONNECTME_Lbl_Terms part of the agree text
                                // clickable, with taps going to SpanClickHandler for this
                                // fragment.
                                AppUtils.setClickableSpan(
                                    bottomSheetBinding.h as SCMTextView,
                                    getLocalizedString(R.string.ML_Agree_Terms_Cond),
                                    getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms), SpanClickHandler(
                                        this,
                                        4
                                    )
                                )
                                (bottomSheetBinding.c as SCMButton).setOnClickListener(
                                    DialogDismissClickListener(dialog, 6)
                                )
                                applyCardStyle(bottomSheetBinding.f as CardView)
                                dialog.show()
                                // Returning here skips the missing-view exception once every view
                                // is bound.
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is kept across configuration
        // changes.
        loginHelpViewModel = ViewModelProvider(this).get(
            LoginHelpViewModel::class.java
        )
    }

    /**
     * All three observers use the fragment itself as lifecycle owner, not its view lifecycle, so
     * they stay registered past onDestroyView. tfaOptionsLiveData feeds UsernameHelpCallback type
     * 0 and twoFactorCodeLiveData type 1.
     */
    override fun observeViewModel() {
        loginHelpViewModel.tfaOptionsLiveData.observe(
            this@ForgotUsernameFragment,
            FunctionObserverAdapter(
                UsernameHelpCallback(
                    this,
                    0
                ),
                22
            )
        )
        loginHelpViewModel.twoFactorCodeLiveData.observe(
            this@ForgotUsernameFragment, FunctionObserverAdapter(
                UsernameHelpCallback(
                    this,
                    1
                ),
                22
            )
        )
        loginHelpViewModel.liveData.observe(
            this@ForgotUsernameFragment, DispatchObserver(
                this, 28
            )
        )
    }

    override fun getToolbarConfig() = createToolbarWithBack(
        title = getLocalizedString(R.string.ML_LoginSupport_hyprlnk_username)
    )

    fun onUsernameRecovered(username: String) {
        // Shows the recovered username as the dialog's content text.
        showRecoveryDialog(username)
    }

    fun showRecoveryDialog(authenticationMessage: String) {
        // The dialog's action is an ActionDispatcher bound to this fragment, and the dialog is
        // shown on the child fragment manager.
        ServiceAccountBinding().apply {
            label = getLocalizedString(R.string.ML_RETURN_TO_LOGIN)
            primary = getLocalizedString(R.string.ML_Username_Identified)
            content = authenticationMessage
            extra = ActionDispatcher(this@ForgotUsernameFragment, 3)
        }.showDialog(childFragmentManager)
    }
}
