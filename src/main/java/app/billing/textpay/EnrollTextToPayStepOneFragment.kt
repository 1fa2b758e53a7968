/*
 * First step of a text-to-pay enrollment stepper: it collects a payment profile, a reminder option
 * and a phone number, then passes them to the host's page-change callback as a bundle.
 * onCreateView builds the binding from required child views, failing fast if any is absent.
 * onViewCreated sets up the masked phone field, prefills values from arguments or the session, and
 * starts a profile fetch either by token or by the selected address. View-model observers and menu
 * picks update selectedPaymentMethod or reminderData and then call updateViewState, which keeps
 * the submit button disabled until both are set. viewModel is lateinit, so initViewModel must run
 * before observeViewModel or onViewCreated touch it.
 */
package app.billing.textpay

import app.billing.Payment
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import androidx.lifecycle.ViewModelProvider
import app.stepper.ChangePageCallback
import app.stepper.PaymentStepView
import app.billing3.TextToPayViewModel
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import app.layout.ButtonBarBinding
import api.base.ErrorDetails
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.layout.TitleRowBinding
import app.model.contact.PaymentProfile
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.SessionManager
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import app.ui.util.setForegroundHighlight
import app.ui.util.setUnderline
import app.ui.util.hide
import androidx.viewbinding.ViewBindings
import app.media2.ActivityResultDispatcher

class EnrollTextToPayStepOneFragment : BaseFragment(), PaymentStepView {
    companion object {
        const val DEFAULT_STATE = 0
    }


    /**
     * Assigned only in onCreateView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MapTypeSheetBinding
    /**
     * Despite its name, this row shows the selected payment method: its subtitle holds the profile
     * label, and a tap runs TextToPayClickListener action 3.
     */
    private var autoPayDateLayout: ConstraintLayout? = null
    private var titleView: TextView? = null
    /**
     * updateViewState compares its text with the localized Select label, so this text takes part
     * in enabling submit.
     */
    var subtitleView: TextView? = null
    /**
     * Despite its name, this row shows the reminder option; a tap opens a popup built from
     * menuItems.
     */
    private var paymentMethodLayout: ConstraintLayout? = null
    private var paymentMethodTitleView: TextView? = null
    private var paymentMethodSubtitleView: TextView? = null
    private lateinit var viewModel: TextToPayViewModel
    var callbackHost: ChangePageCallback? = null
    private var enrollListener: Payment? = null
    /**
     * Set from preferenceLiveData; while null, updateViewState keeps submit disabled.
     */
    var selectedPaymentMethod: PaymentProfile? = null
    /**
     * Filled at the end of onViewCreated; popup item ids are indices into this list, so its order
     * must not change while a popup is open.
     */
    val menuItems = ArrayList<Any?>()
    /**
     * Falls back to the option with id "0" in onViewCreated when no reminder argument is given.
     */
    var reminderData: OptionItem? = null
    var phoneNumberInput: InputFieldController? = null
    private var phoneNumber: String = ""
    /**
     * Holds at most one element, the latest whole list from paymentProfileResult.
     */
    val pendingItems = ArrayList<Any?>()
    val token: String = ""
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment reaches the CREATED state.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 6)::onActivityResult)

    /**
     * A chooser selection becomes the reminder, and the view is refreshed so the submit button
     * state follows it.
     */
    val clickCallback = object : ActionInterface {
        override fun onItemSelected(item: OptionItem) { reminderData = item; updateViewState() }
    }

    override fun getScreenTitle(): String = LabelHelper.getResourceLabel(R.string.ML_Payment_details_Mobile)

    override fun getToolbarConfig(): ToolbarConfig? = null

    override fun observeViewModel() {
        // The emitted list is added as a single element, not spread into its items.
        viewModel.paymentProfileResult.observe(this) { list ->
            pendingItems.clear()
            pendingItems.add(list)
        }

        viewModel.paymentMethodTagsLiveData.observe(this) {
            updateViewState()
        }

        // A value that is not a PaymentProfile becomes null, which disables submit on the refresh.
        viewModel.preferenceLiveData.observe(this) { selected ->
            selectedPaymentMethod = selected as? PaymentProfile
            updateViewState()
        }

        viewModel.liveData.observe(this) { error ->
            showError(error as ErrorDetails)
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(TextToPayViewModel::class.java)
    }

    /**
     * Submit is enabled only when the profile's display name passes isValidText, the profile is
     * non-null, the subtitle text differs from the localized Select label, and reminderData is
     * set. Otherwise the subtitle gets the Select hint and submit is disabled.
     */
    fun updateViewState() {
        if (selectedPaymentMethod?.getDisplayName().trimOrEmpty().isValidText()) {
            subtitleView?.text = selectedPaymentMethod?.let { it.formatLabel(false).trimOrEmpty() } ?: ""
            ((binding.c as ButtonBarBinding).btnSubmit as SCMButton).isEnabled =
                selectedPaymentMethod != null &&
                    subtitleView?.text != getLocalizedString(R.string.ML_Select) && reminderData != null
        } else {
            subtitleView?.hint = getLocalizedString(R.string.ML_Select)
            ((binding.c as ButtonBarBinding).btnSubmit as SCMButton).isEnabled = false
        }

        // The reminder row only shows text here; the reminder's own effect on submit is the null
        // check above.
        if (reminderData?.getTitle().isValidText()) {
            paymentMethodSubtitleView?.text = reminderData?.getTitle()
        } else {
            paymentMethodSubtitleView?.hint = getLocalizedString(R.string.ML_Select)
        }
    }

    /** The phone number passed the field's checks: the page hands on what it collected. */
    fun changePage() {
        // KEY_PAYMENT_REMINDER and KEY_PHONE_NUMBER are the same keys onViewCreated reads, so this
        // bundle can prefill the page again. Nothing is sent when callbackHost is null.
        callbackHost?.changePage(
            bundleOf(
                "KEY_PAYMENT_PROFILE" to selectedPaymentMethod,
                "KEY_PAYMENT_REMINDER" to reminderData?.getId(),
                "KEY_PHONE_NUMBER" to phoneNumberInput?.getRawText()
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbackHost = changePageCallback
        val host = stepperData
        // A "Payment?" check also matches null, so a null stepperData still clears enrollListener.
        if (host is Payment?) {
            enrollListener = host
        }
    }

    /**
     * Each required child is looked up in turn, and missingId is updated before every lookup so
     * the exception names the first missing view. For example, if clPaymentMethod is absent, the
     * message carries that id's resource name. The root must be a ScrollView or the cast throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_enroll_text_to_pay_step_one, null, false)
        // Id of the required child view that is looked up next; reported when it is missing.
        var missingId = R.id.bottomCTA
        val bottomCTA = ViewBindings.findChildViewById<View>(root, R.id.bottomCTA)
        if (bottomCTA != null) {
            val binder = ButtonBarBinding.bind(bottomCTA)
            missingId = R.id.clAutoPayDate
            val autoPayDate = ViewBindings.findChildViewById<View>(root, R.id.clAutoPayDate)
            if (autoPayDate != null) {
                val autoPayBinder = TitleRowBinding.bindSubtitle(autoPayDate)
                missingId = R.id.clPaymentMethod
                val paymentMethod = ViewBindings.findChildViewById<View>(root, R.id.clPaymentMethod)
                if (paymentMethod != null) {
                    val paymentMethodBinder = TitleRowBinding.bindSubtitle(paymentMethod)
                    val scrollView = root as ScrollView
                    missingId = R.id.eltPhoneNumber
                    val eltPhoneNumber = ViewBindings.findChildViewById<ExSCMEditText>(root, R.id.eltPhoneNumber)
                    if (eltPhoneNumber != null) {
                        missingId = R.id.lblAddPaymentMethod
                        val lblAddPaymentMethod = ViewBindings.findChildViewById<SCMTextView>(root, R.id.lblAddPaymentMethod)
                        if (lblAddPaymentMethod != null) {
                            missingId = R.id.tvPhoneNumber
                            val tvPhoneNumber = ViewBindings.findChildViewById<SCMTextView>(root, R.id.tvPhoneNumber)
                            if (tvPhoneNumber != null) {
                                binding = MapTypeSheetBinding(
                                    scrollView,
                                    binder,
                                    autoPayBinder,
                                    paymentMethodBinder,
                                    scrollView,
                                    eltPhoneNumber,
                                    lblAddPaymentMethod,
                                    tvPhoneNumber,
                                    11
                                )
                                return scrollView
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/name" form of the id.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        val activity = requireActivity()
        val eltPhone = binding.g as ExSCMEditText
        // The controller owns the phone field's mask, length cap and validations. changePage later
        // reads its raw text.
        phoneNumberInput = InputFieldController(activity, eltPhone).apply {
            setHintText(getLocalizedString(R.string.ML_OTP_txt_PhoneNo))
            // The length rule takes the mask's 10 digits up to 14, matching setMaxLength(14). An
            // empty field is rejected separately by the first rule.
            setInputType(6, 1)
            setMask("##########")
            setMaxLength(14)
            addValidations(
                TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_EmptyPhoneNumber)),
                LengthRangeRule(10, 14, AppUtils.getResourceText(R.string.ML_OTP_txt_PhoneNo))
            )
        }
        // Both rows share one layout, so their title and subtitle views are found by the same ids
        // inside each row root.
        autoPayDateLayout = (binding.e as TitleRowBinding).rootLayout
        titleView = autoPayDateLayout?.findViewById(R.id.lblTitle)
        subtitleView = autoPayDateLayout?.findViewById(R.id.tvSubTitle)

        paymentMethodLayout = (binding.d as TitleRowBinding).rootLayout
        paymentMethodTitleView = paymentMethodLayout?.findViewById(R.id.lblTitle)
        paymentMethodSubtitleView = paymentMethodLayout?.findViewById(R.id.tvSubTitle)

        autoPayDateLayout?.setForegroundHighlight()
        paymentMethodLayout?.setForegroundHighlight()

        (binding.h as SCMTextView).setUnderline()
        (binding.h as SCMTextView).hide()

        phoneNumber = arguments?.getString("KEY_PHONE_NUMBER").toString()
        // A usable argument wins; otherwise the session's mobile number is used. Either way the
        // value is shown through the same ten-digit mask as the field.
        if (phoneNumber.isValidText()) {
            phoneNumberInput?.applyText(UiHelper.applyMaskedSpannable(phoneNumber, "##########").orEmpty())
        } else {
            phoneNumber = SessionManager.getUserDetails()?.mobileNumber.trimOrEmpty()
            phoneNumberInput?.applyText(UiHelper.applyMaskedSpannable(phoneNumber, "##########").orEmpty())
        }

        // The reminder is rebuilt from its id alone, with its label looked up from that id and no
        // third value.
        reminderData = if (arguments?.getString("KEY_PAYMENT_REMINDER").isValidText()) {
            val reminderValue = arguments?.getString("KEY_PAYMENT_REMINDER").toString()
            OptionItem(reminderValue, AppUtils.getReminderLabel(reminderValue), null)
        } else {
            "0".let { OptionItem(it, AppUtils.getReminderLabel(it), null) }
        }
        // If the token key is present but its value is null, no fetch starts at all. If the key is
        // absent, every profile for the selected address is fetched instead.
        if (arguments?.containsKey("KEY_PAYMENT_TOKEN") == true) {
            val paymentToken = arguments?.getString("KEY_PAYMENT_TOKEN")
            if (paymentToken != null) {
                hideKeyboard()
                viewModel.fetchPaymentProfileByToken(paymentToken)
            }
        } else {
            hideKeyboard()
            val viewModel = viewModel
            val token = this.token
            // Without a selected address, each of these becomes an empty string.
            val userId = SessionManager.getSelectedAddress()?.userID.orEmpty()
            val utilityAccountNumber = SessionManager.getSelectedAddress()?.utilityAccountNumber.orEmpty()
            val accountNumber = SessionManager.getSelectedAddress()?.accountNumber.orEmpty()
            viewModel.paymentRepository.value.fetchAllProfiles(userId, utilityAccountNumber, accountNumber, token)
        }
        ((binding.c as ButtonBarBinding).btnSubmit as SCMButton).setMLKey(R.string.ML_UserRegistration_Btn_Next)

        titleView?.text = LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Txt_PaymentMethods)
        paymentMethodTitleView?.text = LabelHelper.getResourceLabel(R.string.ML_Payment_Reminder)

        // Runs after the defaults above are set, so submit starts enabled only if a profile is
        // already held.
        updateViewState()
        trackUserBehaviour(
            "Billing",
            "Text to Pay",
            "Click_EnrollInTextToPay_OpenTextToPayEnrollmentStep1",
            "BIL_01_01_25"
        )

        ((binding.c as ButtonBarBinding).btnSubmit as SCMButton).setOnClickListener(TextToPayClickListener(this, 0))
        ((binding.c as ButtonBarBinding).btnCancel as SCMButton).setOnClickListener {
            activity.onBackPressed()
        }
        // Menu item ids equal list indices, so a click maps back through menuItems[itemId]. For
        // example, the third option has id 2 and reads menuItems[2]. An entry that is not an
        // OptionItem shows no title and sets reminderData to null, which disables submit.
        paymentMethodLayout?.setOnClickListener { anchor ->
            val popup = PopupMenu(requireContext(), anchor)
            menuItems.forEachIndexed { index, item ->
                popup.menu.add(0, index, index, (item as? OptionItem)?.getTitle())
            }
            popup.setOnMenuItemClickListener { menuItem ->
                reminderData = menuItems[menuItem.itemId] as? OptionItem
                updateViewState()
                true
            }
            popup.show()
        }
        autoPayDateLayout?.setOnClickListener(TextToPayClickListener(this, 3))
        (binding.h as SCMTextView).setOnClickListener { UiHelper.openModule(requireContext(), "ADD_CONTACT", null) }

        // Clearing first keeps the list from doubling when the view is created again for the same
        // fragment instance.
        menuItems.clear()
        menuItems.addAll(AppUtils.getBillDueOptions())
    }
}
