/*
 * Edits one profile value in a full-screen dialog: onViewCreated reads the label, value, type and
 * options from the arguments and builds accountsEditRights. It then configures the text field by
 * field type, plus a password field for EMAIL and USERNAME. The entered text goes back through the
 * EmailTextFieldListener found in onAttach, which must run first. A button tap either calls
 * submit() directly or hands both rule sets to FormValidator first. submit() then uses the
 * listener's inputFieldData to choose between updateEmail and writing the text into the row and
 * refreshing the RecyclerView adapter.
 */
package account.edit

import account.edit.InputType
import app.callbacks2.AccountsEditRights
import app.callbacks2.AccountsEditRightsFactory
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.ui2.TextDrawable
import app.billing5.AppHelper2
import app.input.InputFieldController
import app.collections.ListUtils
import profile.EmailTextFieldListener
import app.validation.rules.LengthRangeRule
import app.validation.rules.RegexRule
import app.validation.rules.TypedValidationRule
import app.util.StringUtils2
import password.FormValidator
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.DefaultOrder
import app.ui.util.InputValidator
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.gone
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import app.ui.util.visible

/**
 * Full-screen dialog for editing a single profile field; email and username changes also ask for the current password.
 */
class EmailTextFieldDialogFragment : BaseDialogFragment() {
    /**
     * Read from the arguments; when false, a type other than EMAIL and USERNAME submits without
     * checking its rules.
     */
    var hasValidation: Boolean = false
    var textFieldHelper: InputFieldController? = null
    /**
     * Created only for EMAIL and USERNAME; for other types it stays null and submit sends an empty
     * password.
     */
    var passwordFieldHelper: InputFieldController? = null

    /**
     * Stays null if neither the parent fragment nor the host implements the interface; submit then
     * only does its final optional close.
     */
    var listener: EmailTextFieldListener? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: g_2
    private var accountsEditRights : AccountsEditRights? = null

    /** The edit rights worked out for this field when the dialog was set up. */
    val accountRights: AccountsEditRights?
        get() = accountsEditRights
    private var itemType: String = ""
    private var fieldLabel: String = ""
    /**
     * Initial text, put into the field for every type except USERNAME.
     */
    var fieldValue: String = ""
    var fieldType: InputType = InputType.TEXT

    /**
     * Message for the fallback rule used by ordinals that have no branch of their own.
     */
    private var blankMessage: String = ""
    /**
     * Defaults to true when the argument is absent; when true, submit closes the dialog as its
     * last step.
     */
    private var dismissDialog: Boolean = true
    /**
     * When it is valid text, the field gets an end icon whose tap shows this text.
     */
    var infoText: String = ""

    private var infoButtonLabel: String =""
    /**
     * The parent fragment is checked before the context, so a listening parent fragment takes
     * precedence over a listening activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is EmailTextFieldListener ->
                listener = parentFragment as EmailTextFieldListener
            context is EmailTextFieldListener ->
                listener = context
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = g_2.d(inflater)
        return binding.c()
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so this is the first point where it can be stretched to
        // fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // With no arguments, every field keeps its default, for example an empty label and the
        // TEXT type.
        arguments?.let {
            itemType = it.getString("com.pelnelio.scm.extra_item_type", "")
            fieldLabel = it.getString("com.pelnelio.scm.extra_field_label", "")
            fieldValue = it.getString("com.pelnelio.scm.extra_field_value", "")

            // Missing key falls back to TEXT, but a string that names no InputType constant makes
            // valueOf throw IllegalArgumentException.
            fieldType = InputType.valueOf(it.getString("com.pelnelio.scm.extra_field_type", InputType.TEXT.name))
            hasValidation = it.getBoolean("com.pelnelio.scm.extra_has_validation")
            blankMessage = it.getString("com.pelnelio.scm.extra_blank_message", "")
            it.getString("com.pelnelio.scm.extra_invalid_message", "")
            dismissDialog = it.getBoolean("com.pelnelio.scm.extra_dismiss_dialog", true)
            infoText = it.getString("com.pelnelio.scm.extra_info_text", "")
            // When the argument is absent, the button label falls back to the localized update
            // label.
            infoButtonLabel = it.getString("com.pelnelio.scm.extra_info_button_lbl",LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update))
        }

        val utilityData = UtilityDataProvider.loadUtilityData()
        val multipleAccounts =  AppUtils.hasMultipleAccounts()
        // A value of "1" or "2" sets exactly one of the two flags; any other value, or null
        // utility data, leaves both false.
        val MyAccountSyncCIS1 = utilityData?.ownerAutoSyncToCIS == "1"
        val MyAccountSyncCIS2 = utilityData?.ownerAutoSyncToCIS == "2"
        val accountsDefaultOrder = DefaultOrder.DEFAULT_ORDER
        val selectedService= SessionManager.currentServiceAddress()
        // Looks up the account for the selected service's index in the default order; a null
        // service passes a null index.
        val accountInfo= ListUtils.findByIndex(accountsDefaultOrder,selectedService?.selectedIndex)
        // Built once here; it later decides whether the checkbox row is shown and which
        // all-accounts flag submit sends.
        accountsEditRights =  AccountsEditRightsFactory.createEditRights("Profile",multipleAccounts,MyAccountSyncCIS1,MyAccountSyncCIS2,accountInfo)

        // Both toolbar configs are built, but only one is applied; the nickname config uses a
        // fixed title and does not track the back tap.
        val toolConfig100 = ToolbarConfig()
        with(toolConfig100) {
            setLeftIcon(GlobalAccess.appContext.getResources().getString(R.string.scm_arrow_left),
                    View.OnClickListener {
                                listener?.trackScreen("Back_TextFieldDialog","ACC_01_03_37")

                       dismiss()},1,AppUtils.getStringResource(R.string.go_back))
            setCenterText(2,fieldLabel)
            setToolbarText(fieldLabel)
        }

        val toolConfig101 = ToolbarConfig()
        with(toolConfig101) {
            setLeftIcon(GlobalAccess.appContext.getResources().getString(R.string.scm_arrow_left),
                View.OnClickListener {
                    dismiss()},1,AppUtils.getStringResource(R.string.go_back))
            setCenterText(2,LabelHelper.getResourceLabel(R.string.ML_Edit_Nick_Name))
            setToolbarText(LabelHelper.getResourceLabel(R.string.ML_Edit_Nick_Name))        }

        (context as? Activity)?.let { act ->
            if(fieldLabel== LabelHelper.getResourceLabel(R.string.ML_Nick_Name)){
                AppHelper2.applyToolbarConfigToView(act, toolConfig101, view)
            }else
                AppHelper2.applyToolbarConfigToView(act, toolConfig100, view)
        }

        // The type-specific blocks below all configure this controller, so it must exist before
        // them.
        textFieldHelper = InputFieldController(view.context, view.findViewById(R.id.eltTextField))
        if(fieldType== InputType.USERNAME){
            textFieldHelper?.setHintText(LabelHelper.getResourceLabel(R.string.ML_LOGIN_Lbl_UserID))
            textFieldHelper?.setMaxLength(AppUtils2.getUserIdMaxLength())
        }else{
            textFieldHelper?.setHintText(fieldLabel)
        }
        if (fieldType == InputType.EMAIL || fieldType == InputType.USERNAME) {
            passwordFieldHelper = InputFieldController(
                view.context,
                view.findViewById(R.id.eltPassword)
            )
            // Gives the password controller its own input type and a single TypedValidationRule of
            // type 4 with the password label as its message.
            passwordFieldHelper?.setInputType(5, 1)
            passwordFieldHelper?.setHintText(
                LabelHelper.getResourceLabel(
                    R.string.ML_CHANGEPWDPOPUP_EXPWD
                )
            )
            passwordFieldHelper?.applyConfigType(2)
            passwordFieldHelper?.addValidations(
                TypedValidationRule(
                    4,
                    AppUtils.getResourceText(R.string.ML_CHANGEPWDPOPUP_EXPWD)
                )
            )
        }
        // Keyed on ordinal, not on the constant, so reordering InputType changes which input type
        // each field gets.
        val inputType: Int = when (fieldType.ordinal) {
            2 -> 10
            3 -> 2
            5, 6 -> 3
            7 -> 4
            else -> 8
        }
        textFieldHelper?.setInputType(inputType, 1)
        if (infoText.isValidText()) {
            textFieldHelper?.setEndIconConfig(
                    UiHelper.getString2(R.string.scm_info_icon),
                    View.OnClickListener {
                        AppUtils.showErrorMessage(infoText,binding.c()) {}
                    },
                    AppUtils2.getTextColorPrimary(requireActivity()),
                    TextDrawable.maxTextSize
            )
        }
        if (fieldType == InputType.PHONE) {
            // The mask has ten # slots, and the length limit from AppUtils2 is applied on top of
            // it.
            textFieldHelper?.setMask("##########")
            textFieldHelper?.setMaxLength(AppUtils2.getPhoneMaxLength())
        }
        if(fieldType!=InputType.USERNAME)
        // The stored value is trimmed before it is shown.
        textFieldHelper?.setTextValue(StringUtils2.trimText(fieldValue).toString())

                // Also ordinal based; adding or moving InputType constants changes which branch
                // runs.
                when(fieldType.ordinal){
                    // Rules are added in order: type 4 with the login ID message, then a regex
                    // that needs at least one ASCII letter or digit, so "__" fails and "a_"
                    // passes. After these come a min to max length range and an InputValidator
                    // carrying the same-user message. The field is prefilled with the trimmed
                    // login username.
                    0 ->{
                        textFieldHelper?.setMaxLength(AppUtils2.getUserIdMaxLength())
                        textFieldHelper?.setAllowedChars("_-&+@.",true)
                        textFieldHelper?.addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Login_Span_ErrMsg_LoginID)))
                        textFieldHelper?.addValidations(
                                RegexRule(
                                        "^.*[a-zA-Z0-9]+.*$",
                                        LabelHelper.getResourceLabel(R.string.ML_Username_minimum_requirements), true
                                )
                        )
                        textFieldHelper?.addValidations(
                                LengthRangeRule(
                                        AppUtils2.getUserIdMinLength(),
                                        AppUtils2.getUserIdMaxLength(),
                                        LabelHelper.getResourceLabel(R.string.ML_Username_minimum_requirements)
                                )
                        )
                     val authConfigData = SessionManager.getLoginData()
                        textFieldHelper?.setTextValue(authConfigData?.username.trimOrEmpty())
                        textFieldHelper?.addValidations(
                                InputValidator(
                                        LabelHelper.getResourceLabel(R.string.ML_Master_Error_SameUserID),
                                        6
                                )
                        )
                        updateDisclaimerVisibility()

                    }
                    3 ->{
                        // The !! throws if the controller were null; here it was assigned just
                        // above.
                        val helper = textFieldHelper!!
                        helper.setMaxLength(AppUtils2.getEmailMaxLength())
                        helper.setValidations(AppUtils.getEmailValidators())

                        val clickListener = object : ClickListener {
                            override fun onClick() {
                                AppUtils.showErrorMessage(  LabelHelper.getResourceLabel(
                                    R.string.ML_MyAccount_UserEmailMessage
                                ), binding.c()){}
                            }
                        }
                        // Wraps the user-email message and a listener that shows the same message
                        // over the binding root.
                        val validation= ClickListenerAdapter(LabelHelper.getResourceLabel(
                            R.string.ML_MyAccount_UserEmailMessage
                        ),null,clickListener)
                        helper.addValidations(validation)
                        updateDisclaimerVisibility()
                    }
                    // Gets the same email length limit and validators as ordinal 3, without the
                    // extra message rule and without the disclaimer update.
                    4 ->{
                        val helper = textFieldHelper!!
                        helper.setMaxLength(AppUtils2.getEmailMaxLength())
                        helper.setValidations(AppUtils.getEmailValidators())
                    }
                    5 ->{
                        textFieldHelper?.setValidations(AppUtils.getMobileValidators(true, false))
                    }
                  else->{
                    // Every other ordinal gets a single type 4 rule carrying blankMessage.
                    val validation= TypedValidationRule(4,blankMessage)
                    textFieldHelper?.addValidations(validation)
                }

                }
        (binding.g as SCMButton).let {
            // The label comes from the arguments, or from the update-label fallback.
            it.text=infoButtonLabel
            it.setOnClickListener{
                // Email and username check the password as well; other fields check their rules
                // when validation is on, and an empty ALT_EMAIL is sent as it is.
                if (fieldType != InputType.EMAIL && fieldType != InputType.USERNAME && (!hasValidation ||
                            (fieldType == InputType.ALT_EMAIL && !textFieldHelper?.getRawText().isValidText())))
                    submit()
                else FormValidator(it.context).apply { listener = RefreshCallback(this@EmailTextFieldDialogFragment, 0) }
                    .setValidations(listOfNotNull(passwordFieldHelper?.validationManager, textFieldHelper?.validationManager))
            }
        }
          (binding.f as SCMButton).setOnClickListener{
            // The cancel tap is tracked first, then the dialog closes without sending anything.
            listener?.trackScreen("Cancel_TextFieldDialog", "ACC_01_03_37")
            closeDialog()
        }
        // The ExSCMEditText is visible for exactly the two types that got a password controller.
        if(fieldType== InputType.EMAIL || fieldType== InputType.USERNAME)
                  (binding.d as ExSCMEditText).visibility = View.VISIBLE
        else
                  (binding.d as ExSCMEditText).visibility = View.GONE

       (binding.l as SCMTextView).text = LabelHelper.getResourceLabel(R.string.ML_UpdateInformation_All_Service)

        // The LinearLayout is shown only when the rights allow the checkbox and the type is EMAIL
        // or ALT_EMAIL; every other case hides it.
        if(accountsEditRights?.isCheckBoxVisible == true){
            if (fieldType == InputType.EMAIL||fieldType == InputType.ALT_EMAIL) {
                (binding.j as LinearLayout).let {
                    it.visible()
                }
            } else{
                (binding.j as LinearLayout).let {
                    it.gone()
                }
            }
        }
       else {
            (binding.j as LinearLayout).let {
                it.gone()
            }
        }
    }

    /**
     * Shared close path used by cancel, submit and its final step.
     */
    fun closeDialog() {
        dismiss()
    }
    /**
     * Called from the ordinal 0 and 3 branches; the SCMTextView is shown only when AppUtils
     * reports that email is used as user id.
     */
    fun updateDisclaimerVisibility() {
        (binding.k as SCMTextView).let { disclaimerText ->
            val showDisclaimer = AppUtils.isEmailUsedAsUserId()

            if (showDisclaimer) {
                disclaimerText.visible()
            } else {
                disclaimerText.gone()
            }
        }
    }
    /** The form passed its checks: it is submitted, and closed where dismissDialog says so. */
    fun dismissDialog() = submit()

    /**
     * Reads both texts, treating a missing controller as empty, and works out the all-accounts
     * flag before handing off to the listener's profile fragment.
     */
    fun  submit()
    {
        listener?.let { autoPayDialogListener ->
            val userInputText: String = textFieldHelper?.getRawText() ?: ""
            val password: String = passwordFieldHelper?.getRawText() ?: ""
            // With the checkbox visible, its checked state wins; otherwise the rights' own flag is
            // used, and with no rights the flag is false.
            val allAccountsFlag: Boolean =
                accountsEditRights?.let {
                    if(it.isCheckBoxVisible)
                        (binding.h as SCMCheckBox).isChecked
                    else
                        it.isUpdateAllAccountsInfoFlag
                }?:false
            autoPayDialogListener.profileFragment.let {
                // Set before the update call so the profile fragment can reach this dialog after
                // it is made.
                it.pendingFragment = this@EmailTextFieldDialogFragment
                val inputFieldData = autoPayDialogListener.inputFieldData
                // Input types 5 and 6 go to updateEmail with the password and flag, with 5 tracked
                // as a primary-email submit and 6 as a secondary one. Any other type closes the
                // dialog, stores the text as the row's subtitle and refreshes the adapter.
                if (inputFieldData.inputType == 5 ||
                        inputFieldData.inputType == 6)
                       {
                           if (inputFieldData.inputType == 5)
                               it.trackScreen("Click_SubmitButton_UpdatePrimaryEmail", "ACC_01_03_33",userInputText)
                           else
                               it.trackScreen("Click_SubmitButton_UpdateSecondaryEmail", "ACC_01_03_36",userInputText)
                           it.updateEmail(inputFieldData.inputType, userInputText, password, allAccountsFlag)
                }
                else {
                    closeDialog()
                    inputFieldData.subTitle = userInputText
                    (it.binding!!.delegate as RecyclerView).adapter?.notifyDataSetChanged()
                }
            }
        }

        // Runs whether or not a listener was found, so with dismissDialog false only the non-email
        // path above closes the dialog.
        if (dismissDialog)
            closeDialog()
    }
}
