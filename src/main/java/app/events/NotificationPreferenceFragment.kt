/*
 * Shows and edits the notification settings of one category. It reads the category id, the stored
 * preferences and any high-usage meter limits from the fragment arguments. It then fills four
 * channel lists (email, text, IVR, WhatsApp) and their switches, using the category's stored
 * entries or, when there are none, the current user's details. Views are looked up by hand in
 * onCreateView and held in a binding that lives only until onDestroyView. Saving goes through the
 * consent dialog built in showTcpaDialog: savePreferences sends only the edited category,
 * sendHighUsageSettings posts the meter limits as XML, and every value the view model publishes
 * goes to onEventResult.
 */
package app.events

import app.events.FormState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import api.base.ErrorDetails
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.util.FormatUtils
import app.ui.util.AppUtils2
import app.resources.ResourceUtils
import app.ui.util.SessionManager
import app.util.defOrEmpty
import app.util.hasValue
import app.util.isSafe
import app.util.normalized
import app.util.toGone
import app.util.toVisible
import app.config.FeatureConfig
import app.storage.ViewFinder
import app.decor.SpacingDecoration
import app.notification.NotificationPreferenceViewModel
import app.validation.rules.TypedValidationRule
import app.input.InputFieldController
import app.model2.MeterDetail
import app.layout.ButtonBarBinding
import app.layout.NotificationPreferencesBinding
import notificationprefs.NotificationCategory
import notificationprefs.NotificationPreferences
import notificationprefs.ContactPreference
import notificationprefs.PhoneValidationField
import notificationprefs.NotificationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class NotificationPreferenceFragment : BaseFragment(), FormState {
    private var _binding: NotificationPreferencesBinding? = null
    /**
     * Non-null accessor for the view holder; any use before onCreateView finishes or after
     * onDestroyView fails with a NullPointerException from the !!.
     */
    val binding get() = _binding!!
    private lateinit var viewModel: NotificationPreferenceViewModel
    /**
     * The category entry in preferenceData whose categoryId equals selectedPreferenceCategory, or
     * null when none matches; one branch of savePreferences copies its non-email entries.
     */
    private var selectedPreference: NotificationCategory? = null
    /**
     * Whole preference set from the arguments; onEventResult replaces it when the view model posts
     * a new one, and savePreferences copies it as the base of the request.
     */
    private var preferenceData: NotificationPreferences? = null
    /**
     * Rows for each channel; these same list objects are handed to the adapters in onViewCreated,
     * then cleared and refilled in place, so the adapters learn of changes only through
     * notifyDataSetChanged.
     */
    val emailItems = ArrayList<PhoneValidationField>(0)
    val textItems = ArrayList<PhoneValidationField>(0)
    val ivrItems = ArrayList<PhoneValidationField>(0)
    val whatsAppItems = ArrayList<PhoneValidationField>(0)
    
    // Adapters
    lateinit var emailPreferenceAdapter: PreferenceAdapter
    /**
     * All four are created in onViewCreated; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textPreferenceAdapter: PreferenceAdapter
    lateinit var ivrPreferenceAdapter: PreferenceAdapter
    lateinit var whatsAppPreferenceAdapter: PreferenceAdapter
    
    // State
    var selectedPreferenceCategory: String = "Outage"
    /**
     * Chooses how savePreferences builds the text, IVR and WhatsApp entries: true rebuilds them
     * from the rows and switches, false carries the stored entries over unchanged.
     */
    var isEditingHighUsage = false
    /**
     * Meter limits from the HIGH_USAGE_UNIT_DATA argument; onViewCreated matches them to the
     * inputs by the unit label held in accountNumber (KWh, CCF, HCF, Gallon).
     */
    private val highUsageUnits = ArrayList<MeterDetail>()
    
    // Toggles
    private var emailChecked = false
    /**
     * Each is true when any stored entry of that channel has status 1; worked out in onViewCreated
     * and copied onto the matching switch.
     */
    var textChecked = false
    var ivrChecked = false
    var whatsAppChecked = false
    var isPending = false
    /**
     * True only for the HighUsage category, the only case where the high-usage section is shown.
     */
    var isHighUsageEnabled = false
    
    // High Usage Inputs
    var kwhInput: InputFieldController? = null
    /**
     * Wrappers around the meter fields, built in onViewCreated: kwhInput feeds the KWh limit,
     * ccLInput CCF, hcChfInput HCF, gallonInput Gallon, and chfInput the amount shared by all of
     * them.
     */
    var gallonInput: InputFieldController? = null
    var hcChfInput: InputFieldController? = null
    var ccLInput: InputFieldController? = null
    var chfInput: InputFieldController? = null

    /**
     * Walked in this order both when filling the inputs and when building the XML, so the XML
     * lists KWh first, then CCF, then HCF and Gallon.
     */
    val channelTypes: List<String> by lazy {
        listOf("E", "G", "W")
    }

    var isInitialized = false

    /**
     * Must run before observeViewModel and before any save, since both read viewModel; the
     * provider scopes the instance to this fragment.
     */
    override fun initViewModel() {
        viewModel =
            ViewModelProvider(this)[NotificationPreferenceViewModel::class.java]
    }

    /**
     * All three streams go to the same handler, so the outcome depends only on the type of each
     * posted value; anything that is neither preferences nor an error is ignored.
     */
    override fun observeViewModel() {
        viewModel.preferenceLiveData.observe(this) {
            onEventResult(it)
        }
        viewModel.timeZonesLiveData.observe(this) {
            onEventResult(it)
        }
        viewModel.liveData.observe(this) {
            onEventResult(it)
        }
    }

    /**
     * The title comes from the label of selectedPreferenceCategory, which stays Outage until
     * onViewCreated reads the arguments.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(
            NotificationHelper.getCategoryLabel(selectedPreferenceCategory)
        )
        ToolbarConfig.applyDefaults(toolbarConfig)
        return toolbarConfig
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the binding is then assembled from the
        // child views found below.
        val view = inflater.inflate(R.layout.notification_preff_detail_fragment, container, false)
        // Every child view is required; the id of the first missing one is reported
        var missingId = R.id.buttonLayout
        // Each lookup first records the id it is about to search for, so when a lookup returns
        // null, return@bind leaves the block with missingId naming that view. For example, if
        // eltGallon is absent, the block stops with missingId set to R.id.eltGallon.
        run bind@{
            val buttonLayout = ViewFinder.findChildViewById<View>(view, R.id.buttonLayout) ?: return@bind
            // The button bar is a nested layout, so it gets its own binding built from its
            // container view.
            val buttonBar = ButtonBarBinding.bind(buttonLayout)
            missingId = R.id.eltCCF
            val eltCCF = ViewFinder.findChildViewById<ExSCMEditText>(view, R.id.eltCCF) ?: return@bind
            missingId = R.id.eltEnterAmount
            val eltEnterAmount = ViewFinder.findChildViewById<ExSCMEditText>(view, R.id.eltEnterAmount) ?: return@bind
            missingId = R.id.eltGallon
            val eltGallon = ViewFinder.findChildViewById<ExSCMEditText>(view, R.id.eltGallon) ?: return@bind
            missingId = R.id.eltHCF
            val eltHCF = ViewFinder.findChildViewById<ExSCMEditText>(view, R.id.eltHCF) ?: return@bind
            missingId = R.id.eltKwH
            val eltKwH = ViewFinder.findChildViewById<ExSCMEditText>(view, R.id.eltKwH) ?: return@bind
            missingId = R.id.llEmailPreference
            val llEmailPreference = ViewFinder.findChildViewById<LinearLayout>(view, R.id.llEmailPreference) ?: return@bind
            missingId = R.id.llHighUsageDetails
            val llHighUsageDetails = ViewFinder.findChildViewById<LinearLayout>(view, R.id.llHighUsageDetails) ?: return@bind
            missingId = R.id.llIVRPreference
            val llIVRPreference = ViewFinder.findChildViewById<LinearLayout>(view, R.id.llIVRPreference) ?: return@bind
            missingId = R.id.llTextPreference
            val llTextPreference = ViewFinder.findChildViewById<LinearLayout>(view, R.id.llTextPreference) ?: return@bind
            missingId = R.id.llWaterConsumption
            val llWaterConsumption = ViewFinder.findChildViewById<LinearLayout>(view, R.id.llWaterConsumption) ?: return@bind
            missingId = R.id.llWhatsAppPreference
            val llWhatsAppPreference = ViewFinder.findChildViewById<LinearLayout>(view, R.id.llWhatsAppPreference) ?: return@bind
            missingId = R.id.rcvEmail
            val rcvEmail = ViewFinder.findChildViewById<RecyclerView>(view, R.id.rcvEmail) ?: return@bind
            missingId = R.id.rcvIVR
            val rcvIVR = ViewFinder.findChildViewById<RecyclerView>(view, R.id.rcvIVR) ?: return@bind
            missingId = R.id.rcvText
            val rcvText = ViewFinder.findChildViewById<RecyclerView>(view, R.id.rcvText) ?: return@bind
            missingId = R.id.rcvWhatsApp
            val rcvWhatsApp = ViewFinder.findChildViewById<RecyclerView>(view, R.id.rcvWhatsApp) ?: return@bind
            missingId = R.id.switchEmailNotification
            val switchEmailNotification = ViewFinder.findChildViewById<SCMSwitchButton>(view, R.id.switchEmailNotification) ?: return@bind
            missingId = R.id.switchIVRNotification
            val switchIVRNotification = ViewFinder.findChildViewById<SCMSwitchButton>(view, R.id.switchIVRNotification) ?: return@bind
            missingId = R.id.switchPushNotification
            val switchPushNotification = ViewFinder.findChildViewById<SCMSwitchButton>(view, R.id.switchPushNotification) ?: return@bind
            missingId = R.id.switchTextNotification
            val switchTextNotification = ViewFinder.findChildViewById<SCMSwitchButton>(view, R.id.switchTextNotification) ?: return@bind
            missingId = R.id.switchWhatsAppNotification
            val switchWhatsAppNotification = ViewFinder.findChildViewById<SCMSwitchButton>(view, R.id.switchWhatsAppNotification) ?: return@bind
            missingId = R.id.tvAccountUsage
            // Only checked for presence; this view is not kept in the binding.
            ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvAccountUsage) ?: return@bind
            missingId = R.id.tvGasConsumption
            val tvGasConsumption = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvGasConsumption) ?: return@bind
            missingId = R.id.tvPowerConsumption
            val tvPowerConsumption = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvPowerConsumption) ?: return@bind
            missingId = R.id.tvPreferenceCaution
            val tvPreferenceCaution = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvPreferenceCaution) ?: return@bind
            missingId = R.id.tvPreferenceSubCaution
            val tvPreferenceSubCaution = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvPreferenceSubCaution) ?: return@bind
            missingId = R.id.tvWaterConsumption
            val tvWaterConsumption = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvWaterConsumption) ?: return@bind
            // The cast expects the inflated root to be a CoordinatorLayout and throws
            // ClassCastException otherwise.
            val root = view as CoordinatorLayout
            _binding = NotificationPreferencesBinding(
                root, buttonBar, eltCCF, eltEnterAmount, eltGallon, eltHCF, eltKwH,
                llEmailPreference, llHighUsageDetails, llIVRPreference, llTextPreference,
                llWaterConsumption, llWhatsAppPreference, rcvEmail, rcvIVR, rcvText,
                rcvWhatsApp, switchEmailNotification, switchIVRNotification, switchPushNotification,
                switchTextNotification, switchWhatsAppNotification, tvGasConsumption, tvPowerConsumption, tvPreferenceCaution,
                tvPreferenceSubCaution, tvWaterConsumption
            )
            // Normal exit: reaching this line means every lookup succeeded, so the code after the
            // block runs only when a view is missing.
            return root
        }
        // Turns the recorded id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Extract arguments
        arguments?.let { bundle ->
            selectedPreferenceCategory =
                bundle.getString("com.pelnelio.scm.CATEGORY", selectedPreferenceCategory) ?: selectedPreferenceCategory
            // When the bundle holds no preference data, both preferenceData and selectedPreference
            // are null, and each enabled channel then gets only its default row.
            preferenceData = bundle.getParcelable("com.pelnelio.scm.PREFERENCE_DATA")
            // Takes the first category with a matching id; any later duplicates are ignored.
            selectedPreference = preferenceData?.categories?.firstOrNull { it.categoryId == selectedPreferenceCategory }
            // A present key whose list is null adds nothing instead of failing.
            if (bundle.containsKey("com.pelnelio.scm.HIGH_USAGE_UNIT_DATA")) {
                val list = bundle.getParcelableArrayList<MeterDetail>("com.pelnelio.scm.HIGH_USAGE_UNIT_DATA")
                highUsageUnits.addAll(list ?: arrayListOf())
            }
        }
        // Decides below whether the high-usage section is shown.
        isHighUsageEnabled = selectedPreferenceCategory == "HighUsage"

        // Setup Inputs
        chfInput = InputFieldController(requireContext(), binding.eltEnterAmount).apply {
            // Every meter field gets the same input type, five-character limit and zero-value
            // rule; only the hints differ.
            setInputType(3, 1)
            setMaxLength(5)
            // The hint shows the currency symbol and the optional label, each wrapped in
            // parentheses.
            setHint("(" + FormatUtils.getCurrencySymbol() + ")(" + getLabel(R.string.ML_SERVICE_Place_Optional) + ")")
            setValidationRules(TypedValidationRule(false, getLabel(R.string.ML_SetUsageAlert_Validate_Zero), 1))
        }
        kwhInput = InputFieldController(requireContext(), binding.eltKwH).apply {
            setInputType(3, 1)
            setHint(getLabel(R.string.ML_DASHBOARD_Anchor_KWH) + "(" + getLabel(R.string.ML_SERVICE_Place_Optional) + ")")
            setMaxLength(5)
            setValidationRules(TypedValidationRule(false, getLabel(R.string.ML_SetUsageAlert_Validate_Zero), 1))
        }
        gallonInput = InputFieldController(requireContext(), binding.eltGallon).apply {
            setInputType(3, 1)
            setHint(getLabel(R.string.ML_Gallon) + "(" + getLabel(R.string.ML_SERVICE_Place_Optional) + ")")
            setMaxLength(5)
            setValidationRules(TypedValidationRule(false, getLabel(R.string.ML_SetUsageAlert_Validate_Zero), 1))
        }
        hcChfInput = InputFieldController(requireContext(), binding.eltHCF).apply {
            setInputType(3, 1)
            setHint(getLabel(R.string.ML_DASHBOARD_Anchor_HCF) + "(" + getLabel(R.string.ML_SERVICE_Place_Optional) + ")")
            setMaxLength(5)
            setValidationRules(TypedValidationRule(false, getLabel(R.string.ML_SetUsageAlert_Validate_Zero), 1))
        }
        ccLInput = InputFieldController(requireContext(), binding.eltCCF).apply {
            setInputType(3, 1)
            // Upper-cased with Locale.ROOT so the label does not change with the device language.
            val ccfText = getLabel(R.string.ML_DASHBOARD_Anchor_CCF).uppercase(Locale.ROOT)
            setHint("$ccfText(" + getLabel(R.string.ML_SERVICE_Place_Optional) + ")")
            setMaxLength(5)
            setValidationRules(TypedValidationRule(false, getLabel(R.string.ML_SetUsageAlert_Validate_Zero), 1))
        }
        // Initialize visibility
        if (isHighUsageEnabled) {
            binding.llHighUsageDetails.toVisible()
        } else {
            binding.llHighUsageDetails.toGone()
        }

        // Set initial high usage meter values based on channels
        channelTypes.forEach { channel ->
            when (channel) {
                "W" -> {
                    binding.tvWaterConsumption.toVisible()
                    binding.llWaterConsumption.toVisible()
                    // Stored limits are matched by unit label, ignoring case; a missing unit
                    // leaves the field empty.
                    gallonInput?.setText(highUsageUnits.find { it.accountNumber.equals("Gallon", ignoreCase = true) }?.monthlyUnit ?: "")
                    hcChfInput?.setText(highUsageUnits.find { it.accountNumber.equals("HCF", ignoreCase = true) }?.monthlyUnit ?: "")
                }
                "G" -> {
                    binding.tvGasConsumption.toVisible()
                    binding.eltCCF.toVisible()
                    ccLInput?.setText(highUsageUnits.find { it.accountNumber.equals("CCF", ignoreCase = true) }?.monthlyUnit ?: "")
                }
                "E" -> {
                    binding.tvPowerConsumption.toVisible()
                    binding.eltKwH.toVisible()
                    kwhInput?.setText(highUsageUnits.find { it.accountNumber.equals("KWh", ignoreCase = true) }?.monthlyUnit ?: "")
                }
            }
        }
        // Only the last stored unit's monthlyAmount is read, and an empty list leaves the field
        // blank; sendHighUsageSettings writes this one amount into every unit it sends.
        chfInput?.setText(highUsageUnits.lastOrNull()?.monthlyAmount ?: "")

        // Channel visibility
        if (FeatureConfig.isEnabled("MyAccount.Settings.Email")) binding.llEmailPreference.toVisible() else binding.llEmailPreference.toGone()
        if (FeatureConfig.isEnabled("MyAccount.Settings.PushNotification")) binding.switchPushNotification.toVisible() else binding.switchPushNotification.toGone()
        // Text and IVR depend on the category through NotificationHelper, while email, push and
        // WhatsApp depend on feature flags; the same checks decide below whether a list gets any
        // rows.
        if (NotificationHelper.isTextEnabled(selectedPreferenceCategory)) binding.llTextPreference.toVisible() else binding.llTextPreference.toGone()
        if (NotificationHelper.isIvrEnabled(selectedPreferenceCategory)) binding.llIVRPreference.toVisible() else binding.llIVRPreference.toGone()
        if (FeatureConfig.isEnabled("Notification.Whatsapp")) binding.llWhatsAppPreference.toVisible() else binding.llWhatsAppPreference.toGone()

        // Cautions
        val caution = when (selectedPreferenceCategory) {
            "ProgramProduct" -> getLabel(R.string.ML_CautionProgramPreference)
            "Outage" -> getLabel(R.string.ML_CautionOutagePreference)
            "LeakAlert" -> getLabel(R.string.ML_CautionLeakAlertPreference)
            "Service" -> getLabel(R.string.ML_CautionServicePreference)
            "DR" -> getLabel(R.string.ML_CautionDRPreference)
            "HighUsage" -> getLabel(R.string.ML_CautionHighUsageAlertPreference)
            "ConnectMe" -> getLabel(R.string.ML_CautionConnectMePreference)
            "Billing" -> getLabel(R.string.ML_CautionBillPayPreference)
            "Budget" -> getLabel(R.string.ML_CautionBudgetPreference)
            else -> ""
        }
        // Categories outside the list above get an empty caution text.
        binding.tvPreferenceCaution.text = caution
        val subCaution = if (selectedPreferenceCategory == "ProgramProduct") getLabel(R.string.ML_CautionProgramPreference2) else ""
        binding.tvPreferenceSubCaution.text = subCaution
        // The second caution line exists only for ProgramProduct and is hidden otherwise.
        if (subCaution.isSafe()) binding.tvPreferenceSubCaution.toVisible() else binding.tvPreferenceSubCaution.toGone()

        (binding.buttonLayout.btnSubmit as SCMButton).text = getLabel(R.string.ML_ContactUs_Save)

        // RecyclerViews Setup
        binding.rcvEmail.layoutManager = LinearLayoutManager(context)
        binding.rcvEmail.addItemDecoration(SpacingDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.margin_16dp), RecyclerView.VERTICAL))
        // The second argument is the channel code (1 email, 2 text, 3 IVR, 4 WhatsApp), which
        // matches the first value of each PhoneValidationField added to that list below.
        emailPreferenceAdapter = PreferenceAdapter(emailItems, 1)
        emailPreferenceAdapter.fragment = this
        binding.rcvEmail.adapter = emailPreferenceAdapter

        binding.rcvText.layoutManager = LinearLayoutManager(context)
        binding.rcvText.addItemDecoration(SpacingDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.margin_16dp), RecyclerView.VERTICAL))
        textPreferenceAdapter = PreferenceAdapter(textItems, 2)
        textPreferenceAdapter.fragment = this
        binding.rcvText.adapter = textPreferenceAdapter

        binding.rcvIVR.layoutManager = LinearLayoutManager(context)
        binding.rcvIVR.addItemDecoration(SpacingDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.margin_16dp), RecyclerView.VERTICAL))
        ivrPreferenceAdapter = PreferenceAdapter(ivrItems, 3)
        ivrPreferenceAdapter.fragment = this
        binding.rcvIVR.adapter = ivrPreferenceAdapter

        binding.rcvWhatsApp.layoutManager = LinearLayoutManager(context)
        binding.rcvWhatsApp.addItemDecoration(SpacingDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.margin_16dp), RecyclerView.VERTICAL))
        whatsAppPreferenceAdapter = PreferenceAdapter(whatsAppItems, 4)
        whatsAppPreferenceAdapter.fragment = this
        binding.rcvWhatsApp.adapter = whatsAppPreferenceAdapter

        // Populate Email/Text/IVR/WhatsApp Items
        emailItems.clear()
        // Clearing first keeps rows from doubling if the view is created again while this fragment
        // instance is kept.
        textItems.clear()
        ivrItems.clear()
        whatsAppItems.clear()
        val emailSettings = ArrayList<ContactPreference>(0)
        val textSettings = ArrayList<ContactPreference>(0)
        val ivrSettings = ArrayList<ContactPreference>(0)
        val whatsAppSettings = ArrayList<ContactPreference>(0)
        // Each stored entry lands in one channel only: the first of email, sms, ivr and whatsapp
        // that passes isSafe. An entry carrying both an email and an sms value counts only as
        // email, and an entry with none is dropped.
        selectedPreference?.preferences?.forEach { pref ->
            when {
                pref.email.isSafe() -> emailSettings.add(pref)
                pref.sms.isSafe() -> textSettings.add(pref)
                pref.ivr.isSafe() -> ivrSettings.add(pref)
                pref.whatsapp.isSafe() -> whatsAppSettings.add(pref)
            }
        }

        // Reset so a repeated setup does not keep switch states from an earlier run.
        emailChecked = false
        textChecked = false
        ivrChecked = false
        whatsAppChecked = false

        // With no stored email entry, one row is prefilled with the signed-in user's email, or
        // left blank when there is none; otherwise each stored entry gets its own row.
        if (FeatureConfig.isEnabled("MyAccount.Settings.Email")) {
            if (emailSettings.isEmpty()) {
                emailItems.add(PhoneValidationField(1, getLabel(R.string.ML_MYACCOUNT_Txt_EmailId), SessionManager.getCurrentUser()?.emailId ?: ""))
            } else {
                emailSettings.forEach { pref ->
                    emailChecked = emailChecked || pref.emailStatus == 1
                    emailItems.add(PhoneValidationField(1, getLabel(R.string.ML_MYACCOUNT_Txt_EmailId), pref.email ?: ""))
                }
            }
        }

        if (NotificationHelper.isTextEnabled(selectedPreferenceCategory)) {
            if (textSettings.isEmpty()) {
                val label = getLabel(R.string.ML_MobileNumber)
                // The user's mobile number is prefilled only when their communication mode is
                // Mobile, compared ignoring case; any other mode gives an empty row.
                val mobileNumber = if (SessionManager.getCurrentUser()?.communicationMode.equals("Mobile", ignoreCase = true)) SessionManager.getCurrentUser()?.mobileNumber ?: "" else ""
                textItems.add(PhoneValidationField(2, label, mobileNumber))
            } else {
                textSettings.forEach { pref ->
                    textChecked = textChecked || pref.smsStatus == 1
                    textItems.add(PhoneValidationField(2, getLabel(R.string.ML_MobileNumber), pref.sms ?: ""))
                }
            }
        }

        if (NotificationHelper.isIvrEnabled(selectedPreferenceCategory)) {
            if (ivrSettings.isEmpty()) {
                val label = getLabel(R.string.ML_MobileNumber)
                // Same prefill rule as the text list.
                val mobileNumber = if (SessionManager.getCurrentUser()?.communicationMode.equals("Mobile", ignoreCase = true)) SessionManager.getCurrentUser()?.mobileNumber ?: "" else ""
                ivrItems.add(PhoneValidationField(3, label, mobileNumber))
            } else {
                ivrSettings.forEach { pref ->
                    ivrChecked = ivrChecked || pref.ivrStatus == 1
                    ivrItems.add(PhoneValidationField(3, getLabel(R.string.ML_MobileNumber), pref.ivr ?: ""))
                }
            }
        }

        if (FeatureConfig.isEnabled("Notification.Whatsapp")) {
            if (whatsAppSettings.isEmpty()) {
                val label = getLabel(R.string.ML_MobileNumber)
                // Same prefill rule as the text list.
                val mobileNumber = if (SessionManager.getCurrentUser()?.communicationMode.equals("Mobile", ignoreCase = true)) SessionManager.getCurrentUser()?.mobileNumber ?: "" else ""
                whatsAppItems.add(PhoneValidationField(4, label, mobileNumber))
            } else {
                whatsAppSettings.forEach { pref ->
                    whatsAppChecked = whatsAppChecked || pref.whatsappStatus == 1
                    whatsAppItems.add(PhoneValidationField(4, getLabel(R.string.ML_MobileNumber), pref.whatsapp ?: ""))
                }
            }
        }

        // Notify Adapters of changes
        emailPreferenceAdapter.notifyDataSetChanged()
        // The row lists were changed in place, so each adapter is told to redraw all of its rows.
        textPreferenceAdapter.notifyDataSetChanged()
        ivrPreferenceAdapter.notifyDataSetChanged()
        whatsAppPreferenceAdapter.notifyDataSetChanged()

        // Checkbox/Switch States
        binding.switchEmailNotification.isChecked = emailChecked
        binding.switchTextNotification.isChecked = textChecked
        binding.switchIVRNotification.isChecked = ivrChecked
        binding.switchWhatsAppNotification.isChecked = whatsAppChecked

        // Button click listeners
        (binding.buttonLayout.btnSubmit as SCMButton).setOnClickListener {
            // Saving is handed to PreferenceClickListener with code 0; the consent dialog's
            // buttons use codes 2 and 3.
            PreferenceClickListener(this, 0).onClick(it)
        }
        (binding.buttonLayout.btnCancel as SCMButton).setOnClickListener {
            // Cancel also opens the consent dialog instead of leaving the screen.
            showTcpaDialog()
        }
        // Logged once each time the view is set up.
        logAnalyticsEvent(
            "Account",
            "Notification Preferences",
            "Click_NotificationType_ExpandSelectedNotificationType",
            "ACC_01_01_63"
        )
    }

    /**
     * Builds one MeterDetail per channel, and two for water, then sends them as a single XML
     * string through the view model's usage client in Mode 1. goBack is called first; the inputs
     * are read afterwards from the controllers held in fields. Example: with kWh 500 and amount
     * 80, the E step adds a unit labelled KWh with monthlyUnit 500, monthlyAmount 80 and meterType
     * PU.
     */
    fun sendHighUsageSettings() {
        goBack()
        val detailsXml = StringBuilder("<HigUsageSetting>")
        for (channel in channelTypes) {
            val meter = MeterDetail()
            when (channel) {
                "W" -> {
                    // For water, the HCF and Gallon limits become two units that share the amount
                    // and the WU type.
                    meter.accountNumber = "HCF"
                    meter.monthlyUnit = hcChfInput?.getRawText().defOrEmpty()
                    meter.monthlyAmount = chfInput?.getRawText().defOrEmpty()
                    // monthlyUom holds the service address's account number, as it does in every
                    // branch here.
                    meter.monthlyUom = SessionManager.getServiceAddress()?.accountNumber.defOrEmpty()
                    meter.meterType = "WU"
                    val meterChfSub = MeterDetail()
                    meterChfSub.accountNumber = "Gallon"
                    meterChfSub.monthlyUnit = gallonInput?.getRawText().defOrEmpty()
                    meterChfSub.monthlyAmount = chfInput?.getRawText().defOrEmpty()
                    meterChfSub.monthlyUom = SessionManager.getServiceAddress()?.accountNumber.defOrEmpty()
                    meterChfSub.meterType = "WU"
                    detailsXml.append(meter.toXml())
                    detailsXml.append(meterChfSub.toXml())
                }
                "G" -> {
                    meter.accountNumber = "CCF"
                    meter.monthlyUnit = ccLInput?.getRawText().defOrEmpty()
                    meter.monthlyAmount = chfInput?.getRawText().defOrEmpty()
                    meter.monthlyUom = SessionManager.getServiceAddress()?.accountNumber.defOrEmpty()
                    meter.meterType = "GU"
                    detailsXml.append(meter.toXml())
                }
                "E" -> {
                    meter.accountNumber = "KWh"
                    meter.monthlyUnit = kwhInput?.getRawText().defOrEmpty()
                    meter.monthlyAmount = chfInput?.getRawText().defOrEmpty()
                    meter.monthlyUom = SessionManager.getServiceAddress()?.accountNumber.defOrEmpty()
                    meter.meterType = "PU"
                    detailsXml.append(meter.toXml())
                }
            }
        }
        val xml = detailsXml.append("</HigUsageSetting>").toString()
        val client = viewModel.usageClient.value
        // Account number and utility account come from the current service address and fall back
        // to empty strings when there is none.
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.defOrEmpty()
        val utilityAccount = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
        params["UtilityAccountNumber"] = utilityAccount
        params["UserId"] = SessionManager.getLoggedUserId()
        params["Mode"] = "1"
        params["HighUsageSetting"] = xml
        client.sendRequest(
            "https://api.utility.example/API/Usage/GetSetHighUsageAlert",
            "SET_HIGH_USAGE_DATA",
            params
        )
    }


    /**
     * Builds the consent text from the text and IVR switches. If either switch is on, the dialog
     * asks for opt-in and lists the channels turned on, and any channel turned off is appended as
     * an opt-out paragraph; with both off, only the opt-out text is shown. The agree and disagree
     * buttons go to PreferenceClickListener with codes 2 and 3.
     */
    fun showTcpaDialog() {
        val heading = getLabel(R.string.ML_TCPAComplianceTnC)
        var isModified = false
        if (binding.switchTextNotification.isChecked || binding.switchIVRNotification.isChecked) {
            isModified = true
        }
        var optInText = NotificationHelper.getCategoryLabel(selectedPreferenceCategory) + ": "
        var optOutText = ""

        // Worked cases, with category label C: text and IVR on gives opt-in "C: Text, IVR" and no
        // opt-out; text on and IVR off gives "C: Text" and opt-out "C: IVR"; text off and IVR on
        // gives "C: IVR" and opt-out "C: Text"; both off gives opt-out "C: Text, IVR".
        if (binding.switchTextNotification.isChecked) {
            optInText = optInText + getLabel(R.string.ML_Text)
        } else {
            optOutText = "" + NotificationHelper.getCategoryLabel(selectedPreferenceCategory) + ": " + getLabel(R.string.ML_Text)
        }

        // IVR checkbox
        if (binding.switchIVRNotification.isChecked) {
            if (binding.switchTextNotification.isChecked) {
                optInText = "$optInText, "
            }
            optInText = optInText + getLabel(R.string.ML_IVR)
        } else {
            // When text is also off, the opt-out text already starts with the category prefix, so
            // only a separator is added; otherwise the prefix starts it.
            if (!binding.switchTextNotification.isChecked) {
                optOutText = "$optOutText, "
            } else {
                optOutText = optOutText + NotificationHelper.getCategoryLabel(selectedPreferenceCategory) + ": "
            }
            optOutText = optOutText + getLabel(R.string.ML_IVR)
        }

        // Apply text based on checkbox mapping
        val subHeading = if (isModified) optInText else optOutText

        var message = getLabel(if (isModified) R.string.ML_TCPAComplianceOptIn else R.string.ML_TCPAComplianceOptOut)
        // The parts are separated with <br/><br/> markup.
        message = message + "<br/><br/>" + subHeading

        // The extra opt-out paragraph is added only when one channel is opted in and the other is
        // opted out.
        if (isModified && optOutText.isNotEmpty()) {
            val btn = getLabel(R.string.ML_TCPAComplianceOptInOut)
            message = "$message<br/><br/>$btn<br/><br/>$optOutText"
        }

        AlertDialogHelper.showAlertDialog(
            message,
            requireActivity(),
            heading,
            getLabel(R.string.ML_IAgree),
            PreferenceClickListener(this, 2),
            negativeButtonText = getLabel(R.string.ML_IDisagree),
            negativeListener = PreferenceClickListener(this, 3)
        )
    }


    /**
     * Sends one category. A copy of the loaded preferences, or a default set, has its categories
     * cleared and then gets a single rebuilt category for selectedPreferenceCategory. Each
     * channel's switch gives status 1 or 0, and that status is applied to every row of that
     * channel.
     */
    fun savePreferences() {
        // The TCPA flag is read before the copy and written back afterwards, so the outgoing set
        // carries the loaded flag whenever one was present; a null flag leaves the copy's value as
        // it is.
        val tcpaFlag = preferenceData?.tcpaFlag
        val updatedPreference = (preferenceData?.copy() ?: NotificationHelper.createDefault()).apply {
            // Clearing leaves only the edited category in the request.
            categories.clear()
            address = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
            userId = SessionManager.getLoggedUserId().normalized()
        }

        val updatedCategory = NotificationCategory().apply {
            categoryId = selectedPreferenceCategory
            val emailActive = if (binding.switchEmailNotification.isChecked) 1 else 0
            val textActive = if (binding.switchTextNotification.isChecked) 1 else 0
            val ivrActive = if (binding.switchIVRNotification.isChecked) 1 else 0
            val pushActive = if (binding.switchPushNotification.isChecked) 1 else 0
            val whatsAppActive = if (binding.switchWhatsAppNotification.isChecked) 1 else 0

            // Each email row becomes its own entry, and all of them share the emailStatus taken
            // from the switch.
            emailItems.forEach { item ->
                preferences.add(ContactPreference().apply {
                    email = item.data
                    emailStatus = emailActive
                })
            }
            if (isEditingHighUsage) {
                textItems.forEach { item ->
                    preferences.add(ContactPreference().apply {
                        // Phone rows have their display formatting removed before sending, while
                        // email rows are sent as typed.
                        sms = FormatUtils.removePhoneFormatting(item.data)
                        smsStatus = textActive
                    })
                }
                ivrItems.forEach { item ->
                    preferences.add(ContactPreference().apply {
                        ivr = FormatUtils.removePhoneFormatting(item.data)
                        ivrStatus = ivrActive
                    })
                }
                whatsAppItems.forEach { item ->
                    preferences.add(ContactPreference().apply {
                        whatsapp = FormatUtils.removePhoneFormatting(item.data)
                        whatsappStatus = whatsAppActive
                    })
                }
            } else {
                // In this branch, the original entries of the other channels (those without an
                // email value, which the rows above rebuild) are carried over as the same objects.
                selectedPreference?.preferences?.forEach { pref ->
                    if (!hasValue(pref.email)) {
                        preferences.add(pref)
                    }
                }
            }
        }
        if (tcpaFlag != null) {
            updatedPreference.tcpaFlag = tcpaFlag
        }
        updatedPreference.categories.add(updatedCategory)
        // The current time in UTC, formatted with milliseconds and a literal Z; Locale.US keeps
        // the digits in Western form whatever the device language.
        updatedPreference.timestamp = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        updatedPreference.platform = SessionManager.getCurrentUser()?.emailId ?: "Android"

        // The screen is left before the update is handed to the view model.
        goBack()
        NotificationPreferenceViewModel.updatePreference(viewModel, updatedPreference)
    }

    /**
     * Takes what the view model posts: loaded preferences replace the held data, and a failed
     * request shows its message.
     */
    fun onEventResult(result: Any?) {
        when (result) {
            is NotificationPreferences -> preferenceData = result
            is ErrorDetails -> AlertDialogHelper.showAlertDialog(result.message, requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed views be released; binding throws from here
        // until the next onCreateView.
        _binding = null
    }

    companion object {
        const val defaultIndex = 0
    }
}
