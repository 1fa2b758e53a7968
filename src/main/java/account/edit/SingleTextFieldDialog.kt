/*
 * Shows a full-screen dialog that edits one text value and returns it to a DialogListener. Its
 * settings come from the fragment arguments read in onViewCreated. That method then builds the
 * toolbar, the primary input field and, for EMAIL and USERNAME, a password field, attaching input
 * types and validation rules picked by the field type. The listener is resolved in onAttach from
 * the parent fragment or the host context. submitValue passes the item type and both raw texts to
 * the listener before optionally dismissing. Buttons and icons route their clicks through
 * HostActionClickListener with action codes 0 to 4.
 */
package account.edit

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.config.ConfigReader
import app.input.InputFieldController
import app.res.GlobalStrings
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui2.TextDrawable
import app.util.StringUtils
import app.util.StringUtils2
import app.validation.rules.LengthRangeRule
import app.validation.rules.RegexRule
import app.validation.rules.TypedValidationRule
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import java.util.Locale

class SingleTextFieldDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView. Reading it earlier throws, and onViewCreated relies on it being
     * set by then.
     */
    private lateinit var binding: g_2

    /**
     * These defaults last only until onViewCreated, which overwrites every one of them from the
     * arguments whenever arguments are present.
     */
    var itemType: String = ""
    var fieldLabel: String = ""
    var fieldValue: String = ""
    var fieldType: ExtendedInputType = ExtendedInputType.TEXT
    var hasValidation: Boolean = false
    var blankMessage: String = ""
    var dismissOnAction: Boolean = true
    var infoText: String = ""
    var infoButtonLabel: String = ""

    @JvmField
    var primaryField: InputFieldController? = null
    /**
     * Stays null except for EMAIL and USERNAME, in which case submitValue sends an empty string in
     * its place.
     */
    var passwordField: InputFieldController? = null
    private var listener: DialogListener? = null

    /** The listener told when the dialog is closed without a value. */
    val cancelListener: DialogListener? get() = listener

    /**
     * Only mirrors hasValidation, which comes from the arguments.
     */
    val requiresValidation: Boolean get() = hasValidation

    /**
     * If this is called before attach, onAttach replaces the value whenever the parent fragment or
     * the context implements DialogListener.
     */
    fun setListener(listener: DialogListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // The parent fragment is checked first, so it wins over a host that also implements
        // DialogListener. If neither implements it, any listener set earlier is kept.
        if (parent is DialogListener) {
            listener = parent
        } else if (context is DialogListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before onCreateView inflates the layout.
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = g_2.d(inflater)
        return binding.c()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width and height. If there is no dialog or window yet, the
        // call is skipped.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With null arguments, every field keeps its current value.
        arguments?.let { args ->
            itemType = args.getString(EXTRA_ITEM_TYPE, "")
            fieldLabel = args.getString(EXTRA_FIELD_LABEL, "")
            fieldValue = args.getString(EXTRA_FIELD_VALUE, "")
            // A missing key falls back to "TEXT". A stored name that matches no constant makes
            // valueOf throw IllegalArgumentException.
            fieldType = ExtendedInputType.valueOf(args.getString(EXTRA_FIELD_TYPE, "TEXT"))
            hasValidation = args.getBoolean(EXTRA_HAS_VALIDATION)
            blankMessage = args.getString(EXTRA_BLANK_MESSAGE, "")
            args.getString(EXTRA_INVALID_MESSAGE, "")
            // Defaults to true, so submitting closes the dialog unless the caller asks otherwise.
            dismissOnAction = args.getBoolean(EXTRA_DISMISS_DIALOG, true)
            infoText = args.getString(EXTRA_INFO_TEXT, "")
            // The update label is used only when the key is absent.
            infoButtonLabel =
                args.getString(EXTRA_INFO_BUTTON_LABEL, LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update))
        }

        // Two toolbar configurations are built, and only one is applied below. This one uses back
        // action 0 and the field label as its title.
        val tbConfig = ToolbarConfig().apply {
            setLeftIcon(
                GlobalStrings.getString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"),
                HostActionClickListener(this@SingleTextFieldDialog, 0),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, fieldLabel)
            ToolbarConfig.setToolbarText(this, fieldLabel)
        }

        // Differs from the first only in back action 1 and the fixed edit-nickname title.
        val tbConfig2 = ToolbarConfig().apply {
            setLeftIcon(
                GlobalStrings.getString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"),
                HostActionClickListener(this@SingleTextFieldDialog, 1),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, LabelHelper.getResourceLabel(R.string.ML_Edit_Nick_Name))
            ToolbarConfig.setToolbarText(this, LabelHelper.getResourceLabel(R.string.ML_Edit_Nick_Name))
        }

        (context as? Activity)?.let { act ->
            if (fieldLabel == LabelHelper.getResourceLabel(R.string.ML_Nick_Name)) {
                AppHelper2.applyToolbarConfigToView(act, tbConfig2, view)
            } else {
                AppHelper2.applyToolbarConfigToView(act, tbConfig, view)
            }
        }
        val ctx = view.context

        // Always created here, before any of the per-type setup that follows.
        primaryField = InputFieldController(ctx, view.findViewById<View>(R.id.eltTextField))

        // For USERNAME, a second, disabled field shows the current user id. The primary field
        // takes the new id under the user-id length limit.
        if (fieldType == ExtendedInputType.USERNAME) {
            val exUserField = InputFieldController(ctx, binding.c as ExSCMTextView)
            exUserField.setHintText(LabelHelper.getResourceLabel(R.string.ML_CHANGEUSRIDPOPUP_OLDID))
            exUserField.setTextValue(SessionManager.getLoginData()?.userId.trimOrEmpty())
            exUserField.setEnabled(false)
            primaryField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_CHANGEUSRIDPOPUP_NEWID))
            primaryField?.setMaxLength(AppUtils2.getUserIdMaxLength())
        } else {
            primaryField?.setHintText(fieldLabel)
        }

        // Adds a password field for the same two types whose extra view is made visible further
        // down. Its rule is built with type 4 and the enter-password message.
        if (fieldType == ExtendedInputType.USERNAME || fieldType == ExtendedInputType.EMAIL) {
            passwordField = InputFieldController(ctx, view.findViewById<View>(R.id.eltPassword))
            passwordField?.apply {
                setInputType(5, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_CHANGEPWDPOPUP_EXPWD))
                applyConfigType(2)
                addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_Msg_EnterYourPassword)
                    )
                )
            }
        }

        // Input type code chosen by the declaration order of ExtendedInputType
        val inputTypeCode = when (fieldType.ordinal) {
            2 -> 10
            3 -> 2
            5, 6 -> 3
            7 -> 4
            8 -> 15
            else -> 8
        }
        primaryField?.setInputType(inputTypeCode, 1)

        // The end icon with action 2 is added only when infoText is valid text.
        if (infoText.isValidText()) {
            val infoDrawable = UiHelper.getString2(R.string.scm_info_icon)
            val color = AppUtils2.getTextColorPrimary(requireActivity())
            val size = TextDrawable.defaultSize
            primaryField?.setEndIconConfig(
                infoDrawable,
                HostActionClickListener(this, 2),
                color,
                size
            )
        }

        if (fieldType == ExtendedInputType.PHONE) {
            // Phone input gets a ten-character mask plus the configured phone length cap.
            primaryField?.setMask("##########")
            primaryField?.setMaxLength(AppUtils2.getPhoneMaxLength())
        }

        if (fieldType == ExtendedInputType.NICKNAME) {
            primaryField?.setMaxLength(50)
        }

        // USERNAME skips prefilling, so the new-id field starts without the passed value.
        if (fieldType != ExtendedInputType.USERNAME) {
            primaryField?.setTextValue(StringUtils2.trim(fieldValue).toString())
        }

        // Validation rules chosen by the declaration order of ExtendedInputType
        when (fieldType.ordinal) {
            // The email validators are set first and FieldValidator2 in mode 0 is added after
            // them. The disclaimer visibility is refreshed afterwards.
            3 -> {
                primaryField!!.apply {
                    setMaxLength(AppUtils2.getEmailMaxLength())
                    setValidations(AppUtils.getEmailValidators())
                    addValidations(
                        FieldValidator2(
                            this@SingleTextFieldDialog,
                            LabelHelper.getResourceLabel(R.string.ML_MyAccount_UserEmailMessage),
                            0
                        )
                    )
                }
                updateDisclaimerVisibility()
            }

            // Uses the same length cap and email validators as ordinal 3, but adds no
            // FieldValidator2 and does not touch the disclaimer.
            4 -> {
                primaryField!!.apply {
                    setMaxLength(AppUtils2.getEmailMaxLength())
                    setValidations(AppUtils.getEmailValidators())
                }
            }

            // Only ordinal 5 receives mobile validators. Ordinal 6 shares its input type code but
            // falls to the else branch here.
            5 -> {
                primaryField?.setValidations(AppUtils.getMobileValidators(true, false))
            }

            // Rules are added in this order: required, pattern, length, then FieldValidator2 in
            // mode 1. The pattern and length rules share one message.
            0 -> {
                primaryField?.apply {
                    setMaxLength(AppUtils2.getUserIdMaxLength())
                    // The pattern that follows needs at least one ASCII letter or digit anywhere,
                    // so "__" fails and "a_" passes.
                    setAllowedChars(INPUT_USER_ID_ALLOWED, true)

                    // 1. Required Validation
                    addValidations(
                        TypedValidationRule(
                            4,
                            AppUtils.getResourceText(R.string.ML_CHANGEUSRIDPOPUP_NEWID)
                        )
                    )

                    // 2. Must contain at least one alpha-numeric
                    addValidations(
                        RegexRule(
                            "^.*[a-zA-Z0-9]+.*$",
                            LabelHelper.getResourceLabel(R.string.ML_Username_minimum_requirements),
                            true
                        )
                    )

                    // 3. Length Validation
                    addValidations(
                        LengthRangeRule(
                            AppUtils2.getUserIdMinLength(),
                            AppUtils2.getUserIdMaxLength(),
                            LabelHelper.getResourceLabel(R.string.ML_Username_minimum_requirements)
                        )
                    )

                    // Added last, after the required, pattern and length rules, with the
                    // same-user-id message and mode 1.
                    addValidations(
                        FieldValidator2(
                            this@SingleTextFieldDialog,
                            LabelHelper.getResourceLabel(R.string.ML_Master_Error_SameUserID),
                            1
                        )
                    )
                }
                // Refreshed for ordinal 0 as it is for ordinal 3, and for no other ordinal.
                updateDisclaimerVisibility()
            }

            else -> {
                // Other types get only a required rule. Its message is blankMessage, which
                // defaults to an empty string when the argument is missing.
                primaryField?.addValidations(
                    TypedValidationRule(4, blankMessage)
                )
            }
        }

        (binding.g as SCMButton).text = infoButtonLabel
        (binding.g as SCMButton).setOnClickListener(
            HostActionClickListener(
                this,
                3
            )
        )
        (binding.f as SCMButton).setOnClickListener(
            HostActionClickListener(
                this,
                4
            )
        )

        // True for the same two types that get a passwordField, so the view in binding.d is shown
        // exactly when that field exists.
        val isComplexType =
            fieldType == ExtendedInputType.EMAIL || fieldType == ExtendedInputType.USERNAME

        (binding.d as ExSCMEditText).visibility =
            if (isComplexType) View.VISIBLE else View.GONE

        val isUserName = fieldType == ExtendedInputType.USERNAME

        if (isUserName) (binding.c as ExSCMTextView).show()
        (binding.m as SCMTextView).visibility = if (isUserName) View.VISIBLE else View.GONE
        if (isUserName) {
            // For example, the language code "en" becomes "EN", giving the key "HelpIconTextEN".
            // Each "<br/>" in the configured text is then turned into a newline.
            val languageCode = AppUtils2.getLanguageCode().uppercase(Locale.ROOT)
            val helpConfigKey = "HelpIconText$languageCode"
            val helpText = ConfigReader.getValue("UserID", helpConfigKey)
            (binding.m as SCMTextView).text = StringUtils.replace(helpText, "<br/>", "\n", true)
        } else {
            // Fires for every type other than USERNAME, each time the view is created.
            trackDialogEvent(
                "Account",
                "Account Information",
                "Click_EditNicknameKebab_OpenPopup",
                "ACC_01_01_87"
            )
        }

    }


    /**
     * Called only from the ordinal 3 and 0 branches. It shows the text when email serves as the
     * user id and hides it otherwise.
     */
    private fun updateDisclaimerVisibility() {
        if (AppUtils.isEmailUsedAsUserId()) (binding.k as SCMTextView).show()
        else (binding.k as SCMTextView).hide()
    }

    /**
     * A null listener means nothing is delivered, yet the dialog is still dismissed when
     * dismissOnAction is true.
     */
    fun submitValue() {
        listener?.showDialog(
            itemType,
            primaryField?.getRawText().orEmpty(),
            passwordField?.getRawText().orEmpty(),
            this
        )
        // Dismissal comes after the listener call, so the listener runs while the dialog is still
        // showing.
        if (dismissOnAction) dismiss()
    }


    /** The form passed its checks: the value is submitted, and the dialog closed where dismissOnAction says so. */
    fun dismissDialog() = submitValue()


    /**
     * These keys must match the ones the caller uses when filling the arguments. A key that does
     * not match leaves the corresponding default in place.
     */
    companion object {
        private const val EXTRA_ITEM_TYPE = "com.pelnelio.scm.extra_item_type"
        private const val EXTRA_FIELD_LABEL = "com.pelnelio.scm.extra_field_label"
        private const val EXTRA_FIELD_VALUE = "com.pelnelio.scm.extra_field_value"
        private const val EXTRA_FIELD_TYPE = "com.pelnelio.scm.extra_field_type"
        private const val EXTRA_HAS_VALIDATION = "com.pelnelio.scm.extra_has_validation"
        private const val EXTRA_BLANK_MESSAGE = "com.pelnelio.scm.extra_blank_message"
        private const val EXTRA_INVALID_MESSAGE = "com.pelnelio.scm.extra_invalid_message"
        private const val EXTRA_DISMISS_DIALOG = "com.pelnelio.scm.extra_dismiss_dialog"
        private const val EXTRA_INFO_TEXT = "com.pelnelio.scm.extra_info_text"
        private const val EXTRA_INFO_BUTTON_LABEL = "com.pelnelio.scm.extra_info_button_lbl"
        // Passed to setAllowedChars together with true for the ordinal 0 user-id field.
        private const val INPUT_USER_ID_ALLOWED = "_-&+@."
    }

}
