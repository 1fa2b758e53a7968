package app.mfa

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatRadioButton
import app.binding.CalendarBinding
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.mediapicker.DispatchObserver
import navigation.BackPressHandler
import app.parcel2.MaskedContactInfo
import app.parcel2.TaggedData
import app.proto.ConfigPrefs
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ModuleNames
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.RequestUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import androidx.lifecycle.ViewModelProvider
import viewmodel.twofactor.TwoFactorViewModel

/**
 * Lets the user pick email or phone for a one-time code and hands off to the MULTI_FACTOR_AUTH_OTP
 * module. onCreate reads the arguments and onCreateView binds the views. onViewCreated then either
 * binds the passed mfaData and clicks Next itself, or asks the server for the masked contacts.
 * Observers in observeViewModel route the replies to bindMfaData or navigateToOtp.
 * multiFactorAuthType picks the toolbar title, the back behaviour, the load request and the submit
 * request.
 */
class MfaStep1Fragment : BaseFragment(), BackPressHandler {

    /**
     * Assigned only in onCreateView, so every method that touches binding must run after the view
     * is created, or the lateinit access throws.
     */
    lateinit var binding: CalendarBinding
    /**
     * Assigned only in initViewModel. observeViewModel, loadUserTwoFactorAuth and submitOtpRequest
     * all dereference it, so it must be set before any of them runs.
     */
    private lateinit var viewModel: TwoFactorViewModel

    /**
     * Non-null when the arguments carried MFA_DATA or after bindMfaData stored a server reply. It
     * decides the toolbar title and whether onViewCreated fetches data or auto-submits.
     */
    var mfaData: MaskedContactInfo? = null

    // 1 = phone, 2 = email, 0 = no option available
    var selectedOption = ZERO
    /**
     * Stays empty until bindMfaData copies it from mfaData, so texts built earlier show an empty
     * placeholder.
     */
    private var email = ""
    private var phone = ""
    /**
     * Trimmed EXTRA_DATA argument, sent to createOtp for types 2 and 5. When it is not valid text,
     * those types send nothing.
     */
    private var extraData = ""
    /**
     * Defaults to 1 when MULTI_FACT_AUTH is absent. The code branches on 1, 2, 5 and 6, and any
     * other value falls into the generic branches.
     */
    private var multiFactorAuthType = 1
    private var userId = ""
    private var linkedMobile = ""
    private var linkedEmail = ""
    private var pushToken = ""
    /**
     * -1 when the argument is absent. It is never read here except to pass it on unchanged to the
     * OTP step.
     */
    private var trackRequestCallFor = -1

    companion object {
        const val ZERO = 0

        /**
         * Runs after a code or token request succeeds. For selectedOption 1 it tags the phone as
         * TaggedData(1, phone); any other value, including 0, sends TaggedData(2, email). Example:
         * option 1 replaces "[option]" in the success text with the phone-number label.
         */
        fun navigateToOtp(fragment: MfaStep1Fragment) {
            val msg =
                if (fragment.selectedOption == 1) fragment.getLocalizedString(R.string.ML_OTP_txt_PhoneNo) else fragment.getLocalizedString(
                    R.string.ML_MakeOTP_txt_EmailId
                )
            val messageToShow = fragment.getLocalizedString(R.string.ML_Otp_Success_Sent)
                .replace("[option]", msg, false)
            // Does nothing when the fragment is no longer attached to an activity.
            fragment.activity?.let {
                // Writes into the fragment's own arguments Bundle when there is one. Keys it
                // already held, such as EXTRA_DATA, therefore reach the OTP module along with the
                // new ones.
                val bundle = fragment.arguments ?: Bundle()
                bundle.putParcelable(
                    "AUTH_CODE_DATA",
                    if (fragment.selectedOption == 1) TaggedData(1, fragment.phone) else TaggedData(
                        2,
                        fragment.email
                    )
                )
                bundle.putParcelable("MFA_DATA", fragment.mfaData)
                bundle.putInt("MULTI_FACT_AUTH", fragment.multiFactorAuthType)
                bundle.putString("USER_NAME", fragment.userId)
                bundle.putString("LINKED_MOBILE_NUMBER", fragment.linkedMobile)
                bundle.putString("LINKED_EMAIL_ID", fragment.linkedEmail)
                bundle.putString("PUSH_TOKEN", fragment.pushToken)
                bundle.putString("AUTH_MESSAGE", messageToShow)
                bundle.putInt("TRACK_REQUEST_CALL_FOR", fragment.trackRequestCallFor)
                // When fragmentCommListener is null the bundle is built but no navigation happens.
                fragment.fragmentCommListener?.showModule(
                    bundle, "MULTI_FACTOR_AUTH_OTP"
                )
            }
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // With no mfaData the title is always the two-factor title, whatever the type.
        val title: String = if (mfaData == null) {
            getLocalizedString(R.string.ML_2_Factor_Auth)
        } else {
            if (multiFactorAuthType == 2) ModuleHelper.getModuleTitle("TRACK_DETAILS") else
            // Type 2 gets the TRACK_DETAILS title and type 1 the two-factor title. Every other
            // type with mfaData shows the CONTACT_US module title.
            if (multiFactorAuthType == 1) getLocalizedString(R.string.ML_2_Factor_Auth) else ModuleHelper.getModuleTitle(
                "CONTACT_US"
            )
        }
        return createToolbarWithBack(this, title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing string arguments become "" rather than null, so the later isValidText checks see
        // empty text.
        arguments?.let { bundle ->
            multiFactorAuthType = bundle.getInt(
                "MULTI_FACT_AUTH", 1
            )
            userId = bundle.getString("USER_NAME") ?: ""
            linkedMobile = bundle.getString("LINKED_MOBILE_NUMBER") ?: ""
            linkedEmail = bundle.getString("LINKED_EMAIL_ID") ?: ""
            pushToken = bundle.getString("PUSH_TOKEN") ?: ""
            extraData = trimOrEmpty(bundle.getString("EXTRA_DATA"))
            trackRequestCallFor = bundle.getInt("TRACK_REQUEST_CALL_FOR", -1)
            // The containsKey guard leaves mfaData null when the key is absent. API 33 and later
            // uses the typed getParcelable overload, and older releases use the untyped one.
            if (bundle.containsKey("MFA_DATA")) {
                mfaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("MFA_DATA", MaskedContactInfo::class.java)
                } else {
                    bundle.getParcelable<MaskedContactInfo>("MFA_DATA")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and attachToRoot false, so the fragment manager attaches the
        // returned view.
        val view = inflater.inflate(
            R.layout.fragment_mfa_step1, null, false
        )
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.btnNext
        // Each lookup sets missingId before it runs and leaves the labelled block on null. After a
        // failure, execution falls through to the throw below, naming that view; on success, the
        // return exits onCreateView.
        run bind@{
            val btnNext = (ViewFinder.findChildViewById(
                view, R.id.btnNext
            ) as SCMButton?) ?: return@bind
            missingId = R.id.chkTermsAndCond
            val chkTermsAndCond = (ViewFinder.findChildViewById(
                view, R.id.chkTermsAndCond
            ) as SCMCheckBox?) ?: return@bind
            missingId = R.id.lblOTPSourceDescription
            val lblOTPSourceDescription = (ViewFinder.findChildViewById(
                view, R.id.lblOTPSourceDescription
            ) as SCMTextView?) ?: return@bind
            // The root is cast to LinearLayout and passed both as root and as llStep1, so hiding
            // llStep1 hides the whole fragment view.
            val llStep1 = view as LinearLayout
            missingId = R.id.rbEmail
            val rbEmail = (ViewFinder.findChildViewById(
                view, R.id.rbEmail
            ) as AppCompatRadioButton?) ?: return@bind
            missingId = R.id.rbPhone
            val rbPhone = (ViewFinder.findChildViewById(
                view, R.id.rbPhone
            ) as AppCompatRadioButton?) ?: return@bind
            missingId = R.id.rlEmailCheckView
            val rlEmailCheckView = (ViewFinder.findChildViewById(
                view, R.id.rlEmailCheckView
            ) as RelativeLayout?) ?: return@bind
            missingId = R.id.rlPhoneCheckView
            val rlPhoneCheckView = (ViewFinder.findChildViewById(
                view, R.id.rlPhoneCheckView
            ) as RelativeLayout?) ?: return@bind
            missingId = R.id.tvEmail
            val tvEmail = (ViewFinder.findChildViewById(
                view, R.id.tvEmail
            ) as SCMTextView?) ?: return@bind
            missingId = R.id.tvPhone
            val tvPhone = (ViewFinder.findChildViewById(
                view, R.id.tvPhone
            ) as SCMTextView?) ?: return@bind
            binding = CalendarBinding(
                llStep1,
                btnNext,
                chkTermsAndCond,
                lblOTPSourceDescription,
                llStep1,
                rbEmail,
                rbPhone,
                rlEmailCheckView,
                rlPhoneCheckView,
                tvEmail,
                tvPhone
            )
            return binding.root
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rbEmail.isChecked = true
        val checkBox = binding.chkTermsAndCond
        // Turns the terms text into a link whose click runs openSettingsModule.
        AppUtils.setClickableSpan(checkBox,
            getLocalizedString(R.string.ML_Agree_Terms_Cond),
            getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms)
        ) {
            openSettingsModule(
                ModuleNames.URL_TERM_AND_CONDITION,
                ""
            )
        }
        val rlPhoneSelect = binding.rlPhoneCheckView
        rlPhoneSelect.background = UiHelper.createCardDrawable(binding.rbEmail.context)
        val rlEmailSelect = binding.rlEmailCheckView
        rlEmailSelect.background = UiHelper.createCardDrawable(binding.rbPhone.context)
        // At this point selectedOption is still 0 unless it was changed earlier. That unchecks
        // both radios and disables btnNext until data is bound.
        updateOptionSelection()
        updateSendCodeTexts()
        binding.rbEmail.isChecked = selectedOption == 2
        binding.rbPhone.isChecked = selectedOption == 1
        binding.rlEmailCheckView.isSelected = selectedOption == 2
        binding.rlPhoneCheckView.isSelected = selectedOption == 1
        // Card clicks and radio checks both set selectedOption. updateOptionSelection then sets
        // isChecked on the radios. Their listeners fire only on a state change and ignore
        // unchecks, so the calls do not loop.
        binding.rlEmailCheckView.setOnClickListener { selectedOption = 2; updateOptionSelection() }
        binding.rlPhoneCheckView.setOnClickListener { selectedOption = 1; updateOptionSelection() }
        binding.rbEmail.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedOption = 2; updateOptionSelection()
            }
        }
        binding.rbPhone.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedOption = 1; updateOptionSelection()
            }
        }
        binding.btnNext.setOnClickListener { submitOtpRequest() }
        // updateOptionSelection always hides this checkbox, so this listener only acts if the box
        // is shown elsewhere or checked in code.
        binding.chkTermsAndCond.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNext.isEnabled = isChecked
        }
        // With passed mfaData, bindMfaData shows llStep1, the next line hides it again, and
        // performClick submits the request with the option bindMfaData picked, without user input.
        // Otherwise the contacts are fetched and userTwoFactorLiveData later calls bindMfaData.
        val data = mfaData
        if (data == null) loadUserTwoFactorAuth()
        else {
            bindMfaData(data); binding.llStep1.hide(); binding.btnNext.performClick()
        }
    }

    /**
     * Syncs both radios and both cards to selectedOption. Example: option 2 checks rbEmail,
     * selects the email card, unchecks and hides the terms box, and enables btnNext. Option 0
     * disables btnNext.
     */
    fun updateOptionSelection() {
        binding.rbEmail.isChecked = selectedOption == 2
        binding.rbPhone.isChecked = selectedOption == 1
        binding.rlEmailCheckView.isSelected = selectedOption == 2
        binding.rlPhoneCheckView.isSelected = selectedOption == 1
        if (selectedOption == 1) binding.chkTermsAndCond.hide() else {
            binding.chkTermsAndCond.isChecked = false; binding.chkTermsAndCond.hide()
        }
        binding.btnNext.isEnabled = selectedOption == 2 || selectedOption == 1
    }

    /**
     * Fills the "[email]" and "[phone]" placeholders from the current fields. It is called again
     * from bindMfaData once those fields hold server values.
     */
    fun updateSendCodeTexts() {
        binding.btnNext.text = getLocalizedString(R.string.ML_Notification_div_Next)
        val emailText = getLocalizedString(R.string.ML_Send_Code_To_Email)
            .replace("[email]", email, false)
        val phoneText = getLocalizedString(R.string.ML_Send_Code_To_Mobile)
            .replace("[phone]", AppUtils.formatPhoneText(phone), false)
        binding.tvEmail.text = emailText
        binding.tvPhone.text = phoneText
    }

    override fun observeViewModel() {
        // Both otpResult and tokenLiveData lead to the same navigation, so either kind of submit
        // reaches the OTP step.
        viewModel.otpResult.observe(this) {
            navigateToOtp(this)
        }
        viewModel.userTwoFactorLiveData.observe(this) {
            bindMfaData(it)
        }
        viewModel.tokenLiveData.observe(this) {
            navigateToOtp(this)
        }
        // Other results from the shared liveData go to DispatchObserver with the code 17.
        viewModel.liveData.observe(this, DispatchObserver(this, 17))
    }

    override fun onBackPressed(): Boolean {
        // Types 2, 5 and 6 cancel and close the hosting activity. Type 1 clears the stored
        // password and returns to login. Any other type returns false, leaving back handling to
        // the caller.
        when (multiFactorAuthType) {
            2, 5, 6 -> {
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish(); return true
            }
            1 -> {
                PreferenceHelper.setSecurePreference("password", null)
                UiHelper.navigateToLogin(requireActivity(), null)
                return true
            }
        }
        return false
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(TwoFactorViewModel::class.java)
    }

    /**
     * Only the card clicks are removed, so the radio listeners still change selectedOption.
     */
    fun disableClickListeners() {
        binding.rlEmailCheckView.setOnClickListener(null); binding.rlPhoneCheckView.setOnClickListener(null)
    }

    /**
     * Clears the description and shows a dialog with the placeholders replaced case-insensitively.
     * Confirming it cancels and finishes the activity.
     */
    fun showContactUsDialog() {
        binding.lblOTPSourceDescription.text = ""
        var contactInfo = getLocalizedString(R.string.ML_Authentication_Contact)
        contactInfo = contactInfo.replace(
            "{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
        contactInfo = contactInfo.replace(
            "{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
        AlertDialogViews.showAlertDialog(contactInfo, requireActivity(),
            onPositiveClick = View.OnClickListener {
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            })
    }

    /**
     * Type 6 sends an AddUserAccount request built from the linked contacts and returns. Every
     * other type asks for the user's two-factor settings by userId.
     */
    fun loadUserTwoFactorAuth() {
        hideKeyboard()
        if (multiFactorAuthType == 6) {
            val service = viewModel.api
            val params = HashMap<String, Any?>()
            params["UserAccountID"] = 0
            // Falls back to "" when there is no default service address.
            params["UserID"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
            params["AccountNumber"] = ""
            params["RoleID"] = 0
            params["CreatedDate"] = "0001-01-01T00:00:00"
            params["LastUpdated"] = "0001-01-01T00:00:00"
            params["IsOwner"] = false
            params["CustomerType"] = "1"
            params["UtilityAccountNumber"] = userId
            params["CustomerNumber"] = ""
            params["CustomerID"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
            params["Paperless"] = false
            params["DefaultPaymentType"] = 0
            params["RequestType"] = 0
            params["IsPledge"] = false
            params["Status"] = false
            params["LanguageCode"] = RequestUtils.getLanguageCode()
            params["PostalCode"] = ""
            // A valid linked mobile is sent on its own. EmailID is added only when the mobile is
            // not valid text, so the two never go together.
            if (linkedMobile.isValidText()) {
                params["MobileNumber"] = linkedMobile
            } else {
                params["MobileNumber"] = ""
                params["EmailID"] = linkedEmail
            }
            params["DrivingLicence"] = ""
            params["MeterNumber"] = ""
            params["SSNNumber"] = ""
            params["StreetNumber"] = ""
            params["GroupId"] = 0
            params["OSType"] = "Android"
            params["deviceType"] = "MobileApp"
            params["Version"] = 9
            service.sendWithFiles(
                "https://api.utility.example/Services/Account/AddUserAccount",
                "UserTwoFactorLinkAccount", params)
            // Returning here keeps the generic two-factor request below from also being sent.
            return
        }
        val service = viewModel.api
        val params = HashMap<String, Any?>()
        params["UserId"] = userId
        params["LanguageCode"] = RequestUtils.getLanguageCode()
        params["OperatingSystem"] = "Android"
        params["Browser"] = "NA"
        params["Country"] = ""
        params["deviceType"] = "MobileApp"
        params["Client"] = "Android"
        params["IsRegistration"] = false
        service.sendWithFiles(
            "https://api.utility.example/API/TwoFactorAuthentication/GetUserTwoFactorAuthentication",
            "GetUserTwoFactorAuthentication", params)
    }

    /**
     * Stores the contacts and sets up the choice according to the configured login type ("both",
     * "email", "mobile", compared ignoring case). Any other value hides both cards and the
     * description and leaves selectedOption at 0.
     */
    fun bindMfaData(data: MaskedContactInfo) {
        binding.llStep1.show()
        mfaData = data
        email = data.email
        phone = data.phone
        updateSendCodeTexts()
        if (ConfigPrefs.getLoginType().equals("both", ignoreCase = true)) {
            // With neither contact valid, the contact-us dialog appears. With exactly one, its
            // single-channel label is shown and card clicks are removed. With both, the user
            // chooses.
            if (email.isInvalidText() && phone.isInvalidText()) {
                showContactUsDialog()
            } else if (email.isInvalidText() && phone.isValidText()) {
                binding.lblOTPSourceDescription.text = LabelHelper.getResourceLabel(R.string.ML_SingleAuth_Phone)
                disableClickListeners()
            } else if (email.isValidText() && phone.isInvalidText()) {
                binding.lblOTPSourceDescription.text = LabelHelper.getResourceLabel(R.string.ML_SingleAuth_Email)
                disableClickListeners()
            } else {
                binding.lblOTPSourceDescription.text = LabelHelper.getResourceLabel(R.string.ML_MFACodeReception)
            }
            if (email.isValidText()) binding.rlEmailCheckView.show() else binding.rlEmailCheckView.hide()
            if (phone.isValidText()) binding.rlPhoneCheckView.show() else binding.rlPhoneCheckView.hide()
            // Email wins when both are valid. Example: email "a***@x" and phone "" gives
            // selectedOption 2.
            if (email.isValidText()) selectedOption = 2 else if (phone.isValidText()) selectedOption =
                1 else selectedOption = 0
            // Runs before the single-option tweaks below, because it re-selects the card; they
            // then hide the lone radio and clear that highlight.
            updateOptionSelection()
            if (!email.isValidText() && phone.isValidText()) {
                binding.rbPhone.visibility = View.GONE; binding.rlPhoneCheckView.isSelected = false
            } else if (email.isValidText() && !phone.isValidText()) {
                binding.rbEmail.visibility = View.GONE; binding.rlEmailCheckView.isSelected = false
            }
        } else if (ConfigPrefs.getLoginType().equals("email", ignoreCase = true)) {
            if (email.isValidText()) {
                binding.rlEmailCheckView.show(); disableClickListeners()
            } else binding.rlEmailCheckView.hide()
            binding.rlPhoneCheckView.hide()
            // This branch sets selectedOption without calling updateOptionSelection. btnNext's
            // enabled state is therefore set directly below.
            selectedOption = if (email.isValidText()) 2 else 0
            binding.rbEmail.visibility = View.GONE
            if (email.isInvalidText()) {
                showContactUsDialog(); binding.btnNext.isEnabled = false
            } else {
                binding.lblOTPSourceDescription.text = LabelHelper.getResourceLabel(R.string.ML_SingleAuth_Email); binding.btnNext.isEnabled =
                    true
            }
        } else if (ConfigPrefs.getLoginType().equals("mobile", ignoreCase = true)) {
            binding.rlEmailCheckView.hide()
            if (phone.isValidText()) {
                binding.rlPhoneCheckView.show(); disableClickListeners()
            } else binding.rlPhoneCheckView.hide()
            // 1 when the phone is valid text, otherwise 0.
            selectedOption = if (phone.isValidText()) 1 else 0
            if (selectedOption == 1) binding.chkTermsAndCond.hide() else binding.chkTermsAndCond.hide()
            binding.rbPhone.visibility = View.GONE
            if (phone.isInvalidText()) showContactUsDialog() else binding.lblOTPSourceDescription.text =
                LabelHelper.getResourceLabel(
                    R.string.ML_SingleAuth_Phone
                )
            // Next stays disabled when there is no usable phone, so no request can be sent.
            binding.btnNext.isEnabled = phone.isValidText()
        } else {
            binding.rlEmailCheckView.hide(); binding.rlPhoneCheckView.hide(); selectedOption = 0; binding.lblOTPSourceDescription.show()
            binding.lblOTPSourceDescription.hide()
        }
        // If the box was checked, its listener disables btnNext. Unchecking an already unchecked
        // box fires nothing.
        binding.chkTermsAndCond.isChecked = false
    }

    fun submitOtpRequest() {
        // Any value other than 1 or 2 is sent as 0.
        val optionValue = if (selectedOption == 1) 1 else if (selectedOption == 2) 2 else 0
        when (multiFactorAuthType) {
            // Type 1 creates a login token for the chosen channel. tokenLiveData then triggers
            // navigateToOtp.
            1 -> {
                hideKeyboard()
                viewModel.createUserTwoFactorToken(optionValue, userId, pushToken, "Login")
            }
            2, 5 -> {
                // Without valid extraData, types 2 and 5 make no request and stay on this screen.
                if (extraData.isValidText()) {
                    hideKeyboard(); viewModel.createOtp(extraData)
                }
            }
            6 -> {
                val serviceForCreate = viewModel.api
                val params = HashMap<String, Any?>()
                params["UserAccountID"] = 0
                params["AuthenticationType"] = optionValue
                // The push token is sent inside the custom attributes rather than as a separate
                // key.
                params["CustomAttributes"] = RequestUtils.buildCustomAttributes(pushToken)
                params["UserID"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
                params["AccountNumber"] = ""
                params["RoleID"] = 0
                params["CreatedDate"] = "0001-01-01T00:00:00"
                params["LastUpdated"] = "0001-01-01T00:00:00"
                params["IsOwner"] = false
                params["CustomerType"] = "1"
                params["UtilityAccountNumber"] = userId
                params["CustomerNumber"] = ""
                params["ModuleName"] = "LinkAccount"
                params["Token"] = ""
                params["CustomerID"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
                params["Paperless"] = false
                params["DefaultPaymentType"] = 0
                params["RequestType"] = 0
                params["IsPledge"] = false
                params["Status"] = false
                // The language is fixed here, unlike the load request, which uses
                // RequestUtils.getLanguageCode().
                params["LanguageCode"] = "EN"
                params["PostalCode"] = ""
                // When there is no login data or email, an empty string is sent as EmailID.
                val latestEmail = SessionManager.getLoginData()?.emailId ?: ""
                params["EmailID"] = latestEmail
                // The linked mobile goes out exactly as passed in the arguments, "" when it was
                // absent.
                params["MobileNumber"] = linkedMobile
                params["DrivingLicence"] = ""
                params["MeterNumber"] = ""
                params["SSNNumber"] = ""
                params["StreetNumber"] = ""
                params["GroupId"] = 0
                params["DrivingLicence"] = ""
                params["OSType"] = "Android"
                params["deviceType"] = "MobileApp"
                params["Version"] = 9
                serviceForCreate.sendWithFiles(
                    "https://api.utility.example/API/TwoFactorAuthentication/CreateTokenForLinkAccount",
                    "CreateOTPForLinkAccount", params)
            }
            else -> {
                // Any other type requests a token with an empty purpose string instead of "Login".
                hideKeyboard(); viewModel.createUserTwoFactorToken(
                    optionValue, userId, pushToken, ""
                )
            }
        }
    }

    /**
     * Opens the named settings page. The terms and conditions page is listed on the legal screen,
     * which is opened for it.
     */
    private fun openSettingsModule(moduleName: String, url: String) {
        // requireContext throws if the fragment is not attached when the terms link is clicked.
        UiHelper.openModule(requireContext(), "LEGAL", null)
    }
}
