/*
 * Shows and validates a form for adding, editing or removing a bank-account payment method, and
 * sends the entered data through the view model's repositories. onCreateView inflates a
 * scroll-view layout, looks up every required child view and packs them into a binding, or throws
 * if any view is absent. onViewCreated then reads the mode, sub-action and stored payment profile
 * from the arguments, and runs initData, initUI, initListeners and fetchAchTypes in that order.
 * initListeners must come after initUI, because it clears rules on the field controllers that
 * initUI creates. Request results come back through six LiveData streams registered in
 * observeViewModel, and returnResultToTarget hands the profile back to the target fragment.
 */
package app.payment2

import app.adapters.CityZipAutoCompleteView
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.autocomplete.AutoCompletePopup
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import buttonbar.ButtonBarBinding
import app.chooser.OptionItem2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.payment_method.callback.PaymentMethodActionListener
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import databinding.FragmentBankDetailBinding
import payment.location.DimensionSpec
import app.resources.ResourceUtils
import app.input.InputFieldController
import app.inputfilter.CharacterExclusionFilter
import app.cache.sync.LabelHelper
import app.ui.listeners.ClickDispatcher
import app.model.contact.AccountResponse
import app.callback2.DataListener
import model.PaymentOpenMode
import app.model.contact.PaymentProfile
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequestClient
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import app.payment.viewmodel.PaymentMethodViewModel
import app.storage.ViewFinder

/**
 * Implements the base fragment's toolbar, view-model creation and observation hooks. The integer
 * fields mode and subAction, both read from the arguments, decide titles, visible sections and
 * button labels.
 */
class BankDetailFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. initUI and initListeners dereference
     * it with !!, so calling them outside that window throws.
     */
    var binding: FragmentBankDetailBinding? = null
    /**
     * Controller for the routing number field. fetchRoutingNumber reads its raw text to build the
     * lookup request.
     */
    var routingNumberInput: InputFieldController? = null
    /**
     * Read by updateBankNameFromRouting, which copies its bankName into the bank name field.
     */
    var routingInfo: AccountResponse? = null
    var confirmRoutingInput: InputFieldController? = null
    /**
     * Assigned in initViewModel. observeViewModel and the fetch and update methods read it, so
     * they fail with an uninitialized-property error if they run before it is assigned.
     */
    lateinit var viewModel: PaymentMethodViewModel
    var billingFirstNameInput: InputFieldController? = null
    var billingLastNameInput: InputFieldController? = null
    var billingAddressInput: InputFieldController? = null
    var billingCityInput: InputFieldController? = null
    var billingStateInput: InputFieldController? = null
    var billingZipInput: InputFieldController? = null
    /**
     * Default that onViewCreated overwrites from the arguments. initListeners branches on 1 and 2,
     * and getToolbarConfig gives 2 its own title rule.
     */
    var mode: Int = 2
    /**
     * Overwritten in onViewCreated, falling back to 3. The values 3, 4 and 5 choose the toolbar
     * title and the submit label, and 4 also hides both confirmation fields in initUI.
     */
    var subAction: Int = 3
    var accountHolderInput: InputFieldController? = null
    var bankNameInput: InputFieldController? = null
    var bankAccountInput: InputFieldController? = null
    var confirmBankAccountInput: InputFieldController? = null
    @JvmField
    var accountTypeInput: InputFieldController? = null
    @JvmField
    var ownershipTypeInput: InputFieldController? = null
    /**
     * Set in onAttach from the parent fragment or the host activity, whichever implements the
     * interface. It stays null when neither does.
     */
    var actionListener: PaymentMethodActionListener? = null
    /**
     * Evaluated on every access rather than cached. It yields null when the fragment is detached
     * or the activity does not implement DataListener.
     */
    val dataListener get() = activity as? DataListener

    /**
     * Starts as an empty profile and is replaced in onViewCreated when the arguments carry one.
     * The update requests send it, and the result intent carries it back.
     */
    var paymentMethodData = PaymentProfile()

    val defaultText = ""

    val items = ArrayList<OptionItem2>()
    /**
     * Filled by initData with two options. The list is a field, so each call to initData appends
     * to it.
     */
    val accountTypes = ArrayList<OptionItem2>()

    val selectedPosition = -1

    // 1: first name is required, 2: first name is optional
    val billingNameMode = 2

    var selectedTableItem: AutoCompleteTableItemData? = null
    var previousTableItem: AutoCompleteTableItemData? = null
    @JvmField
    var selectedAccountType: OptionItem2? = null
    @JvmField
    var selectedOwnership: OptionItem2? = null

    /**
     * Each listener is built with this fragment and an integer selector. secondaryListener, with
     * selector 1, is attached to the account type field at the end of initUI.
     */
    val primaryListener = BankDetailCallback(this, 0)
    val secondaryListener = BankClickListener(this, 1)

    /**
     * The title is picked first from subAction: 3 for add, 4 for edit, 5 for delete, anything else
     * for the generic payment-mode label. In mode 2 the open mode from the arguments then
     * overrides it. Example: mode 2, subAction 4, open mode 2 gives the "other payment method"
     * title, not the edit one.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        var title: String = when (subAction) {
            3 -> getLocalizedString(R.string.ml_add_payment_method)

            4 -> getLocalizedString(R.string.ML_Edit_payment_method)

            5 -> getLocalizedString(R.string.ML_Delete_payment_method)

            else -> getLocalizedString(R.string.ML_Payment_Mode)
        }
        if (mode == 2) {
            val openMode = PaymentOpenMode.getOpenMode(arguments)
            title = if (openMode != 1 && openMode != 3) getLocalizedString(R.string.ML_Other_payment_method)
            else getLocalizedString(R.string.ml_add_payment_method)
        }
        // Without a valid session the computed title is discarded and the payment-mode label is
        // used in every case.
        return if (SessionManager.isSessionValid()) {
            createToolbarWithBack(title)
        } else {
            createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_Payment_Mode))
        }
    }

    /**
     * Registers one LiveDataObserver per result stream, each with its own index from 0 to 5, so
     * one observer type handles all six. Passing the fragment as lifecycle owner ties delivery to
     * the fragment's lifecycle, not to its view.
     */
    override fun observeViewModel() {
        viewModel.updatePaymentMethodResult.observe(this, LiveDataObserver(this, 0))
        viewModel.routingNumberResult.observe(this, LiveDataObserver(this, 1))
        viewModel.authTokenResult.observe(this, LiveDataObserver(this, 2))
        viewModel.achTypeResult.observe(this, LiveDataObserver(this, 3))
        viewModel.autopayResult.observe(this, LiveDataObserver(this, 4))
        viewModel.liveData.observe(this, LiveDataObserver(this, 5))
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes for as long as the fragment does.
        viewModel = ViewModelProvider(this).get(PaymentMethodViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first. The attaching context is used only when the parent
        // does not implement the interface.
        if (parentFragment is PaymentMethodActionListener) this.actionListener =
            parentFragment as PaymentMethodActionListener
        else if (context is PaymentMethodActionListener) this.actionListener = context
    }

    /**
     * Each lookup first records its ID in id and then runs only if the previous view was found. So
     * when the chain stops, id names the view that was missing. Only the innermost branch returns;
     * every other path falls through to the exception.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_bank_detail, container, false)
        // The layout's root must be a ScrollView; any other root type makes this cast throw.
        val scrollView = rootView as ScrollView

        var id = R.id.billingAddress
        val billingAddress = ViewFinder.findChildView<ExSCMEditText>(rootView, R.id.billingAddress)
        if (billingAddress != null) {
            id = R.id.billingFirstName
            val billingFirstName = ViewFinder.findChildView<ExSCMEditText>(rootView, R.id.billingFirstName)
            if (billingFirstName != null) {
                id = R.id.billingLastName
                val billingLastName = ViewFinder.findChildView<ExSCMEditText>(rootView, R.id.billingLastName)
                if (billingLastName != null) {
                    id = R.id.cbMakeDefaultMethod
                    val cbMakeDefaultMethod = ViewFinder.findChildView<SCMCheckBox>(rootView, R.id.cbMakeDefaultMethod)
                    if (cbMakeDefaultMethod != null) {
                        id = R.id.cbRememberMeBank
                        val cbRememberMeBank = ViewFinder.findChildView<SCMCheckBox>(rootView, R.id.cbRememberMeBank)
                        if (cbRememberMeBank != null) {
                            id = R.id.eltAccountHolderName
                            val eltAccountHolderName =
                                ViewFinder.findChildView<ExSCMEditText>(rootView, R.id.eltAccountHolderName)
                            if (eltAccountHolderName != null) {
                                id = R.id.eltBankAccountNumber
                                val eltBankAccountNumber =
                                    ViewFinder.findChildView<ExSCMEditText>(rootView, R.id.eltBankAccountNumber)
                                if (eltBankAccountNumber != null) {
                                    id = R.id.eltBankAccountType
                                    val eltBankAccountType =
                                        ViewFinder.findChildView<ExSCMTextView>(rootView, R.id.eltBankAccountType)
                                    if (eltBankAccountType != null) {
                                        id = R.id.eltBankName
                                        val eltBankName =
                                            ViewFinder.findChildView<ExSCMTextView>(rootView, R.id.eltBankName)
                                        // eltBankName must exist for the chain to continue, even
                                        // though the binding below does not receive it.
                                        if (eltBankName != null) {
                                            id = R.id.eltBankName1
                                            val eltBankName1 =
                                                ViewFinder.findChildView<ExSCMTextView>(rootView, R.id.eltBankName1)
                                            if (eltBankName1 != null) {
                                                id = R.id.eltConfirmBankAccountNumber
                                                val eltConfirmBankAccountNumber =
                                                    ViewFinder.findChildView<ExSCMEditText>(
                                                        rootView,
                                                        R.id.eltConfirmBankAccountNumber
                                                    )
                                                if (eltConfirmBankAccountNumber != null) {
                                                    id = R.id.eltConfirmRoutingNumber
                                                    val eltConfirmRoutingNumber =
                                                        ViewFinder.findChildView<ExSCMEditText>(
                                                            rootView,
                                                            R.id.eltConfirmRoutingNumber
                                                        )
                                                    if (eltConfirmRoutingNumber != null) {
                                                        id = R.id.eltOwnerShipTypeType
                                                        val eltOwnerShipTypeType =
                                                            ViewFinder.findChildView<ExSCMTextView>(
                                                                rootView,
                                                                R.id.eltOwnerShipTypeType
                                                            )
                                                        if (eltOwnerShipTypeType != null) {
                                                            id = R.id.eltRoutingNumber
                                                            val eltRoutingNumber =
                                                                ViewFinder.findChildView<ExSCMEditText>(
                                                                    rootView,
                                                                    R.id.eltRoutingNumber
                                                                )
                                                            if (eltRoutingNumber != null) {
                                                                id = R.id.icvBillingAddressCity
                                                                val icvBillingAddressCity =
                                                                    ViewFinder.findChildView<ExSCMEditText>(
                                                                        rootView,
                                                                        R.id.icvBillingAddressCity
                                                                    )
                                                                if (icvBillingAddressCity != null) {
                                                                    id = R.id.icvBillingAddressCityZipCode
                                                                    val icvBillingAddressCityZipCode =
                                                                        ViewFinder.findChildView<ExSCMEditText>(
                                                                            rootView,
                                                                            R.id.icvBillingAddressCityZipCode
                                                                        )
                                                                    if (icvBillingAddressCityZipCode != null) {
                                                                        id = R.id.icvBillingAddressState
                                                                        val icvBillingAddressState =
                                                                            ViewFinder.findChildView<ExSCMEditText>(
                                                                                rootView,
                                                                                R.id.icvBillingAddressState
                                                                            )
                                                                        if (icvBillingAddressState != null) {
                                                                            id = R.id.llBillingAddress
                                                                            val llBillingAddress =
                                                                                ViewFinder.findChildView<LinearLayout>(
                                                                                    rootView,
                                                                                    R.id.llBillingAddress
                                                                                )
                                                                            if (llBillingAddress != null) {
                                                                                id = R.id.llButtonLayout
                                                                                val llButtonLayout =
                                                                                    ViewFinder.findChildView<View>(
                                                                                        rootView,
                                                                                        R.id.llButtonLayout
                                                                                    )
                                                                                if (llButtonLayout != null) {
                                                                                    // The button bar is an included layout, so it gets
                                                                                    // its own binding. initUI and initListeners later
                                                                                    // reach btnSubmit and btnCancel through it.
                                                                                    val viewButtonLayoutBinding =
                                                                                        ButtonBarBinding.bind(
                                                                                            llButtonLayout
                                                                                        )
                                                                                    id = R.id.llCharges
                                                                                    val llCharges =
                                                                                        ViewFinder.findChildView<LinearLayout>(
                                                                                            rootView,
                                                                                            R.id.llCharges
                                                                                        )
                                                                                    if (llCharges != null) {
                                                                                        id = R.id.tvProcessingFee
                                                                                        val tvProcessingFee =
                                                                                            ViewFinder.findChildView<SCMTextView>(
                                                                                                rootView,
                                                                                                R.id.tvProcessingFee
                                                                                            )
                                                                                        if (tvProcessingFee != null) {
                                                                                            // Arguments are positional and must match the
                                                                                            // binding's constructor order. The scroll view is
                                                                                            // passed twice, once as the root and once as the
                                                                                            // scroll view field.
                                                                                            binding = FragmentBankDetailBinding(
                                                                                                scrollView,
                                                                                                scrollView,
                                                                                                billingAddress,
                                                                                                billingFirstName,
                                                                                                billingLastName,
                                                                                                cbMakeDefaultMethod,
                                                                                                cbRememberMeBank,
                                                                                                eltAccountHolderName,
                                                                                                eltBankAccountNumber,
                                                                                                eltBankAccountType,
                                                                                                eltBankName1,
                                                                                                eltConfirmBankAccountNumber,
                                                                                                eltConfirmRoutingNumber,
                                                                                                eltOwnerShipTypeType,
                                                                                                eltRoutingNumber,
                                                                                                icvBillingAddressCity,
                                                                                                icvBillingAddressCityZipCode,
                                                                                                icvBillingAddressState,
                                                                                                llBillingAddress,
                                                                                                viewButtonLayoutBinding,
                                                                                                tvProcessingFee
                                                                                            )
                                                                                            return scrollView
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. Example: if cbRememberMeBank is absent, id
        // was set to R.id.cbRememberMeBank just before that lookup, so the message reports that
        // resource name.
        val missingId = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding
        // destroyed views. Later binding!! calls will throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Mode and subAction must be read before initUI and initListeners, because both branch on
        // them.
        mode = PaymentOpenMode.getMode(arguments)
        // The default 3 applies both when the key is absent and when there are no arguments at
        // all.
        subAction = arguments?.getInt("com.pelnelio.scm.EXTRA_SUB_ACTION", 3) ?: 3

        val p = PaymentOpenMode.getPaymentMethodData(arguments)
        // When the arguments carry no profile, the empty one from the field initializer stays in
        // place.
        if (p != null) paymentMethodData = p

        initData()
        initUI()
        initListeners()
        fetchAchTypes()
        // Records an analytics event with fixed category, action and screen identifiers each time
        // the view is created.
        trackUserBehaviour(
            "Account", "Payment Information",
            "Click_BankAccount_DisplayFields",
            "ACC_01_01_50",
            ""
        )
    }

    private fun initUI() {
        val b = binding!!

        // Routing Number field setup
        routingNumberInput = InputFieldController(requireActivity(), b.eltRoutingNumber).apply {
            // Two mechanisms limit this field: setMaxLength(9) stops typing past nine characters,
            // and the 9-to-9 length rule rejects shorter input, so exactly nine characters pass.
            setInputType(7, 1)
            addValidations(
                TypedValidationRule(
                    4,
                    LabelHelper.getResourceLabel(R.string.ml_my_account_span_errmsg_routing)
                )
            )
            addValidations(LengthRangeRule(9, 9, LabelHelper.getResourceLabel(R.string.ml_account_txt_routing)))
            setMaxLength(9)
            // The info end icon is clickable and routes to a BankClickListener with selector 3.
            setEndIconConfig(
                AppUtils.getStringResource(R.string.scm_info_icon),
                BankClickListener(this@BankDetailFragment, 3),
                AppUtils2.getTextColorPrimary(requireContext()),
                DimensionSpec.infoIconSize
            )
            // Carries the "routing numbers do not match" message. Its check is selected by index 1
            // inside FieldValidator.
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    LabelHelper.getResourceLabel(R.string.ML_Confirm_RoutingNumberDoNotMatch),
                    1
                )
            )
        }

        // Watch the routing number only when no bank account number is set yet
        if (!isValidText(paymentMethodData.bankAccountNumber)) {
            // Only a profile without a stored account number gets the text watcher and loses
            // copy-paste on this field. When editing a stored number, neither applies.
            routingNumberInput?.apply {
                addTextWatcher(TextChangeWatcher(this@BankDetailFragment, 0))
                disableCopyPaste()
            }
        }
        // Sets the spoken description that accessibility services read for the info icon.
        routingNumberInput?.inputLayout?.endIconContentDescription =
            getLocalizedString(R.string.ML_Msg_Information)

        // Confirm Routing Number
        confirmRoutingInput = InputFieldController(requireActivity(), b.eltConfirmRoutingNumber).apply {
            // Unlike the routing field, this field always gets its watcher (selector 1) and
            // copy-paste blocking, whatever the stored data. It requires exactly nine characters
            // and uses mismatch rule index 2.
            setInputType(3, 1)
            addValidations(
                TypedValidationRule(
                    4,
                    LabelHelper.getResourceLabel(R.string.ml_my_account_span_errmsg_routing)
                )
            )
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    LabelHelper.getResourceLabel(R.string.ML_Confirm_RoutingNumberDoNotMatch),
                    2
                )
            )
            addValidations(LengthRangeRule(9, 9, LabelHelper.getResourceLabel(R.string.ml_account_txt_routing)))
            setMaxLength(9)
            addTextWatcher(TextChangeWatcher(this@BankDetailFragment, 1))
            disableCopyPaste()
        }

        // Account Holder Name
        accountHolderInput = InputFieldController(requireActivity(), b.eltAccountHolderName).apply {
            // Required, at most 30 characters. Typing is limited by the exclusion filter plus the
            // listed extra characters: underscore, hyphen, ampersand, plus and space.
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ml_account_lbl_holdername)))
            setInputType(10, 1)
            textFilter = CharacterExclusionFilter(1)
            setAllowedChars("_-&+ ")
            setMaxLength(30)
            disableCopyPaste()
        }

        // Bank Name
        bankNameInput = InputFieldController(requireActivity(), b.eltBankName1).apply {
            // Required, with length 1 to 50 enforced only at validation time, since no max length
            // is set to stop typing.
            setInputType(1, 1)
            addValidations(
                TypedValidationRule(4, AppUtils.getResourceText(R.string.ml_account_lbl_bankname)),
                LengthRangeRule(1, 50, AppUtils.getResourceText(R.string.ml_account_lbl_bankname))
            )
            setHintText(LabelHelper.getResourceLabel(R.string.ml_account_lbl_bankname))
        }

        // Bank Account Number
        bankAccountInput = InputFieldController(requireActivity(), b.eltBankAccountNumber).apply {
            // The rules require 3 to 17 characters. A cap on typing is added only in the block
            // below, for entries without a stored number.
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ml_account_lbl_bankaccount)))
            addValidations(TypedValidationRule(1, AppUtils.getResourceText(R.string.ml_account_lbl_bankaccount)))
            addValidations(LengthRangeRule(3, 17, AppUtils.getResourceText(R.string.ml_account_lbl_bankaccount)))
        }

        // When a stored number exists, input type and max length are left as the layout defines
        // them. Longer text can then be typed but fails the 3–17 rule.
        if (!isValidText(paymentMethodData.bankAccountNumber)) {
            bankAccountInput?.apply {
                setInputType(7, 1)
                setMaxLength(17)
                disableCopyPaste()
            }
        }

        // Confirm Bank Account
        confirmBankAccountInput = InputFieldController(requireActivity(), b.eltConfirmBankAccountNumber).apply {
            // Same rules as the account field plus mismatch index 3, and always capped at 17
            // characters.
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ml_account_lbl_bankaccount)))
            addValidations(TypedValidationRule(1, AppUtils.getResourceText(R.string.ml_account_lbl_bankaccount)))
            addValidations(LengthRangeRule(3, 17, AppUtils.getResourceText(R.string.ml_account_lbl_bankaccount)))
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    LabelHelper.getResourceLabel(R.string.ML_Confirm_BankAccountDoNotMatch),
                    3
                )
            )
            setInputType(3, 1)
            setMaxLength(17)
            disableCopyPaste()
        }

        // Account Type Dropdown
        accountTypeInput = InputFieldController(requireActivity(), b.eltBankAccountType).apply {
            setInputType(1, 1)
            // The arrow icon gets a null listener, so it is decoration only. Taps reach the field
            // through the click listener set at the end of initUI.
            setEndIconConfig(
                AppUtils.getStringResource(R.string.scm_arrow_right),
                listener = null, color = AppUtils2.resolveThemeColor(requireActivity(), R.attr.scmArrowColor),
                fontSize = DimensionSpec.arrowIconSize
            )
            // Uses a generic required-selection message with index 4. The ownership field below
            // uses the same message with index 5.
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    AppUtils.getResourceText(R.string.ml_dynamicform_dynamickey_154),
                    4
                )
            )
        }

        // Ownership Type Dropdown
        ownershipTypeInput = InputFieldController(requireActivity(), b.eltOwnerShipTypeType).apply {
            setInputType(1, 1)
            setEndIconConfig(
                AppUtils.getStringResource(R.string.scm_arrow_right),
                listener = null, color = AppUtils2.resolveThemeColor(requireActivity(), R.attr.scmArrowColor),
                fontSize = DimensionSpec.arrowIconSize
            )
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    AppUtils.getResourceText(R.string.ml_dynamicform_dynamickey_154),
                    5
                )
            )
        }

        // Processing Fee UI
        val feeMsg = LabelHelper.getResourceLabel(R.string.ml_billing_span_processingfee)
        // Case-sensitive replacement of two placeholder tokens with fixed values. Any text
        // containing "XXXXX" and "YYYY" ends up with "2.5" and "10000.00" in their places. If a
        // token is absent, the label is left as is.
        val formattedFee = feeMsg.replace("XXXXX", "2.5", false)
            .replace("YYYY", "10000.00", false)
        b.tvProcessingFee.text = formattedFee

        // Default method checkbox
        b.cbMakeDefaultMethod.isChecked = paymentMethodData.isDefault

        // Billing Address setup (optional for certain modes)
        val fNameHint = if (billingNameMode == 2) {
            // With billingNameMode 2 the hint becomes the first-name label followed by the
            // optional label in parentheses.
            LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_FName) + " (" +
                LabelHelper.getResourceLabel(R.string.ML_SERVICE_Place_Optional) + ")"
        } else LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_FName)

        val firstNameInput = InputFieldController(requireActivity(), b.billingFirstName).apply {
            setInputType(10, 1)
            setAllowedChars("_-&+ ")
            setHintText(fNameHint)
            setMaxLength(30)
        }
        billingFirstNameInput = firstNameInput

        // If First Name is mandatory for selected mode
        if (billingNameMode == 1) {
            // Only mode 1 makes first name required. With the value 2 held here, the first-name
            // field has no validation rules at all.
            firstNameInput.addValidations(
                TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_CONNECTME_Lbl_FName))
            )
        }

        billingLastNameInput = InputFieldController(requireActivity(), b.billingLastName).apply {
            setInputType(10, 1)
            setAllowedChars("_-&+ ")
            setHintText(LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_LastName))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_LastName)))
            setMaxLength(30)
        }

        billingAddressInput = InputFieldController(requireActivity(), b.billingAddress).apply {
            setInputType(11, 1)
            setAllowedChars("_-&+ ")
            setHintText(LabelHelper.getResourceLabel(R.string.ml_address_new))
            setAllowedChars("&_-+., ")
            setMaxLength(50)
            // Required, at most 50 characters.
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ml_address_new)))
        }

        billingCityInput = InputFieldController(requireActivity(), b.icvBillingAddressCity).apply {
            setInputType(11, 1)
            setAllowedChars("_-&+() ")
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Register_Lbl_City))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Register_Lbl_City)))
            setMaxLength(50)
            // Besides being required and limited to 50 characters, the city gets FieldValidator
            // index 6.
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    AppUtils.getResourceText(R.string.ML_Register_Lbl_City),
                    6
                )
            )
        }
        // The city field suggests cities; the one picked carries the state code the state rule checks
        showTooltip(billingCityInput, "0")

        billingStateInput = InputFieldController(requireActivity(), b.icvBillingAddressState).apply {
            setInputType(1, 1)
            // Only Latin letters are listed for this field, and together with the 2-to-2 length
            // rule and max length 2 that gives two-letter codes.
            setAllowedChars("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", block = true)
            setHintText(LabelHelper.getResourceLabel(R.string.ML_MakeOTP_txt_State))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_Static)))
            addValidations(LengthRangeRule(2, 2, AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_Static)))
            // FieldValidator index 0 adds a check beyond required and length, with the same state
            // message.
            addValidations(
                FieldValidator(
                    this@BankDetailFragment,
                    AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_Static),
                    0
                )
            )
            setMaxLength(2)
        }

        billingZipInput = InputFieldController(requireActivity(), b.icvBillingAddressCityZipCode).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ML_MakeOTP_txt_Zip))
            setInputType(3, 1)
            addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Txt_MailZipVal)))
            addValidations(TypedValidationRule(1, AppUtils.getResourceText(R.string.ML_CONNECTME_Txt_MailZipVal)))
            // Minimum and maximum are both the zip maximum length, so only a zip of exactly that
            // length passes. For example, with a value of 5, "1234" fails and "12345" passes.
            addValidations(
                LengthRangeRule(
                    AppUtils2.getZipCodeMaxLength(),
                    AppUtils2.getZipCodeMaxLength(),
                    AppUtils.getResourceText(R.string.ML_CONNECTME_Txt_MailZipVal)
                )
            )
            setMaxLength(AppUtils2.getZipCodeMaxLength())
        }

        // Remember-me checkbox visibility
        val isValidOpenMode = PaymentOpenMode.VALID_TYPES.contains(PaymentOpenMode.getOpenMode(arguments))
        // Shown only when the open mode is outside VALID_TYPES and subAction is neither add (3)
        // nor edit (4).
        if (!isValidOpenMode && subAction != 4 && subAction != 3) {
            b.cbRememberMeBank.show()
        } else {
            b.cbRememberMeBank.hide()
        }

        // The access check can still hide the checkbox the first block showed. It stays visible
        // only when both checks pass and the open mode is not 2. Example: subAction 5, open mode 2
        // and access granted is shown by the first block and hidden here.
        if (ResourceUtils.isHiddenItem("MyAccount.PaymentInfo") &&
            AppUtils.hasAccess("MyAccount.PaymentInformation.Access")
        ) {
            if (PaymentOpenMode.getOpenMode(arguments) == 2) {
                b.cbRememberMeBank.hide()
            }
        } else {
            b.cbRememberMeBank.hide()
        }

        // Confirmation fields are hidden while editing
        if (subAction == 4) {
            b.eltConfirmRoutingNumber.hide()
            b.eltConfirmBankAccountNumber.hide()
        } else {
            b.eltConfirmRoutingNumber.show()
            b.eltConfirmBankAccountNumber.show()
        }

        // Button bar (submit / cancel)
        val currentBinding = binding!!
        val buttonBar = currentBinding.llButtonLayout
        // Submit goes through ClickDispatcher with code 15, which receives the binding directly
        // instead of reading the fragment's field.
        buttonBar.btnSubmit.setOnClickListener(
            ClickDispatcher(
                15,
                this@BankDetailFragment,
                currentBinding
            )
        )

        // Cancel is a BankClickListener with selector 2.
        buttonBar.btnCancel
            .setOnClickListener(
                BankClickListener(
                    this@BankDetailFragment,
                    2
                )
            )

        // Account Type selection
        accountTypeInput?.setClickListener(secondaryListener)
    }

    fun initData() {
        // Account types use the IDs "1" and "2" with localized labels.
        var item = OptionItem2("1", LabelHelper.getResourceLabel(R.string.ML_Individual))
        accountTypes.add(item)
        item = OptionItem2("2", LabelHelper.getResourceLabel(R.string.ML_Commercial))
        accountTypes.add(item)
    }

    fun initListeners() {
        // Mode 1 hides the address section first and reshows it only for add with a valid session,
        // or for edit. Delete (5) keeps it hidden. A subAction outside 3–5 keeps the layout's
        // submit label. A mode other than 1 or 2 changes nothing here.
        when (mode) {
            1 -> {
                binding!!.llBillingAddress.hide()

                when (subAction) {
                    3 -> {
                        if (SessionManager.isSessionValid()) binding!!.llBillingAddress.show()
                        binding!!.llButtonLayout.btnSubmit.text =
                            LabelHelper.getResourceLabel(R.string.ML_CommonAdd)
                    }
                    4 -> {
                        binding!!.llBillingAddress.show()
                        binding!!.llButtonLayout.btnSubmit.text =
                            LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update)
                    }
                    5 -> {
                        binding!!.llButtonLayout.btnSubmit.text =
                            LabelHelper.getResourceLabel(R.string.ML_Remove_Bank)
                    }
                }
                binding!!.llButtonLayout.btnCancel.text =
                    LabelHelper.getResourceLabel(R.string.ML_Common_Navigation_cancel)
            }

            2 -> {
                // A valid session shows the address section. Open modes in VALID_TYPES label
                // submit "Add"; others label it "Next".
                if (SessionManager.isSessionValid()) {
                    binding!!.llBillingAddress.show()
                    if (PaymentOpenMode.VALID_TYPES.contains(PaymentOpenMode.getOpenMode(arguments))) {
                        binding!!.llButtonLayout.btnSubmit.text =
                            LabelHelper.getResourceLabel(R.string.ML_CommonAdd)
                    } else {
                        binding!!.llButtonLayout.btnSubmit.text =
                            LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next)
                    }
                } else {
                    // If user not logged in → clear validations
                    billingFirstNameInput?.clearValidations()
                    // Without a session, every billing field loses the rules initUI gave it, so
                    // the hidden section has nothing left to fail. This is why initUI must run
                    // first.
                    billingLastNameInput?.clearValidations()
                    billingAddressInput?.clearValidations()
                    billingCityInput?.clearValidations()
                    billingStateInput?.clearValidations()
                    billingZipInput?.clearValidations()

                    binding!!.llBillingAddress.hide()
                    binding!!.llButtonLayout.btnSubmit.text =
                        LabelHelper.getResourceLabel(R.string.ML_Common_Navigation_done)
                }
            }
        }
    }

    fun fetchAchTypes() {
        // Closes the soft keyboard before the request, as fetchRoutingNumber also does.
        hideKeyboard()
        // Uses the profile repository, not the one the routing and update requests use. Passes no
        // body and a single parameter with the string value "false". Its tag "GET_ACH_TYPE" is the
        // one dispatchApiResult matches.
        val repo = viewModel.profileRepository
        val params = HashMap<String, String>()
        params["isTFAEnable"] = "false"
        repo.sendRequest(
            "https://api.payments.example/PaymentAdapter/api/Profile/GetAllAchType",
            "GET_ACH_TYPE",
            null,
            params
        )
    }

    fun fetchRoutingNumber() {
        hideKeyboard()
        val viewModel = this.viewModel
        // An absent controller yields an empty routing number; the request is still sent.
        val routingNumber = routingNumberInput?.getRawText() ?: ""
        val repo = viewModel.repository
        val params = HashMap<String, Any?>()
        // Sends the language code with the routing number. The tag "GET_ROUTING_NUMBER" is matched
        // in dispatchApiResult.
        params["Languagecode"] = AppUtils2.getLanguageCode()
        params["RoutingNumber"] = routingNumber

        repo.sendRequest(
            "https://api.payments.example/API/Billing/GetBankRouting",
            "GET_ROUTING_NUMBER",
            params
        )
    }

    fun sendPaymentTokenUpdate() {
        val viewModel = this.viewModel
        val data = this.paymentMethodData
        val token = trimOrEmpty(SessionManager.tokenHolder?.token)
        // Falls back to an empty user ID when there is no default service address.
        val userId = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        val utilityAccountNumber = SessionManager.getDefaultServiceAddress()?.utilityAccountNumber
        val accountNumber = SessionManager.getDefaultServiceAddress()?.accountNumber
        val repo = viewModel.repository

        val params = HashMap<String, Any?>()
        // Puts Mode 1 and the customer reference from displayDetail into the parameters before
        // fillBankPaymentParams adds the bank fields from the profile.
        params["Mode"] = 1
        params["CustomerRefNum"] = data.displayDetail
        PaymentRequestClient.fillBankPaymentParams(userId, data, params)
        repo.sendRequest(
            "https://api.payments.example/PaymentAdapter/api/Profile/Bank",
            "UPDATE_PAYMENT_METHOD_TAG",
            params
        )
    }

    /**
     * Sends to the same endpoint and tag as sendPaymentTokenUpdate, but without Mode and
     * CustomerRefNum. Only fillBankPaymentParams fills the map.
     */
    fun updatePaymentMethod() {
        val viewModel = this.viewModel
        val data = this.paymentMethodData
        val userId = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        val utilityAccountNumber = SessionManager.getDefaultServiceAddress()?.utilityAccountNumber
        val accountNumber = SessionManager.getDefaultServiceAddress()?.accountNumber

        val repo = viewModel.repository

        val params = HashMap<String, Any?>()
        PaymentRequestClient.fillBankPaymentParams(userId, data, params)
        repo.sendRequest(
            "https://api.payments.example/PaymentAdapter/api/Profile/Bank",
            "UPDATE_PAYMENT_METHOD_TAG",
            params
        )
    }

    fun returnResultToTarget() {
        // Open mode 2 sets the intent's boolean flag to true; every other open mode sets it to
        // false.
        val p = PaymentOpenMode.getOpenMode(arguments)

        val intent =
            if (p == 2)
                PaymentOpenMode.createResultIntent(
                    paymentMethodData,
                    true
                )
            else PaymentOpenMode.createResultIntent(paymentMethodData, false)

        val target = targetFragment
        // Delivered as RESULT_OK with the request code from setTargetFragment. When no target is
        // set, nothing is sent.
        target?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    fun dispatchApiResult(tag: String?) {
        // Each tag re-sends the request that first used it; null or unknown tags do nothing. The
        // update tag re-sends through updatePaymentMethod, so a repeat carries no Mode or
        // CustomerRefNum. The tag strings must stay identical to those in the send methods.
        when (tag) {
            "GET_ACH_TYPE" -> {
                fetchAchTypes()
            }

            "GET_ROUTING_NUMBER" -> {
                fetchRoutingNumber()
            }

            "UPDATE_PAYMENT_METHOD_TAG" -> {
                updatePaymentMethod()
            }
        }
    }

    fun updateBankNameFromRouting() {
        // A null routingInfo or bank name writes an empty string, which clears the field.
        bankNameInput?.applyText(routingInfo?.bankName ?: "")
    }

    /**
     * Builds an autocomplete popup on the anchor's edit text, with the app-bar theme color as
     * background and an adapter created for fieldType. Picks go to a CallbackObserver holding the
     * same fieldType and anchor, and the popup is shown at once.
     */
    fun showTooltip(anchor: InputFieldController?, fieldType: String) {
        val backgroundColor = AppUtils2.resolveThemeColor(requireContext(), R.attr.appBarColor)
        val drawable = ColorDrawable(backgroundColor)
        val adapter = CityZipAutoCompleteView(
            requireActivity(),
            fieldType,
            this@BankDetailFragment,
            "BankDetailFragment"
        )
        val listener = CallbackObserver(fieldType, anchor, this@BankDetailFragment, 0)
        val popupWindow = AutoCompletePopup.create(anchor?.editText)
        popupWindow.background = drawable
        popupWindow.adapter = adapter
        popupWindow.listener = listener
        popupWindow.show()
    }

    companion object {
        /**
         * Constant equal to 0, named NO_ACTION.
         */
        const val NO_ACTION: Int = 0

        @JvmStatic
        fun newInstance(bundle: Bundle?): BankDetailFragment {
            val fragment = BankDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
