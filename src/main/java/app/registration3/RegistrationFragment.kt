/*
 * Runs a multi-step registration form: the sections in registrationForms are shown one at a time,
 * chosen by the index currentStep. showCurrentStep filters the chosen section's fields through
 * filterFields and wraps each field in a presenter object, picked by its key, inside
 * fieldPresenters. The MixedItemAdapter built in onCreateView displays that same list. Navigation
 * methods change currentStep and then call showCurrentStep and updateButtonVisibility, which read
 * binding, so they may only run between onCreateView and onDestroyView. ViewModel results arrive
 * through the observers set in observeViewModel, which needs initViewModel to have assigned
 * viewModel first.
 */
package app.registration3

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.activity.TaskRunnable
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.module.success.model.ReviewItem

import adapterdelegates.BillingDelegateAdapter
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.menu.ModuleAdapterDelegate
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.SharedListEventHandler
import app.ui.util.AppUtils
import app.ui.util.KeyboardObserver
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.registration.AccountInfo
import app.registration.FormSection
import app.registration.RegistrationField
import app.registration.RegistrationFormData
import registration.CheckChangedModuleData
import registration.ContactTypeModuleData
import registration.CountryModuleData
import registration.FragmentModuleData
import registration.FragmentModuleData2
import registration.ModuleData
import registration.OtpModuleData
import registration.PassCodeModuleData
import registration.PhoneModuleData
import registration.RadioModuleData
import registration.ReviewModuleData
import registration.SecurityQuestionModuleData
import registration.StateHolder
import registration.TermsModuleData
import app.registration4.RegistrationViewModel
import app.events.CallbackObserver
import app.billing.textpay.ActionDispatcher
import app.config3.PreferenceHelper
import app.input.InputFieldController
import app.layout.PaymentMethodBinding
import app.footprint.FootprintCallback
import app.cache.sync.LabelHelper
import app.storage.ViewFinder
import http.ViewBindingHolder
import buttonbar.ButtonBarBinding
import app.stepper.toStatusEnum
import app.core.base.LazyProvider
import login.help.IndexedValueAction
import login.help.IndexedValueTask
import login.help.RadioChangeListener
import event.EventBus
import navigation.BackPressHandler
import app.navigation.ModuleHost
import androidx.lifecycle.ViewModelProvider
import kotlin.math.max
import kotlin.math.min

/**
 * Main orchestrator for the multi-step registration flow.
 */
class RegistrationFragment : BaseFragment(), BackPressHandler {
    /**
     * Source of OTPCommunicationModeForRegistration for the mfa1 presenter; while null, that
     * presenter receives "none".
     */
    var mfaInfo: RegistrationFormData? = null
    /**
     * Passed to fetchRegistrationForm; saveRegistrationData only acts when this equals 2.
     */
    val flowType: Int = 1
    /**
     * Read by getRegistrationTypeCode, which turns any value other than 1 or 2 into 0.
     */
    var registrationType = 2
    /**
     * Null until onViewCreated wraps the edit text in it; read again there to move focus onto that
     * field.
     */
    var accountNumberHelper: InputFieldController? = null

    var dataLoaded = false

    /**
     * Assigned in initViewModel; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RegistrationViewModel

    /**
     * Toolbar configuration for the registration screen.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        // All three branches resolve the same string resource, so the title is the same on every
        // step.
        val title = when (currentStep) {
            0 -> getLocalizedString(R.string.ML_UserRegistration)
            1 -> getLocalizedString(R.string.ML_UserRegistration)
            else -> getLocalizedString(R.string.ML_UserRegistration)
        }

        // Holds one action, an icon entry with "Help" as its accessibility text, whose click
        // handler is RegistrationClickListener with index 4.
        val actions = ArrayList<ToolbarAction>()
        actions.add(ToolbarAction(
            text = AppUtils.getStringResource(R.string.scm_three_dots),
            listener = RegistrationClickListener(this, 4),
            accessibilityText = "Help",
            spacing = AppUtils.getIntegerResource(R.integer.int_20),
            icon = 1
        ))
        return createToolbarWithRequired(this, title, actions)
    }

    /**
     * Set up observers for ViewModel LiveData field.
     */
    override fun observeViewModel() {
        // Observers are tied to this fragment as lifecycle owner, so LiveData delivers only while
        // it is started and drops them when it is destroyed.
        viewModel.validateUserData.observe(this, CallbackObserver(
            RegistrationResultCallback(this, 0),
            5
        ))
        // validateUserData, resendOtp and verifyOtp go through a CallbackObserver, while these
        // others get a RegistrationStateObserver directly; each receives a different index.
        viewModel.otpForAuthentication.observe(this, RegistrationStateObserver(this, 0))
        viewModel.resendOtp.observe(this, CallbackObserver(
            RegistrationResultCallback(this, 1),
            5
        ))
        viewModel.verifyOtp.observe(this, CallbackObserver(
            RegistrationResultCallback(this, 2),
            5
        ))
        viewModel.registrationForm.observe(this, RegistrationStateObserver(this, 1))
        viewModel.customerRegistration.observe(this, RegistrationStateObserver(this, 2))
        viewModel.usernameAvailable.observe(this, RegistrationStateObserver(this, 3))
        viewModel.liveData.observe(this, RegistrationStateObserver(this, 4))
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the instance survives configuration changes but is not
        // shared with the activity or sibling fragments.
        this.viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
    }

    /**
     * Downloads the tutorial video into the public Downloads folder and stores the request id.
     */
    fun downloadVideoTutorial(url: String) {
        hideKeyboard()
        val uri = Uri.parse(if (!url.startsWith("https")) url.replaceFirst("http", "https", false) else url)
        val request = DownloadManager.Request(uri)
        // addRequestHeader returns the same Request, so authorizedRequest and request are one
        // object; the header value falls back to an empty string when the preference is absent.
        val authorizedRequest = request.addRequestHeader(
            "AUTH_TOKEN",
            PreferenceHelper.get("PRELOGIN_ENC_KEY", "")
        )
        // The file always gets the same name in the public Downloads directory, whatever the URL
        // is.
        authorizedRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "VideoTutorial.mp4")
        // as? gives null when the system service is missing, and then enqueue is skipped.
        val manager = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        // enqueue returns the download id; when manager is null, null is stored under "REQUEST_ID"
        // instead.
        PreferenceHelper.put("REQUEST_ID", manager?.enqueue(authorizedRequest))
    }

    /**
     * Set in onAttach only when the host context implements ModuleHost; otherwise null.
     */
    var callbackListener: ModuleHost? = null

    /**
     * Collected answers; saveRegistrationCallback copies it into the outgoing Bundle, and
     * trackRegistrationPage reads "UtilityAccountNumber" from it.
     */
    val userDataMap = HashMap<String, Any>()

    /**
     * Supplies customerId to analytics; goToNextStep clears it whenever the step stays at 0.
     */
    var registrationSession: AccountInfo? = null

    // Track whether MFA is enabled for this registration
    var isMfaEnabled = false

    /**
     * Zero-based index into registrationForms; the stepper and step heading show it plus one.
     */
    var currentStep = 0
    @JvmField
    var showOptionalFields = true
    /**
     * Rebuilt on every showCurrentStep from the section at currentStep.
     */
    val currentStepFields = ArrayList<RegistrationField>()
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it followed by
     * notifyDataSetChanged redraws the form.
     */
    val fieldPresenters = ArrayList<Any>()
    var pageTitle = ""
    val radioGroupHandler = FootprintCallback(this, 1)
    val mfa1Handler = IndexedValueTask(this, 1)
    val mfa2Handler = IndexedValueAction(this, 1)
    val checkboxHandler = RegistrationFlow(this)
    val statusOptionProvider = LazyProvider(AdapterProvider(this, 1))
    val contactTypeProvider = LazyProvider(AdapterProvider(this, 0))
    /**
     * The same instance must be passed to EventBus.observe in onAttach and to removeObserver in
     * onDetach so that removal matches.
     */
    val eventListener = SharedListEventHandler(2)

    fun getRegistrationTypeCode(): Int {
        return when (registrationType) {
            1 -> 1
            2 -> 2
            else -> 0
        }
    }

    /**
     * Assigned in onCreateView; showCurrentStep would throw if it ran earlier.
     */
    lateinit var recyclerViewAdapter: MixedItemAdapter<Any>

    // Views bound via ViewBinding
    var binding: PaymentMethodBinding? = null

    /** All registration forms */
    val registrationForms = ArrayList<FormSection>()

    /**
     * Searches sections in order and returns the first field whose hint equals fieldName.
     * includeHidden is also passed as validOnly, so a true value keeps fields of unknown keys and
     * lets list items match; false skips "listItem" fields. Example: saveRegistrationData calls it
     * with "150" and false.
     */
    fun findFieldByName(fieldName: String, includeHidden: Boolean): RegistrationField? {
        for (formSection in registrationForms) {
            // A section with null fields counts as empty.
            val fields = formSection.fields ?: emptyList()
            val filteredFields = filterFields(fields, includeHidden)

            for (field in filteredFields) {
                if (includeHidden && field.hint == fieldName) {
                    return field
                }
                if (field.hint == fieldName && "listItem" != field.key && "list" != field.key) {
                    return field
                }
            }
        }
        return null
    }

    /** Set when the code's resend limit sends the user back to register again. */
    var mfaMaxAttemptResume = false

    /** The state that saveRegistrationCallback handed back for the registration started again. */
    var bundle: Bundle? = null

    /**
     * Puts the answers entered so far into [state] (under "USER_DATA") and hands it to [callback]
     * with its IS_RESUME flag.
     */
    fun saveRegistrationCallback(state: Bundle, callback: (Boolean, Bundle) -> Unit) {
        // The map is copied, so later edits to userDataMap do not change what the Bundle holds.
        state.putSerializable("USER_DATA", HashMap(userDataMap))
        // IS_RESUME reads as false when the Bundle lacks it.
        callback(state.getBoolean("IS_RESUME"), state)
    }

    /**
     * After the resend limit, the form starts again at its first step with the code cleared; the
     * answers stay.
     */
    fun checkMFAResume() {
        // The flag is cleared before navigating, so a second call does nothing. From steps 1 to 3,
        // goToPreviousStep jumps to step 0 and clears the mfa1 response; from a later step it goes
        // back only one.
        if (mfaMaxAttemptResume) {
            mfaMaxAttemptResume = false
            goToPreviousStep()
        }
    }

    var stepAdapter: StateHolder? = null
    var pageAdapter: StateHolder? = null
    /**
     * Created and attached in onViewCreated, and detached again there and in onDestroy.
     */
    var helpOverlay: KeyboardObserver? = null

    /**
     * Called when the fragment is attached to a context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement ModuleHost.
        callbackListener = context as? ModuleHost
        // Registers eventListener on channel 12 with this fragment as owner; onDetach removes it.
        EventBus.observe(
            12,
            this,
            eventListener
        )
    }

    companion object {
        /**
         * Companion fields are shared by every instance of this fragment; showCurrentStep resets
         * both to 0 whenever step 0 is shown.
         */
        var lastSelectedIndex = 0
        var lastSelectedSubIndex = 0
        /**
         * 120000 milliseconds is two minutes; shared across instances.
         */
        var timeoutMillis = 120000L
    }

    /**
     * Inflates the fragment layout and binds views using ViewBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The adapter works on fieldPresenters itself, not a copy.
        val adapterList = fieldPresenters
        // Maps view-type numbers 1 to 14 to delegates; 11 and 12 come from the lazy providers, so
        // their get() runs here, and 13 and 14 wrap the two MFA handlers.
        recyclerViewAdapter = MixedItemAdapter(adapterList, ViewTypeRegistry().apply {
            register(1, BillingDelegateAdapter(17))
            register(5, BillingDelegateAdapter(18))
            register(2, BillingDelegateAdapter(21))
            register(3, BillingDelegateAdapter(19))
            register(4, BillingDelegateAdapter(14))
            register(6, BillingDelegateAdapter(20))
            register(7, BillingDelegateAdapter(16))
            register(8, BillingDelegateAdapter(23))
            register(9, BillingDelegateAdapter(15))
            register(10, BillingDelegateAdapter(22))
            register(11, statusOptionProvider.get())
            register(12, contactTypeProvider.get())
            register(13, ModuleAdapterDelegate(mfa1Handler))
            register(14, ModuleAdapterDelegate(mfa2Handler))
        })

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val root = inflater.inflate(R.layout.registration_step1_fragment, container, false)

        // Each required view is looked up in turn; the first missing one is reported
        var missingId = R.id.btnVerify
        val btnVerify = ViewFinder.findChildView(root, R.id.btnVerify) as SCMButton?
        if (btnVerify != null) {
            missingId = R.id.eltSSNNumber
            val ssnNumberInput = ViewFinder.findChildView(root, R.id.eltSSNNumber) as ExSCMEditText?
            if (ssnNumberInput != null) {
                missingId = R.id.eltServiceAccountNumber
                val accountNumberInput = ViewFinder.findChildView(root, R.id.eltServiceAccountNumber) as ExSCMEditText?
                if (accountNumberInput != null) {
                    // The root is cast without a check, so a layout whose root is not a
                    // LinearLayout throws ClassCastException rather than the error below.
                    val rootLayout = root as LinearLayout
                    missingId = R.id.layNextPrevBottomLayout
                    val bottomLayout = ViewFinder.findChildView(root, R.id.layNextPrevBottomLayout) as LinearLayout?
                    if (bottomLayout != null) {
                        missingId = R.id.layoutStepper
                        val stepperView = ViewFinder.findChildView<View>(root, R.id.layoutStepper)
                        if (stepperView != null) {
                            // The stepper sub-layout is bound on its own and passed into the
                            // combined binding.
                            val stepperBinding = ViewBindingHolder.bindStepper(stepperView)
                            missingId = R.id.llButtonLayout
                            val buttonLayoutView = ViewFinder.findChildView<View>(root, R.id.llButtonLayout)
                            if (buttonLayoutView != null) {
                                val buttonBarBinding = ButtonBarBinding.bind(buttonLayoutView)
                                missingId = R.id.radioEmail
                                val radioEmail = ViewFinder.findChildView(root, R.id.radioEmail) as SCMRadioButton?
                                if (radioEmail != null) {
                                    missingId = R.id.radioMobile
                                    val radioMobile = ViewFinder.findChildView(root, R.id.radioMobile) as SCMRadioButton?
                                    if (radioMobile != null) {
                                        missingId = R.id.radioMobileorEmail
                                        val radioMobileOrEmail =
                                            ViewFinder.findChildView(root, R.id.radioMobileorEmail) as RadioGroup?
                                        if (radioMobileOrEmail != null) {
                                            missingId = R.id.rcvDynamicForms
                                            val dynamicForms =
                                                ViewFinder.findChildView(root, R.id.rcvDynamicForms) as RecyclerView?
                                            if (dynamicForms != null) {
                                                missingId = R.id.tvDescription
                                                val tvDescription =
                                                    ViewFinder.findChildView(root, R.id.tvDescription) as SCMTextView?
                                                if (tvDescription != null) {
                                                    // Built only after every lookup has succeeded;
                                                    // rootLayout fills two constructor positions.
                                                    binding = PaymentMethodBinding(
                                                        rootLayout, btnVerify, ssnNumberInput, accountNumberInput,
                                                        rootLayout, bottomLayout, stepperBinding, buttonBarBinding,
                                                        radioEmail, radioMobile, radioMobileOrEmail, dynamicForms,
                                                        tvDescription
                                                    )
                                                    return rootLayout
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
        // getResourceName gives the full "package:type/entry" name of the first id that was not
        // found.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
    /**
     * Clears fragment listeners and keyboard observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Removes any result listener registered under "MFAFailedResult" on the parent fragment
        // manager, so no result is delivered to this destroyed fragment.
        parentFragmentManager.clearFragmentResultListener("MFAFailedResult")
        // Errors from detaching are printed, not rethrown, so destruction still completes.
        try {
                helpOverlay?.detach()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the binding reference to prevent memory leaks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // After this, methods that use binding!! throw NullPointerException until the view is
        // created again.
        binding = null
    }

    /**
     * Removes external listeners when fragment is detached.
     */
    override fun onDetach() {
        // Removed before super.onDetach, undoing the registration made in onAttach.
        EventBus.removeObserver(12, eventListener)
        super.onDetach()
    }

    /**
     * Called after view is created. Sets up input helpers, the list and listeners,
     * requests the registration form and attaches the keyboard observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires onCreateView to have built the binding.
        val b = binding!!
        (b.separatorView as RadioGroup).check(R.id.radioMobile)
        // Initialize input helpers
        accountNumberHelper = InputFieldController(requireActivity(), b.secondaryControl as ExSCMEditText)
        // The edit text behind primaryControl below is limited to four characters.
        accountNumberHelper!!.setInputType(1, 1)
        val ssnHelper = InputFieldController(requireActivity(), b.primaryControl as ExSCMEditText)
        ssnHelper.setInputType(3, 1)
        ssnHelper.setMaxLength(4)

        // Track page view for analytics
        trackRegistrationPage("Register", "Load_PageLoad_OpenRegistrationPage", "REG_00_01_01", "")

        // RecyclerView setup
        (b.choiceGroup as RecyclerView).apply {
            // Item size changes do not resize the RecyclerView.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = recyclerViewAdapter
        }


        // Each listener gets a distinct index from 0 to 3; index 4 belongs to the toolbar action.
        b.contentView.setOnClickListener(RegistrationClickListener(this, 0))
        (b.optionView as ButtonBarBinding).btnNext.setOnClickListener(RegistrationClickListener(this, 1))
        b.optionView.btnPrevious.setOnClickListener(RegistrationClickListener(this, 2))
        b.optionView.btnCancel.setOnClickListener(RegistrationClickListener(this, 3))
        b.separatorView.setOnCheckedChangeListener(RadioChangeListener(this, 1))
        // Input and accessibility focus are placed on the field, and the keyboard is then hidden
        // so it does not open on load.
        accountNumberHelper?.editText?.requestFocus()
        AppUtils.sendAccessibilityFocus(accountNumberHelper?.editText)
        hideKeyboard()
        // The reply arrives later through the observers, so registrationForms may still be empty
        // when the next line runs.
        viewModel.fetchRegistrationForm(flowType, 0)
        // With no sections loaded yet, the stepper is set up for one step.
        updateStepIndicator()
        // Supply the KeyboardObserver with the main container
        try {
            // An observer from an earlier view is detached before the new one replaces it.
            this.helpOverlay?.detach()
            this.helpOverlay = KeyboardObserver(requireActivity(), b.footerView as ViewGroup, ActionDispatcher(this, 0))
            this.helpOverlay!!.attach()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Matches on placeholder rather than hint, and uses validOnly false, so only fields with
     * recognised keys are found; used for "mfa1" and for review rows.
     */
    fun findFieldByKey(fieldKey: String): RegistrationField? {
        for (form_section in registrationForms) {
            val fields = form_section.fields ?: emptyList()
            for (field in filterFields(
                fields,
                false
            )) {
                if (field.placeholder == fieldKey && "listItem" != field.key && "list" != field.key) {
                    return field
                }
            }
        }
        return null
    }

    /**
     * Updates the visual step indicator to reflect the number of steps.
     */
    fun updateStepIndicator() {
        // Zero sections still give a stepper of one step.
        val total = if (registrationForms.size == 0) 1 else registrationForms.size
        UiHelper.setupStepper(view, SCMStepper.toStatusEnum(total), childFragmentManager)
    }

    /**
     * Moves the UI to the next step.
     */
    fun goToNextStep() {
        // Stops at the last section: with 4 sections, step 3 stays 3. An empty list makes this -1,
        // so sections must be loaded before calling.
        currentStep = min(registrationForms.size - 1, currentStep + 1)
        // With a single section the min keeps the step at 0, and the session is then dropped.
        if (currentStep == 0) registrationSession = null

        // Track page view for step transitions
        if (isMfaEnabled && currentStep == 1) {
            // The event is sent only when MFA is on and the step has just become 1.
            trackRegistrationPage("Register Page 2", "Click_NextButton_OTPChannelSelectionScreen", "REG_00_01_12", "")
        }

        showCurrentStep(true)
        updateButtonVisibility()
    }

    /** step-go-back logic **/
    fun goToPreviousStep() {
        // Clear data when going back from MFA steps to prevent stale data
        if (currentStep == 1 || currentStep == 2 || currentStep == 3) {
            findFieldByKey("mfa1")?.saveResponse("", "2")
            currentStep = 0
        } else {
            // max keeps the index from dropping below 0.
            currentStep = max(0, currentStep - 1)
        }
        showCurrentStep(true)
        updateButtonVisibility()
    }

    fun updateButtonVisibility() {
        val b = binding!!
        // The Previous button is hidden only on the first step.
        if (currentStep == 0) {
            (b.optionView as ButtonBarBinding).btnPrevious.hide()
        } else {
            (b.optionView as ButtonBarBinding).btnPrevious.show()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back from any later step returns to step 0, not the previous step, and clears the mfa1
        // response; returning true consumes the event.
        if (this.currentStep > 0) {
            this.currentStep = 0
            findFieldByKey("mfa1")?.saveResponse("", "2")
            showCurrentStep(true)
            updateButtonVisibility()
            return true
        } else if (this.currentStep == 0) {
            // On step 0 the screen finishes with an empty Intent as its result.
            val data = Intent()
            finishWithResult(data)
            return true
        }
        return false
    }

    fun saveRegistrationData(module: HashMap<String, Any>) {
        // FirstName is set to an empty string, and LastName comes from the saved text of the field
        // with hint "150", trimmed, or empty when that field is missing.
        if (this.flowType == 2) {
            module["FirstName"] = ""
            module["LastName"] = trimOrEmpty(findFieldByName("150", false)?.savedResponse?.text)
        }
    }

    fun showCurrentStep(refresh: Boolean) {
        val b1 = binding!!
        // Both branches set the same Cancel label; only the companion indices differ between them.
        if (currentStep == 0) {
            lastSelectedIndex = 0
            lastSelectedSubIndex = 0
            (b1.optionView as ButtonBarBinding).btnCancel.text = getLocalizedString(R.string.ML_OTP_Btn_Cancel)
        } else {
            (b1.optionView as ButtonBarBinding).btnCancel.text = getLocalizedString(R.string.ML_OTP_Btn_Cancel)
        }

        // On the last section Next shows the sign-up label; with 3 sections that is step 2.
        if (currentStep == registrationForms.size - 1) {
            b1.optionView.btnNext.text = LabelHelper.getResourceLabel(R.string.ML_Register_Btn_SignUp)
        } else {
            b1.optionView.btnNext.text = LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next)
        }
        b1.optionView.btnNext.show()
        // Called here and again at the end, after the presenters have been rebuilt.
        updateStepDescription()

        // Collect current step items and add to adapter
        val formSection = registrationForms[currentStep]

        // Filled with validOnly false, so only fields with recognised keys and the fields nested
        // under them are shown.
        currentStepFields.clear()
        currentStepFields.addAll(filterFields(formSection.fields ?: emptyList(), false))
        fieldPresenters.clear()

        getLocalizedString(if (currentStep == 0) R.string.ML_Msg_YourInformation else R.string.ML_Set_up_profile)

        // Radio group is shown only on the first step
        if (currentStep == 0) {
            b1.separatorView.show()
        } else {
            b1.separatorView.hide()
        }


        for (field in currentStepFields) {
            // Every visit to step 0 erases the saved responses of the fields shown there.
            if (currentStep == 0) field.savedResponses.clear()
            // Keys with no branch add no presenter; "input" fields marked selected are skipped by
            // continue.
            when (field.key) {
                "disclaimerControl" -> PhoneModuleData().apply { data = field }.also { fieldPresenters.add(it) }
                "question" -> SecurityQuestionModuleData(field)
                    .also { fieldPresenters.add(it) }
                "dob" -> FragmentModuleData(field, childFragmentManager)
                    .also { fieldPresenters.add(it) }
                "mfa1" -> fieldPresenters.add(
                    OtpModuleData(
                        field,
                        mfa1Handler,
                        mfaInfo?.OTPCommunicationModeForRegistration ?: "none"
                    )
                )
                "mfa2" -> fieldPresenters.add(PassCodeModuleData(field, mfa2Handler))
                "radiogroup" -> fieldPresenters.add(RadioModuleData(field, radioGroupHandler))
                "input" -> if (field.isSelected) continue
                else CountryModuleData().apply { data = field }.also { fieldPresenters.add(it) }
                "label" -> ModuleData(field).also { fieldPresenters.add(it) }
                "phone" -> FragmentModuleData2().apply {
                    data = field
                    fragmentManager = childFragmentManager
                }.also { fieldPresenters.add(it) }
                "password" -> TermsModuleData().apply { data = field }.also { fieldPresenters.add(it) }
                "contact_type" -> ContactTypeModuleData().apply { data = field }.also { fieldPresenters.add(it) }
                "listItem" -> {
                    // The review row's placeholder names the key of another field, whose saved
                    // text becomes the second value; phone fields are reformatted from their
                    // parsed number. inputType picks the icon, with any other value using the
                    // phone icon, and a missing target yields an empty ReviewItem so the row still
                    // appears.
                    val item = findFieldByKey(field.placeholder)?.let { formField ->
                        var secondItem = formField.savedResponse.text
                        if (formField.key == "phone") {
                            secondItem = AppUtils.formatPhoneText(AppUtils.parseRegistrationInfo(formField).phoneNumber)
                        }
                        ReviewItem(
                            getString(
                                when (field.inputType) {
                                    "account_circle" -> R.string.review_icon_account_circle
                                    "vpn_key" -> R.string.review_icon_vpn_key
                                    "email" -> R.string.review_icon_email
                                    "lock" -> R.string.review_icon_lock
                                    "phone" -> R.string.review_icon_phone
                                    else -> R.string.review_icon_phone
                                }
                            ),
                            field.value,
                            secondItem
                        )
                    } ?: ReviewItem("", "", "")
                    fieldPresenters.add(ReviewModuleData(item))
                }

                "checkbox" -> CheckChangedModuleData(field, checkboxHandler)
                    .also { fieldPresenters.add(it) }

            }
        }

        // The whole list was replaced, so the adapter is told that all data changed.
        recyclerViewAdapter.notifyDataSetChanged()
        // Queued on the view's message loop, so it runs after the current rebind has been handled.
        if (refresh) (b1.choiceGroup as RecyclerView).post(TaskRunnable(this, 26))

        updateStepDescription()
    }


    /**
     * Filters fields by their visibility code and type.
     * Nested lists and the choices of a selected radio option are flattened in.
     */
    fun filterFields(fields: List<RegistrationField>, validOnly: Boolean): ArrayList<RegistrationField> {
        // Hint rules come first, then key rules. Recognised keys are kept, a "list" field is
        // replaced by its flattened options, and a "radiogroup" field is kept together with the
        // choices of its selected option. Fields with other keys are kept only when validOnly is
        // true. Example: a radiogroup whose saved key is "2", with option "2" holding an input and
        // a label, yields those three fields.
        val filtered = ArrayList<RegistrationField>()

        for (field in fields) {
            val hideIf = showOptionalFields
            when (field.hint) {
                "168" -> if (hideIf) continue
                "38" -> if (!hideIf) continue
            }

            when (field.key) {
                "dob", "input", "phone", "mfa1", "mfa2", "password", "question", "contact_type", "listItem", "label", "checkbox", "disclaimerControl" -> {
                    filtered.add(field)
                }

                "list" -> {
                    // A list with null or empty options contributes nothing, and the list field
                    // itself is never added.
                    if (!field.options.isNullOrEmpty()) {
                        val nested = field.options
                        if (nested != null) {
                            filtered.addAll(flattenFields(nested))
                        }
                    }
                }

                "radiogroup" -> {
                    filtered.add(field)
                    if (field.savedResponse.key.isValidText()) {
                        val options = field.options
                        if (options != null) {
                            for (option in options) {
                                // Only the first option whose hint matches is used; break stops
                                // the search after it.
                                if (option.hint.contentEquals(field.savedResponse.key)) {
                                    if (!option.choices.isNullOrEmpty()) {
                                        val choices = option.choices
                                        if (choices != null) {
                                            filtered.addAll(flattenFields(choices))
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }

                else -> {
                    if (validOnly) filtered.add(field)
                }
            }
        }

        return filtered
    }

    /**
     * Helper to recursively flatten fields in choices or options lists.
     */
    fun flattenFields(list: List<RegistrationField>): ArrayList<RegistrationField> {
        // Recursion runs back through filterFields with validOnly false, so nested levels follow
        // the same hint rules and drop fields with unknown keys, even when the outer call kept
        // them.
        return filterFields(list, false)
    }

    /**
     * Sends a registration analytics event, adding the session's id and the utility account number.
     */
    fun trackRegistrationPage(screenName: String, action: String, eventCode: String, label: String = "") {
        // Empty when there is no session; the account number is sent as text only when the key is
        // present.
        val customerId = registrationSession?.customerId ?: ""
        val map = userDataMap
        trackUserBehaviour(
            this, "Registration", screenName, action, eventCode, label,
            customAttribute9 = customerId,
            customAttribute22 = if (map.containsKey("UtilityAccountNumber")) map["UtilityAccountNumber"].toString() else ""
        )
    }

    /**
     * Shows the stepper's step title, which updateStepDescription fills.
     */
    fun showStepIndicatorLabel() {
        ((binding!!.inputView as ViewBindingHolder).headers as SCMTextView).show()
    }

    /**
     * Updates the heading & description text above the step content.
     */
    fun updateStepDescription() {
        // With MFA there are four headed steps; without it, two. Any later step gets empty text.
        val descriptionText =
            if (isMfaEnabled) when (currentStep) {
                0 -> getLocalizedString(R.string.ML_Look_Up)  // "Look Up" for step 1
                1 -> getLocalizedString(R.string.ML_2_Factor_Auth)
                2 -> getLocalizedString(R.string.ML_2_Factor_Auth)
                3 -> getLocalizedString(R.string.ML_Set_up_profile)
                else -> ""
            } else when (currentStep) {
                0 -> getLocalizedString(R.string.ML_Look_Up)  // "Look Up" for step 1
                1 -> getLocalizedString(R.string.ML_Set_up_profile)
                else -> ""
            }

        val b = binding!!
        // The separate title view is hidden, and the stepper's own header shows the text instead.
        b.titleText.hide()
        showStepIndicatorLabel()
        ((b.inputView as ViewBindingHolder).headers as SCMTextView).text =
            (if (currentStep == 0) descriptionText else LabelHelper.getResourceLabel(R.string.ML_Step) + " " + (currentStep + 1) + ": " + descriptionText)
        (b.inputView.correlationId as SCMStepper).setCurrentStateNumber(SCMStepper.toStatusEnum(currentStep + 1))
    }
}
