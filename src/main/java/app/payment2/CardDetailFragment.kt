/*
 * Builds the card form and turns it into a save or delete request. onCreateView inflates the
 * layout and packs its views into a DetailScreenBinding. onViewCreated then reads the mode, the
 * sub action and any saved profile from the arguments before initUI and initListeners run, because
 * both read binding with !! and the fields, labels and checkbox depend on those values. Saving
 * goes out through the view model's repository. Removing goes through
 * viewModel.updatePaymentMethod. An update result observed on the view model is handed to both the
 * target fragment and the action listener.
 */
package app.payment2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import api.base.ErrorDetails
import app.cache.sync.LabelHelper
import app.callback2.DataListener
import app.input.InputFieldController
import app.layout.DetailScreenBinding
import app.model.contact.PaymentProfile
import app.payment.viewmodel.PaymentMethodViewModel
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.listeners.ClickDispatcher
import app.ui.util.AppUtils
import app.ui.util.isValidText
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import buttonbar.ButtonBarBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.payment_method.callback.PaymentMethodActionListener
import model.PaymentOpenMode
import payment.PaymentRequestClient
import androidx.lifecycle.ViewModelProvider
import app.ui.util.SessionManager
import ui.monthyear.DatePickerHost
import ui.monthyear.MonthYearPickerDialog
import java.util.Calendar
import login.help.ResponseObserver

/**
 * Card form: add (sub action 3), edit (4) or remove (5) a saved card in mode 1, or enter a card
 * for a payment flow in mode 2. The fields go through PaymentFormCallback once they validate.
 */
class CardDetailFragment : BaseFragment(), DatePickerHost {

    /**
     * The expiry picked in the month-year dialog, in the forms that the request and the field use.
     */
    class CardDetails {
        /**
         * Stays empty until an expiry is picked; updatePaymentMethod copies it into
         * creditCardExpiry only when non-empty, so a saved card keeps its expiry when none is
         * picked.
         */
        var expiryDate = ""
        var expiryYear = ""
        var expiryMonth = ""
        var expiryYearShort = ""
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; initUI and initListeners use it with !!,
     * so they may run only while the view exists.
     */
    var binding: DetailScreenBinding? = null
    lateinit var viewModel: PaymentMethodViewModel
    /**
     * The defaults stand only until onViewCreated reads the arguments; subAction falls back to 3
     * when the arguments are null or lack the key.
     */
    var mode: Int = 2
    var subAction: Int = 3
    /**
     * Compared after uppercasing, so "Visa" and "VISA" both pick the Visa icon; any other value,
     * including the initial "", hides the icon.
     */
    var cardType = ""
    val defaultText = ""
    /**
     * Replaced by the profile in the arguments when there is one; an empty profile makes
     * isCardNumberMasked false, so the form starts blank.
     */
    var paymentMethodData = PaymentProfile()
    val cardDetails = CardDetails()
    /**
     * Set in onAttach and may stay null, so each call on it is null-safe.
     */
    var actionListener: PaymentMethodActionListener? = null
    /**
     * Evaluated on each access and null when the activity is not a DataListener.
     */
    val dataListener get() = activity as? DataListener

    var cardHolderField: InputFieldController? = null
    var cardNumberField: InputFieldController? = null
    var expiryDateField: InputFieldController? = null
    var cvvField: InputFieldController? = null
    var billingFirstNameField: InputFieldController? = null
    var billingLastNameField: InputFieldController? = null
    var billingAddressField: InputFieldController? = null
    var billingCityField: InputFieldController? = null
    var billingStateField: InputFieldController? = null
    var billingZipField: InputFieldController? = null
    /**
     * Another name for expiryDateField; both always hold the same controller.
     */
    val expiryInput get() = expiryDateField

    override fun getToolbarConfig(): ToolbarConfig {
        // Sub action 3, or any value other than 4 and 5, gives the add title.
        val title = when (subAction) {
            4 -> getLocalizedString(R.string.ML_Edit_payment_method)
            5 -> getLocalizedString(R.string.ML_Delete_payment_method)
            else -> getLocalizedString(R.string.ml_add_payment_method)
        }
        return createToolbarWithBack(title)
    }

    override fun observeViewModel() {
        // Each update result reaches returnResult, which notifies the target fragment and the
        // action listener.
        viewModel.updatePaymentMethodResult.observe(this) { returnResult(it) }
        viewModel.liveData.observe(this, ResponseObserver(this, 9))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PaymentMethodViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener wins over an activity that also does.
        if (parentFragment is PaymentMethodActionListener) actionListener = parentFragment as PaymentMethodActionListener
        else if (context is PaymentMethodActionListener) actionListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_card_detail, container, false) as ScrollView
        // Arguments are matched by position to DetailScreenBinding's constructor, so adding or
        // moving a view shifts every later one; root is passed twice, first and again as the
        // twenty-second argument.
        binding = DetailScreenBinding(
            root,
            root.findViewById<ExSCMEditText>(R.id.eltCardHolderName),
            root.findViewById<ExSCMEditText>(R.id.eltCardNumber),
            root.findViewById<ExSCMEditText>(R.id.icvBillingAddressCityZipCode),
            root.findViewById<SCMCheckBox>(R.id.cbMakeDefaultMethod),
            root.findViewById<SCMCheckBox>(R.id.cbRememberMeCard),
            root.findViewById<ExSCMEditText>(R.id.eltCvv),
            root.findViewById<ExSCMEditText>(R.id.billingFirstName),
            root.findViewById<ExSCMEditText>(R.id.billingLastName),
            root.findViewById<ExSCMTextView>(R.id.eltExpiryDate),
            root.findViewById<ExSCMEditText>(R.id.billingAddress),
            root.findViewById<ExSCMEditText>(R.id.icvBillingAddressCity),
            root.findViewById<ExSCMEditText>(R.id.icvBillingAddressState),
            root.findViewById<AppCompatImageView>(R.id.ivVisa),
            root.findViewById<AppCompatImageView>(R.id.ivMasterCard),
            root.findViewById<AppCompatImageView>(R.id.ivAmex),
            root.findViewById<AppCompatImageView>(R.id.ivDiscover),
            root.findViewById<AppCompatImageView>(R.id.ivCardType),
            root.findViewById<LinearLayout>(R.id.llBillingAddress),
            ButtonBarBinding.bind(root.findViewById(R.id.llButtonLayout)),
            root.findViewById<LinearLayout>(R.id.llCharges),
            root,
            root.findViewById<SCMTextView>(R.id.tvProcessingFee)
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be freed; setupCardIconField reads it
        // null-safely and then does nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These three reads must come before initUI and initListeners, which pick the submit
        // label, the checkbox visibility and the prefill from them.
        mode = PaymentOpenMode.getMode(arguments)
        subAction = arguments?.getInt("com.pelnelio.scm.EXTRA_SUB_ACTION", 3) ?: 3
        PaymentOpenMode.getPaymentMethodData(arguments)?.let { paymentMethodData = it }
        initUI()
        initListeners()
    }

    /**
     * A saved card shows its masked number, which is not typed again.
     */
    fun isCardNumberMasked(): Boolean = isValidText(paymentMethodData.customerRefNum)

    private fun initUI() {
        // Throws if called before onCreateView has set the binding.
        val b = binding!!
        cardHolderField = InputFieldController(requireActivity(), b.rrDivider).apply {
            setInputType(10, 1)
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Name_On_Card))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Name_On_Card)))
            setMaxLength(50)
        }
        cardNumberField = InputFieldController(requireActivity(), b.btEmailUs).apply {
            setInputType(7, 1)
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Card_Number))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Card_Number)))
            addValidations(LengthRangeRule(13, 23, LabelHelper.getResourceLabel(R.string.ML_Card_Number)))
            // One watcher instance sees the full text after every edit; a null Editable is passed
            // as "".
            val watcher = CardTypeWatcher(this@CardDetailFragment, this)
            addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = watcher(s?.toString() ?: "")
            })
        }
        expiryDateField = InputFieldController(requireActivity(), b.rrCallDivider).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Expiry_Date))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Expiry_Date)))
        }
        cvvField = InputFieldController(requireActivity(), b.rrTitleDivider).apply {
            setInputType(7, 1)
            setHintText(LabelHelper.getResourceLabel(R.string.ML_CVV))
            // The range rule checks the length, while setMaxLength(4) stops typing past the upper
            // end.
            addValidations(LengthRangeRule(3, 4, LabelHelper.getResourceLabel(R.string.ML_CVV)))
            setMaxLength(4)
        }
        billingFirstNameField = InputFieldController(requireActivity(), b.rrDescription).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_FName))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_CONNECTME_Lbl_FName)))
            setMaxLength(30)
        }
        billingLastNameField = InputFieldController(requireActivity(), b.rrTransactionContainer).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_LastName))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_LastName)))
            setMaxLength(30)
        }
        billingAddressField = InputFieldController(requireActivity(), b.rrDetails).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ml_address_new))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ml_address_new)))
            setMaxLength(50)
        }
        billingCityField = InputFieldController(requireActivity(), b.rrTime).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Register_Lbl_City))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Register_Lbl_City)))
            setMaxLength(50)
        }
        billingStateField = InputFieldController(requireActivity(), b.rrStatusBt).apply {
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Register_Lbl_State))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Register_Lbl_State)))
        }
        billingZipField = InputFieldController(requireActivity(), b.rrStatus).apply {
            setInputType(7, 1)
            setHintText(LabelHelper.getResourceLabel(R.string.ML_Register_Lbl_ZipCode))
            addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_Register_Lbl_ZipCode)))
            setMaxLength(5)
        }
        // A saved card fills the form from the profile.
        if (isCardNumberMasked()) {
            // A saved card shows only its masked number; the full number is never put back into
            // the field.
            cardNumberField?.applyText(paymentMethodData.getMaskedAccountNumber())
            cardHolderField?.applyText(paymentMethodData.customerName)
            billingFirstNameField?.applyText(paymentMethodData.firstName)
            billingLastNameField?.applyText(paymentMethodData.lastName)
            billingAddressField?.applyText(paymentMethodData.addressLine1)
            billingCityField?.applyText(paymentMethodData.city)
            billingStateField?.applyText(paymentMethodData.state)
            billingZipField?.applyText(paymentMethodData.zip)
            (b.rrCall as SCMCheckBox).isChecked = paymentMethodData.isDefault
        }
        // Runs after the prefill so that the icon reflects cardType as it stands once the form is
        // built.
        setupCardIconField()
    }

    private fun initListeners() {
        val b = binding!!
        val buttons = b.tetContent as ButtonBarBinding
        // For example, mode 1 with sub action 4 shows Update, and mode 1 with sub action 3 falls
        // to Add. Mode 2 whose open mode is not in VALID_TYPES shows Next.
        buttons.btnSubmit.text = when {
            mode == 1 && subAction == 4 -> LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update)
            mode == 1 && subAction == 5 -> LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_Remove)
            mode == 2 && !PaymentOpenMode.VALID_TYPES.contains(PaymentOpenMode.getOpenMode(arguments)) -> LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next)
            else -> LabelHelper.getResourceLabel(R.string.ML_CommonAdd)
        }
        buttons.btnCancel.text = LabelHelper.getResourceLabel(R.string.ML_Common_Navigation_cancel)
        // Remembering the card is offered only when the card is entered for a flow.
        (b.rrTitle as SCMCheckBox).visibility = if (mode == 2) View.VISIBLE else View.GONE
        buttons.btnSubmit.setOnClickListener(ClickDispatcher(18, this, b))
        buttons.btnCancel.setOnClickListener {
            // Cancel first reports RESULT_CANCELED to the target fragment, then tells the
            // activity's listener the flow is complete.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
            dataListener?.onComplete()
        }
        expiryDateField?.setClickListener {
            // The dialog opens on the current year and month; Calendar.MONTH is zero-based, so
            // January is 0.
            val now = Calendar.getInstance()
            MonthYearPickerDialog(requireActivity(), this, now[Calendar.YEAR], now[Calendar.MONTH]).show()
        }
    }

    /**
     * Shows the brand of the number typed so far; an unknown brand shows no icon.
     */
    fun setupCardIconField() {
        // Returns quietly when the view is gone or that binding slot is not an image view.
        val icon = binding?.svTransactions as? AppCompatImageView ?: return
        val drawable = when (cardType.uppercase()) {
            "VISA" -> R.drawable.visa_dark_new
            "MASTERCARD" -> R.drawable.mastercard_light_new
            "AMERICANEXPRESS", "AMERICAN EXPRESS" -> R.drawable.american_express_dark_new
            "DISCOVER" -> R.drawable.discover_dark_new
            "JCB" -> R.drawable.jcb
            "UNIONPAY" -> R.drawable.union_pay
            else -> 0
        }
        // 0 marks an unknown brand, so the icon is hidden instead of showing a stale image.
        if (drawable == 0) icon.visibility = View.GONE else {
            icon.setImageResource(drawable)
            icon.visibility = View.VISIBLE
        }
    }

    /**
     * Saves the card as entered: a new card, or the changes to a saved one.
     */
    fun updatePaymentMethod() {
        hideKeyboard()
        if (cardDetails.expiryDate.isNotEmpty()) paymentMethodData.creditCardExpiry = cardDetails.expiryDate
        // The method is always set to "CARD", whether a card is added or a saved one is edited.
        paymentMethodData.paymentMethod = "CARD"
        // With no default service address the request carries an empty user id.
        val userId = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        val params = HashMap<String, Any?>()
        // The params map is filled in place from the user id and the profile, then sent as the
        // request body.
        PaymentRequestClient.fillCardPaymentParams(userId, paymentMethodData, params)
        viewModel.repository.sendRequest(
            "https://api.payments.example/PaymentAdapter/api/Profile",
            "UPDATE_PAYMENT_METHOD_TAG",
            params
        )
    }

    fun addCardPaymentMethod() {
        // Adding and editing build the same request; the profile's fields decide which one the
        // server sees.
        updatePaymentMethod()
    }

    /**
     * Removes the saved card: the profile is updated with the gateway fields set to the user, as
     * the saved-methods screen does. The error of a failed try is not needed to try again.
     */
    fun deleteCard(error: ErrorDetails?) {
        hideKeyboard()
        val userId = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        // Both fields hold the same user id; the profile is then sent whole through the view
        // model.
        paymentMethodData.gatewayReference = userId
        paymentMethodData.gatewayStatus = userId
        viewModel.updatePaymentMethod(paymentMethodData)
    }

    private fun returnResult(profile: PaymentProfile) {
        // Both receivers get the same profile; a missing target or listener is skipped without
        // error.
        val target = targetFragment
        target?.onActivityResult(targetRequestCode, Activity.RESULT_OK, PaymentOpenMode.createResultIntent(profile, false))
        actionListener?.onResult(profile)
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle?): CardDetailFragment {
            // Arguments must be set here, before the fragment is attached; a null bundle leaves
            // subAction at 3.
            val fragment = CardDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
