/*
 * Runs the code-entry step of multi-factor sign-in and related one-time-code flows. onCreate reads
 * the flow type, user name, reference id and tokens from the arguments, and onCreateView binds the
 * layout. onViewCreated then sets the labels, starts the resend countdown and wires the buttons.
 * verifyOtp and resendOtp choose a request by multiFactorAuthType, and the results come back
 * through the view-model LiveData registered in observeViewModel. After a successful login,
 * navigateAfterLogin picks onboarding, a password-change dialog or the dashboard. resendCount and
 * timer are shared state that limit and pace resends.
 */
package app.mfa

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.billing5.ResponseParser
import app.cache.sync.UtilityDataProvider
import app.config3.PreferenceHelper
import app.dashboard.DashboardFragment
import app.layout.ButtonBarBinding
import app.listener.FragmentGuestUserBinding
import app.mediapicker.DispatchObserver
import app.parcel2.MaskedContactInfo
import app.parcel2.SharedConstants
import app.parcel2.TaggedData
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.parseBooleanSafe
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import navigation.BackPressHandler
import payment.location.FunctionObserverAdapter
import ui.autosize.PassCodeChangeListener
import ui.autosize.PassCodeEnteredListener
import viewmodel.twofactor.TwoFactorViewModel

class MfaAuthFragment : BaseFragment(), PassCodeEnteredListener, PassCodeChangeListener, BackPressHandler {

    /**
     * Counts resends already sent; resendOtp compares it with the configured limit before sending
     * another.
     */
    var resendCount: Int = 0
    var authCodeData: TaggedData? = null
    /**
     * Selects the toolbar title, the request built in verifyOtp and resendOtp, and the back
     * behaviour; stays 1 when the argument is absent.
     */
    var multiFactorAuthType: Int = 1
    var userName: String = ""
    var linkedMobileNumber: String = ""
    var pushToken: String = ""
    var referenceId: String = ""
    var resendInProgress: Boolean = false
    var timer: CountDownTimer? = null
    var pendingMode = INITIAL_VALUE
    lateinit var binding: FragmentGuestUserBinding
    /**
     * Holds -1 unless the caller passed a source; only 1 and 2 trigger analytics events.
     */
    var trackRequestSource: Int = -1
    lateinit var viewModel: TwoFactorViewModel

    /**
     * Types 2 and 5 share the code-entry title, type 4 gets its own title, and every other value
     * falls back to the two-factor title.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val titleRes = when (multiFactorAuthType) {
            2, 5 -> R.string.ML_EnterOTP
            4 -> R.string.ML_LoginSupport_hyprlnk_username
            else -> R.string.ML_2_Factor_Auth
        }
        return createToolbarWithBack(this, getLocalizedString(titleRes))
    }

    /**
     * Routes each result stream to a handler; the MfaResultHandler2 instances differ only by index
     * 0 to 5. The fragment itself is the lifecycle owner, so the observers stay registered until
     * the fragment is destroyed, not just its view.
     */
    override fun observeViewModel() {
        viewModel.verifyOtpResult.observe(this, FunctionObserverAdapter(MfaResultHandler2(this, 0)))
        viewModel.forgotUsernameLiveData.observe(this, FunctionObserverAdapter(MfaResultHandler2(this, 1)))
        viewModel.otpResult.observe(this, FunctionObserverAdapter(MfaResultHandler2(this, 2)))
        viewModel.tokenLiveData.observe(this, FunctionObserverAdapter(MfaResultHandler2(this, 3)))
        viewModel.verifyTokenLiveData.observe(this, FunctionObserverAdapter(MfaResultHandler2(this, 4)))
        viewModel.linkAccountLiveData.observe(this, FunctionObserverAdapter(LoginSuccessHandler(this)))
        viewModel.addressTagLiveData.observe(this, FunctionObserverAdapter(MfaResultHandler2(this, 5)))
        viewModel.liveData.observe(this, DispatchObserver(this, 18))
    }

    override fun initViewModel() {
        // Scoped to this fragment, so observeViewModel and the request methods all use the same
        // view-model instance.
        viewModel = ViewModelProvider(this)[TwoFactorViewModel::class.java]
    }

    /**
     * Chooses where to go once login is complete, in this order: first-login onboarding, then a
     * forced password change when loginWithOtp parses true, then the dashboard.
     */
    fun navigateAfterLogin() {
        val loginData = SessionManager.cachedLoginData
        val individualParsed =
            loginData?.loginWithOtp.parseBooleanSafe()
        SessionManager.sessionChecked = true
        SessionManager.cachedLoginData?.mfaEnabled.parseBooleanSafe()
        // Reads false on a fresh install, which sends the first call into the first-login branch.
        val sdk = PreferenceHelper.getPreference<Boolean>("isFirstLogin", false)
        val currentLoginData = SessionManager.cachedLoginData
        val loggedInUserId = currentLoginData?.userId ?: ""
        val loggedInAccountNumber = currentLoginData?.accountNumber ?: ""

        // Runs before any navigation, so the event is logged on every path, including the
        // recursive call below.
        trackUserBehaviour(
                screenName = "Login",
                appVersion = "Login",
                actionType = "Click_Signin_SCMLogin",
                customAttribute2 = "LOG_00_01_02",
                customAttribute9 = loggedInUserId,
                customAttribute22 = loggedInAccountNumber
        )
        // The flag is written before branching, so the first-login branch is entered once per
        // stored preference.
        if (!sdk) {
            PreferenceHelper.setPreference("isFirstLogin", true)
            val utilityData = UtilityDataProvider.getUtilityData()
            // Onboarding needs utility data that has onboardingNone false and onboardingPostLogin
            // true; null utility data skips it.
            val onboardingShown = utilityData != null && !utilityData.onboardingNone
            val utilityData1 = UtilityDataProvider.getUtilityData()
            // Both sides of the non-short-circuit and are evaluated, but the null checks inside
            // each side keep the evaluation from failing.
            if (onboardingShown and (utilityData1 != null && utilityData1.onboardingPostLogin)) {
                DashboardFragment.showBiometricPrompt = true
                UiHelper.openModule(requireContext(), "POSTLOGIN_ON_BOARDING", null)
                activity?.finish()
            } else {
                // Runs the method again after the flag was written above.
                navigateAfterLogin()
            }
        } else if (individualParsed) {
            // PasswordChangeCallback receives this fragment and handles the result of the dialog.
            ResponseParser.showChangePasswordDialog(
                childFragmentManager,
                Bundle(),
                PasswordChangeCallback(this)
            )
        } else {
            val intent = activity?.intent ?: Intent()
            // Only the push's module goes on: this screen's own extras would replace HOME.
            val bundle = Bundle()
            if (intent.hasExtra("PUSH_NOTIFICATION"))
                bundle.putString("PUSH_NOTIFICATION", intent.getStringExtra("PUSH_NOTIFICATION"))
            DashboardFragment.showBiometricPrompt = true
            // The activity is started before the current one finishes, so the dashboard appears in
            // place of this screen.
            startActivity(
                DashboardActivity.newIntent(
                    requireContext(),
                    "HOME",
                    bundle
                )
            )
            activity?.finish()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Does nothing when the fragment has no arguments, so every field keeps its declared
        // default.
        arguments?.let {
            val sdkInt = Build.VERSION.SDK_INT
            // On API 33 and later the typed getParcelable overload is used; older devices fall
            // back to the deprecated overload, which is why DEPRECATION is suppressed.
            authCodeData = if (sdkInt >= 33) it.getParcelable("AUTH_CODE_DATA", TaggedData::class.java)
            else it.getParcelable("AUTH_CODE_DATA")
            // MFA data is read but not kept
            if (sdkInt >= 33) {
                it.getParcelable("MFA_DATA", MaskedContactInfo::class.java)
            } else {
                it.getParcelable<MaskedContactInfo>("MFA_DATA")
            }
            multiFactorAuthType = it.getInt("MULTI_FACT_AUTH", 1)
            userName = it.getString("USER_NAME") ?: ""
            linkedMobileNumber = it.getString("LINKED_MOBILE_NUMBER") ?: ""
            pushToken = it.getString("PUSH_TOKEN") ?: ""
            it.getString("AUTH_MESSAGE")
            // The reference id becomes the ReferenceId of the code check and of createOtp for
            // types 2 and 5.
            referenceId = it.getString("EXTRA_DATA") ?: ""
            trackRequestSource = it.getInt("TRACK_REQUEST_CALL_FOR", -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the layout's root parameters are not applied against a
        // container.
        val root = inflater.inflate(R.layout.fragment_mfa_step2, null, false)

        // Each lookup first sets missingId to the view it is about to look for, so the exception
        // names the first absent view. For example, if tvHeader is missing, missingId is
        // R.id.tvHeader when control falls out of the nesting.
        var missingId = R.id.bottomCTA
        val bottomCTA = ViewFinder.findChildViewById<View>(root, R.id.bottomCTA)
        if (bottomCTA != null) {
            val bottomCTABinding = ButtonBarBinding.bind(bottomCTA)
            missingId = R.id.passCodeView
            val passCodeView = ViewFinder.findChildViewById<PassCodeView>(root, R.id.passCodeView)
            if (passCodeView != null) {
                missingId = R.id.tvEnterCode
                val tvEnterCode = ViewFinder.findChildViewById<SCMTextView>(root, R.id.tvEnterCode)
                if (tvEnterCode != null) {
                    missingId = R.id.tvHeader
                    val tvHeader = ViewFinder.findChildViewById<SCMTextView>(root, R.id.tvHeader)
                    if (tvHeader != null) {
                        missingId = R.id.tvResendAuthCode
                        val tvResendAuthCode = ViewFinder.findChildViewById<SCMTextView>(root, R.id.tvResendAuthCode)
                        if (tvResendAuthCode != null) {
                            missingId = R.id.tvtimer
                            val tvtimer = ViewFinder.findChildViewById<SCMTextView>(root, R.id.tvtimer)
                            if (tvtimer != null) {
                                // The binding is assigned only when all six views are present;
                                // every later method reads binding, so reaching the code below
                                // without this assignment means the exception is thrown instead.
                                binding = FragmentGuestUserBinding(
                                    root as LinearLayout,
                                    bottomCTABinding,
                                    passCodeView,
                                    tvEnterCode,
                                    tvHeader,
                                    tvResendAuthCode,
                                    tvtimer,
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the resource name makes the failing id
        // readable in the crash message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so it stops ticking against this fragment after destruction.
        timer?.cancel()
        timer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Analytics fire only for type 2 with a source of 1 or 2; other combinations log nothing
        // here.
        if (multiFactorAuthType == 2) {
            if (trackRequestSource == 2) {
                trackUserBehaviour(
                    screenName = "Contact_Us",
                    appVersion = "Track Request",
                    actionType = "Click_TrackID_ViewEnterOTPScreen_CM_Pre",
                    customAttribute2 = "CON_00_01_03"
                )
            } else if (trackRequestSource == 1) {
                trackUserBehaviour(
                    screenName = "Services",
                    appVersion = "Track Request",
                    actionType = "Click_TrackID_ViewEnterOTPScreen_SR_Pre",
                    customAttribute2 = "SER_00_01_02"
                )
            }
        }
        // The resend link reads as a resend-OTP label for types in SharedConstants.allowedValues
        // and as a resend-auth-code label otherwise; tvEnterCode is hidden either way.
        if (SharedConstants.allowedValues.contains(this@MfaAuthFragment.multiFactorAuthType)) {
            binding.tvEnterCode.hide()
            binding.tvResendAuthCode.text.let {
                (binding.tvResendAuthCode).text = getLocalizedString(R.string.ML_Resend_OTP)
            }
        } else {
            binding.tvEnterCode.hide()
            binding.tvResendAuthCode.show()
            binding.tvResendAuthCode.text.let {
                (binding.tvResendAuthCode).text=getLocalizedString(R.string.ML_Resend_Auth_Code)
            }
        }

        // This submit label is replaced by the later assignment after the header is set.
        binding.bottomCTA.btnSubmit.text.let { (binding.bottomCTA.btnSubmit).text = getLocalizedString(R.string.ML_Default_Button_Submit)}


        binding.bottomCTA.btnCancel.text.let { (binding.bottomCTA.btnCancel).text = getLocalizedString(R.string.ML_OTP_Btn_Cancel)}
        AppUtils.underlineText(binding.tvResendAuthCode)

        // Focuses the code field so the user can type as soon as the screen opens.
        binding.passCodeView.requestEditFocus()

        val labelDestination: String
        val labelSource = getLocalizedString(R.string.ML_Code_Sent_To_Phone)
        // A count of 1 formats the destination as a phone number; any other count, including null
        // authCodeData, inserts the trimmed raw data. For example, data " x@y " with count 2
        // replaces [phone] with "x@y".
        labelDestination = if (authCodeData?.count == 1) {
            val uiText = AppUtils.formatPhoneText(authCodeData?.data.trimOrEmpty())
            labelSource.replace("[phone]", uiText, false)
        } else
            labelSource.replace("[phone]", authCodeData?.data.trimOrEmpty(), false)
        // Type 4 ignores the destination label and shows the mode-selected text instead.
        binding.tvHeader.text = if (multiFactorAuthType == 4)
            getLocalizedString(R.string.ML_Mode_Selected_Verification)
        else labelDestination
        (binding.bottomCTA.btnSubmit).text=getLocalizedString(R.string.ML_OTP_Btn_Submit)

        // Started on every view creation, so the resend link begins disabled while the countdown
        // runs.
        startResendTimer()

        binding.tvResendAuthCode.setOnClickListener {
            resendOtp()
        }

        binding.bottomCTA.btnSubmit.setOnClickListener {
            verifyOtp()
        }

        binding.bottomCTA.btnCancel.setOnClickListener {
            activity?.finish()
        }

        // Both listener methods below are empty; submission happens only through the submit
        // button.
        binding.passCodeView.passCodeEnteredListener = this
        binding.passCodeView.passCodeChangeListener = this
    }

    /**
     * Sends a request only when the typed length equals the view's digit count; a partial code
     * does nothing, with no message. The apiName tag passed to sendWithFiles is also one of the
     * names handleApiResponse matches on.
     */
    fun verifyOtp() {
        val view = binding.passCodeView
        if (view.editText.text.length == view.digitCount) {
            hideKeyboard()
            // Types 2 and 5 check the code against referenceId alone; type 6 sends a link-account
            // payload; every other type checks a user two-factor token.
            if (multiFactorAuthType == 2 || multiFactorAuthType == 5) {
                val otp = binding.passCodeView.getText().toString()
                val repository = viewModel.api
                val map = HashMap<String, Any?>()
                map["ReferenceId"] = referenceId
                map["OTP"] = otp
                map["LanguageCode"] = AppUtils.getLanguageCode()
                repository.sendWithFiles(
                    "https://api.utility.example/API/RequestIdAuthentication/VerifyOTP",
                    "VerifyOTP",
                    map
                )
            } else if (multiFactorAuthType == 6) {
                val otp = binding.passCodeView.getText().toString()
                val repository = viewModel.api
                val map = HashMap<String, Any?>()
                // Fields that carry no data for this check are sent as zero, false, empty or a
                // fixed minimal date; UserID and CustomerID both come from the selected service
                // address, and an empty string is used when none is selected.
                map["UserAccountID"] = 0
                map["AuthenticationType"] = 2
                map["CustomAttributes"] = AppUtils.getCustomAttributes(pushToken)
                map["UserID"] = SessionManager.getSelectedServiceAddress()?.userID ?: ""
                map["AccountNumber"] = ""
                map["RoleID"] = 0
                map["CreatedDate"] = "0001-01-01T00:00:00"
                map["LastUpdated"] = "0001-01-01T00:00:00"
                map["IsOwner"] = false
                map["CustomerType"] = "1"
                map["UtilityAccountNumber"] = userName
                map["CustomerNumber"] = ""
                map["ModuleName"] = "LinkAccount"
                map["Token"] = otp
                map["CustomerID"] = SessionManager.getSelectedServiceAddress()?.userID ?: ""
                map["Paperless"] = false
                map["DefaultPaymentType"] = 0
                map["RequestType"] = 0
                map["IsPledge"] = false
                map["Status"] = false
                map["LanguageCode"] = "EN"
                map["PostalCode"] = ""
                map["EmailID"] = SessionManager.getLoginData()?.emailId.toString()
                map["MobileNumber"] = linkedMobileNumber
                map["DrivingLicence"] = ""
                map["MeterNumber"] = ""
                map["SSNNumber"] = ""
                map["StreetNumber"] = ""
                map["GroupId"] = 0
                map["DrivingLicence"] = ""
                map["OSType"] = "Android"
                map["deviceType"] = "MobileApp"
                map["Version"] = 9
                repository.sendWithFiles(
                    "https://api.utility.example/API/TwoFactorAuthentication/VerifyTokenForLinkAccount",
                    "VerifyOTPForLinkAccount",
                    map
                )
            } else {
                // AuthenticationType comes from authCodeData.count; when authCodeData or its count
                // is null it defaults to 2.
                val authType = authCodeData?.count ?: 2
                val otp = binding.passCodeView.getText().toString()
                val isForgotUsername = multiFactorAuthType == 4
                // ModuleName is sent only for type 1; for other types the empty name fails
                // isValidText and the key is left out of the map.
                val moduleName = if (multiFactorAuthType == 1) "Login" else ""
                val repository = viewModel.api
                // Both variants post to the same endpoint; only the tag differs, and
                // IsForgotUsername carries the same choice in the body.
                val apiName = if (isForgotUsername) "VerifyUserTwoFactorAuthenticationForgotUsername"
                else "VerifyUserTwoFactorAuthenticationTokenAsync"
                val map = HashMap<String, Any?>()
                map["UserId"] = userName.trim()
                map["AuthenticationType"] = authType
                map["LanguageCode"] = AppUtils.getLanguageCode()
                map["OperatingSystem"] = "Android"
                map["Client"] = "Android"
                map["Browser"] = "NA"
                map["Country"] = ""
                map["Token"] = otp
                map["deviceType"] = "MobileApp"
                map["deviceId"] = pushToken
                map["CustomAttributes"] = AppUtils.getCustomAttributes(pushToken)
                map["IsRegistration"] = false
                map["IsForgotUsername"] = isForgotUsername
                if (moduleName.isValidText()) {
                    map["ModuleName"] = moduleName
                }
                repository.sendWithFiles(
                    "https://api.utility.example/API/TwoFactorAuthentication/VerifyUserTwoFactorAuthenticationTokenAsync",
                    apiName,
                    map
                )
            }
        }
    }

    /**
     * Re-runs the verify or resend request that matches the given API tag; any other name,
     * including null, is ignored.
     */
    fun handleApiResponse(apiName: String?) {
        when (apiName) {
            "VerifyUserTwoFactorAuthenticationTokenAsync", "VerifyUserTwoFactorAuthenticationForgotUsername", "VerifyOTP", "VerifyOTPForLinkAccount" -> {
                verifyOtp()
            }

            "ResentUserTwoFactorAuthenticationToken", "ResendOTPForLinkAccount" -> {
                resendOtp()
            }
        }
    }

    fun resendOtp() {
        (binding.passCodeView).clearText()
        // The limit falls back to 2 when utility data or its value is absent. With 2, the first
        // two taps send a new code (count 0 to 1, then 1 to 2) and the third opens the failure
        // module.
        if (resendCount < (UtilityDataProvider.getUtilityData()?.maxAttempttoSubmitOTP ?: 2)) {
            hideKeyboard()
            // The count rises before the request is sent, so a resend that later fails still uses
            // up an attempt.
            resendCount = resendCount.plus(1)
            if (multiFactorAuthType == 2 || multiFactorAuthType == 5) {
                // Marks a resend in flight for types 2, 5 and 6; types 4 and 1 and all others
                // leave the flag unchanged.
                resendInProgress = true
                viewModel.createOtp(referenceId)
            } else if (multiFactorAuthType == 6) {
                resendInProgress = true
                val repository = viewModel.api
                val map = HashMap<String, Any?>()
                map["UserAccountID"] = 0
                map["AuthenticationType"] = 2
                map["CustomAttributes"] = AppUtils.getCustomAttributes(pushToken)
                map["UserID"] = SessionManager.getSelectedServiceAddress()?.userID ?: ""
                map["AccountNumber"] = ""
                map["RoleID"] = 0
                map["CreatedDate"] = "0001-01-01T00:00:00"
                map["LastUpdated"] = "0001-01-01T00:00:00"
                map["IsOwner"] = false
                map["CustomerType"] = "1"
                map["UtilityAccountNumber"] = userName
                map["CustomerNumber"] = ""
                map["ModuleName"] = "LinkAccount"
                // The token is left empty because this request asks for a new code instead of
                // checking one.
                map["Token"] = ""
                map["CustomerID"] = SessionManager.getSelectedServiceAddress()?.userID ?: ""
                map["Paperless"] = false
                map["DefaultPaymentType"] = 0
                map["RequestType"] = 0
                map["IsPledge"] = false
                map["Status"] = false
                map["LanguageCode"] = "EN"
                map["PostalCode"] = ""
                map["EmailID"] = SessionManager.getLoginData()?.emailId.toString()
                map["MobileNumber"] = linkedMobileNumber
                map["DrivingLicence"] = ""
                map["MeterNumber"] = ""
                map["SSNNumber"] = ""
                map["StreetNumber"] = ""
                map["GroupId"] = 0
                map["DrivingLicence"] = ""
                map["OSType"] = "Android"
                map["deviceType"] = "MobileApp"
                map["Version"] = 9
                repository.sendWithFiles(
                    "https://api.utility.example/API/TwoFactorAuthentication/ResendTokenForLinkAccount",
                    "ResendOTPForLinkAccount",
                    map
                )
            } else {
                // Type 4 sends the resend request only when a user name exists; with an empty name
                // it posts MfaRunnable to the main thread after one second.
                if (multiFactorAuthType == 4) {
                    if (userName.isNotEmpty()) {
                        viewModel.resendUserTwoFactorToken(
                            authCodeData?.count ?: 2,
                            userName,
                            pushToken,
                            "",
                            true
                        )
                    } else {
                        hideKeyboard()
                        Handler(Looper.getMainLooper()).postDelayed(MfaRunnable(this, 1), 1000L)
                    }
                } else {
                    // Every remaining type sends the resend request with ModuleName "Login" only
                    // for type 1, and false for the final argument where type 4 passes true.
                    viewModel.resendUserTwoFactorToken(
                        authCodeData?.count ?: 2,
                        userName,
                        pushToken,
                        if (multiFactorAuthType == 1) "Login" else "",
                        false
                    )
                }
            }
        } else {
            AppUtils.dismissLoader()
            // When arguments exist, this is the fragment's own arguments bundle, so the two flags
            // are written into it before it is handed to the failure module.
            val extras = arguments ?: Bundle()
            extras.putBoolean("IS_RESEND", true)
            extras.putInt("MULTI_FACT_AUTH", multiFactorAuthType)
            fragmentCommListener?.showModule(extras, "MULTI_AUTH_FAILED")
        }
    }

    /**
     * Starts a fresh resend countdown.
     */
    fun startResendTimer() {
        // The resend link stays disabled here; this method never enables it again.
        with(binding.tvResendAuthCode) { isEnabled = false }

        binding.tvtimer.show()

        // Cancels any earlier countdown so that only one timer updates tvtimer.
        timer?.cancel()

        // Durations are in seconds: count 1 uses the mobile setting, default 60, and anything else
        // uses the email setting, default 120. With no utility data, count 1 gives 60 × 1000 =
        // 60000 ms.
        val updateDuration = if (authCodeData?.count == 1) {
            UtilityDataProvider.getUtilityData()?.resendMobileOtpDuration ?: 60L
        } else {
            UtilityDataProvider.getUtilityData()?.resendEmailOtpDuration ?: 120L
        }

        timer = OtpCountDownTimer(binding, this, updateDuration * 1000).start()
    }

    /**
     * Only types 2 and 5 handle the press themselves: they return RESULT_CANCELED to the caller
     * and finish the activity. Every other type returns false and leaves the press unhandled here.
     */
    override fun onBackPressed(): Boolean {
        var handled = false
        if (multiFactorAuthType == 2 || multiFactorAuthType == 5) {
            // The cancel analytics are sent only for type 5 with a track source of 1 or 2.
            if (this.multiFactorAuthType == 5) {
                if (this.trackRequestSource == 2) {
                    trackUserBehaviour(
                        screenName = "Contact_Us",
                        appVersion = "Track Request",
                        actionType = "Click_Cancel_RedirectToTrackRequestScreen_CM_Pre",
                        customAttribute2 = "CON_00_04_05"
                    )
                } else if (this.trackRequestSource == 1) {
                    trackUserBehaviour(
                        screenName = "Services",
                        appVersion = "Track Request",
                        actionType = "Click_Cancel_RedirectToTrackRequestScreen_SR_Pre",
                        customAttribute2 = "SER_00_04_04"
                    )
                }
            }
            val resultError = Intent()
            activity?.setResult(Activity.RESULT_CANCELED, resultError)
            activity?.finish()
            handled = true
        }
        return handled
    }

    /**
     * Left empty; changes to the typed code trigger nothing until the submit button is tapped.
     */
    override fun onPassCodeChanged(passCode: String?) {
    }

    /**
     * Left empty; a completed code is not submitted automatically, since verifyOtp is wired only
     * to the submit button and to handleApiResponse.
     */
    override fun onPassCodeEntered(passCode: String) {
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
