/*
 * Runs the login screen: it restores stored settings and remembered credentials, validates the
 * typed user id and password, sends the login request and then routes the user onward. onCreate
 * reads preferences (stored version code, cached language list, remember-me and touch flags),
 * builds the fingerprint manager and two input controllers, and hands this activity to many small
 * listener objects that carry integer codes. A login goes from validateAndLogin, which stores
 * userName and password in fields, through dispatchRequest to authenticateUser, which reads those
 * fields and pushToken. Results arrive through the LiveData observers set up in observeViewModel.
 * loginViewModel is lateinit, so initViewModel must assign it before observeViewModel or any
 * request method runs. navigateAfterLogin then picks post-login onboarding, the change-password
 * dialog or the dashboard.
 */
package com.pelnelio.scm.module.login.view

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.content.Intent
import android.content.Context
import session.AccountProvider
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import app.ui.trackEvent
import app.ui.SharedListEventHandler
import app.biometric.FingerprintAuthManager
import app.billing2.ActionHandler
import app.permission.PermissionResultCallback
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.ActivityLoginBinding
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.settings_legal.model.LanguageData
import app.track.GridSpacingDecoration
import app.billing5.ResponseParser
import app.mediapicker.DispatchObserver
import event.EventBus
import app.input.InputFieldController
import app.login.LoginClickListener
import app.login.PasswordResetCallback
import app.login.LoginEventHandler2
import app.login.LoginLinkHandler
import listener.PushTokenListener
import app.login.TermsLinkClickListener
import payment.location.FunctionObserverAdapter
import observers.ActivityLifecycleObserver
import app.permission.PermissionGroups
import app.permission.PermissionHelper
import app.config3.PreferenceHelper
import prompt.AuthPrompt
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import app.runnable.SwitchRunnable
import androidx.lifecycle.ViewModelProvider
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.formatNameCase
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.parseBooleanSafe
import app.ui.util.show
import app.login2.LoginViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Most screen state sits in public fields, and helper objects such as the click and event handlers
 * are given this activity as a constructor argument.
 */
class LoginActivity : BaseActivity() {

    /**
     * Assigned at the start of onCreate; every view access goes through it, so methods that touch
     * views (restoreRememberedUser, updateTouchLoginVisibility, setupTouchLoginButton) must not
     * run before that.
     */
    lateinit var binding: ActivityLoginBinding

    lateinit var loginViewModel: LoginViewModel
    /**
     * Created in onCreate; calls on it use a safe call, so nothing happens while it is null.
     */
    var loginHelper: FingerprintAuthManager? = null
    /**
     * Stays null until onCreate builds it; restoreRememberedUser uses a safe call, so before then
     * the user id is not filled in.
     */
    @JvmField
    var usernameValidator: InputFieldController? = null
    @JvmField
    var passwordValidator: InputFieldController? = null
    /**
     * Chooses which of the two login URLs authenticateUser posts to, and makes validateAndLogin
     * check only the user id; it defaults to false.
     */
    var useServicesEndpoint: Boolean = false
    /**
     * Passed to the dashboard as extras; it stays an empty Bundle unless navigateAfterLogin copies
     * the intent's extras into it.
     */
    var pendingExtras: Bundle = Bundle()
    var initialized = false
    /**
     * One instance, registered with EventBus again on each onResume.
     */
    val eventCallback: SharedListEventHandler = SharedListEventHandler(1)
    /**
     * Holds the raw input saved by validateAndLogin; whitespace is trimmed only when
     * authenticateUser builds the request.
     */
    var userName: String = ""
    var password: String = ""
    /**
     * With the horizontal GridLayoutManager this is the number of rows, and the spacing decoration
     * gets the same value so spacing matches the layout.
     */
    val gridSpan: Int = 2
    /**
     * Starts empty; authenticateUser sends whatever it holds at request time, so an empty string
     * if nothing has been stored before the login tap.
     */
    var pushToken: String = ""

    // Another name callers use for trackEvent: category, version, page and event code.
    fun logUserBehaviour(category: String, appVersion: String, pageName: String, eventCode: String) =
        trackEvent(category, appVersion, pageName, eventCode)

    companion object {
        /**
         * Opens the login screen; [bundle] goes along as extras.
         */
        @JvmStatic
        fun newIntent(context: Context, bundle: Bundle?): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }

        /**
         * Starts the login screen again as the only screen of the task.
         */
        @JvmStatic
        fun restartLogin(context: Context) {
            val intent = newIntent(context, null)
            // CLEAR_TASK together with NEW_TASK removes every other activity in the task, so Back
            // cannot return to screens from before; NEW_TASK also allows starting from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun trackPageEvent(activity: LoginActivity, label: String, eventCode: String) {
            // Category and version are both fixed to "Login", and the two trailing fields are
            // empty.
            activity.trackEvent("Login", "Login", label, eventCode, "", "")
        }

        @JvmStatic
        fun restoreRememberedUser(activity: LoginActivity) {
            // The user id is restored only when remember-me is on and OTP login is not in use.
            if (PreferenceHelper.getBooleanPreference("isrememberme") && !SessionManager.isLoginWithOtp()) {
                activity.usernameValidator?.setTextValue(PreferenceHelper.getSecurePreference("loginid", ""))
                activity.binding.content.login.cbRememberMe.isChecked = true
                if (PreferenceHelper.getBooleanPreference("TOUCHENABBLED")) {
                    val bundle = activity.intent.extras
                    // Fingerprint login is triggered automatically by a simulated click, but not
                    // when the intent has no extras or carries FROM_LOGOUT = true, so logging out
                    // does not pop the prompt straight away.
                    if (bundle != null && !bundle.getBoolean("FROM_LOGOUT")) {
                        activity.binding.content.login.llTouchId.performClick()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // -1 means no version code has been stored yet
        val currentVersionCode = PreferenceHelper.getPreference("version_code", -1)
        // Traced: stored 19 skips everything; -1 (first run) may open onboarding and then stores
        // 19; any value above 19 is overwritten with 19; a value below 19 other than -1 matches
        // neither branch and is kept.
        if (19 != currentVersionCode) {
            if (currentVersionCode == -1) {
                // `and` evaluates both sides. Missing utility data makes both comparisons false,
                // because null == false is false, so no onboarding opens.
                val isPreloginOnboardingEnabled =
                    (UtilityDataProvider.getUtilityData()?.onboardingNone == false) and
                        (UtilityDataProvider.getUtilityData()?.onboardingPrelogin == true)
                if (isPreloginOnboardingEnabled) {
                    UiHelper.openModule(this, "PRELOGIN_ON_BOARDING", null)
                    // finish() does not end onCreate: the rest of setup still runs and version
                    // code 19 is still stored on the next line.
                    finish()
                }
                PreferenceHelper.setPreference("version_code", 19)
            } else if (19 <= currentVersionCode) {
                PreferenceHelper.setPreference("version_code", 19)
            }
        }
        SessionManager.loadLoginData()
        // The cached list must be a JSON array. Only object entries are read and each one goes
        // through Gson into LanguageData, so [{...}, 5, {...}] yields at most two entries. The
        // HashSet drops entries that compare equal. A non-empty string that is not a JSON array
        // makes the JSONArray constructor throw.
        val languages: HashSet<LanguageData> =
            if (PreferenceHelper.getPreference("LANGUAGE_LIST", "").isValidText()) {
                val languageSet = HashSet<LanguageData>()
                val languageJson = PreferenceHelper.getPreference("LANGUAGE_LIST", "")
                val jsonArray = JSONArray(if (!languageJson.isValidText()) "[]" else languageJson)
                val length = jsonArray.length()
                if (length > 0) {
                    val gson = Gson()
                    for (index in 0 until length) {
                        if (jsonArray.opt(index) is JSONObject) {
                            languageSet.add(
                                gson.fromJson(jsonArray.optJSONObject(index).toString(), LanguageData::class.java)
                            )
                        }
                    }
                }
                languageSet
            } else {
                HashSet<LanguageData>()
            }
        // The pending set is replaced rather than merged, so entries from an earlier run do not
        // survive.
        SessionManager.pendingModules.clear()
        SessionManager.pendingModules.addAll(languages)
        binding.content.login.llTouchId.contentDescription =
            getLocalizedString(R.string.ML_Touch_Login)
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)


        binding.content.tvLegal.text = LabelHelper.getResourceLabel(R.string.ML_Legal)
        binding.content.tvHelpSupport.text = LabelHelper.getResourceLabel(R.string.ML_Contact)

        trackPageEvent(this, "Load_PageLoad_OpenLoginPage", "LOG_00_01_01")
        // Opening the login screen always drops the stored login flag and clears the session
        // before anything else uses them.
        PreferenceHelper.setPreference("com.pelnelio.scm.isLogin", null)
        SessionManager.clearSession()
        GlobalAccess.instance?.isBackPressed = false
        val authManager = FingerprintAuthManager(this, binding.content.login.llTouchId, ActionHandler(this, 1))
        loginHelper = authManager
        // The prompt is built from the manager's own activity, executor and callback and assigned
        // before checkAvailability is called.
        authManager.mBiometricPrompt = AuthPrompt(authManager.fragmentActivity, authManager.executor, authManager.authCallback)
        loginHelper?.checkAvailability()
        setupTouchLoginButton()


        val usernameInputView = binding.content.login.eltUsername
        // User id: at most 50 characters by the length limit, and the range rule also rejects
        // fewer than 5, so 4 characters fail while 5 to 50 pass.
        usernameValidator = InputFieldController(this, usernameInputView).apply {
            setInputType(1, 1)
            setMaxLength(50)
            addValidations(TypedValidationRule(4, AppUtils.getLabelText(R.string.ML_LOGIN_Lbl_UserID)))
            addValidations(
                LengthRangeRule(5, 50, LabelHelper.getResourceLabel(R.string.ML_ENTER_VALID_USERNAME))
            )
        }

        val passwordInputView = binding.content.login.eltPassword
        // Password: up to 250 characters, with one typed rule (same type code as the username
        // rule) and no length range rule.
        passwordValidator = InputFieldController(this, passwordInputView).apply {
            setInputType(5, 1)
            setMaxLength(250)
            addValidations(TypedValidationRule(4, getLocalizedString(R.string.ML_Login_BlankPassword)))
            setPasswordToggle(
                AppUtils.getStringResource(R.string.scm_show_password_icon),
                AppUtils2.getTextColorPrimary(this@LoginActivity),
                AppUtils.getStringResource(R.string.scm_hide_password_icon),
                AppUtils2.getTextColorPrimary(this@LoginActivity),
                UiHelper.getDimensionPixels(R.dimen.textSize_22sp),
                resetCallback = PasswordResetCallback(this@LoginActivity)
            )
        }
        // Called after both controllers exist, so the touch-mode layout is applied to fully built
        // fields.
        updateTouchLoginVisibility()

        // Each listener carries a distinct integer code that selects its action; codes 0 and 1 are
        // used in setupTouchLoginButton.
        binding.content.tvSelectedLanguage.setOnClickListener(LoginClickListener(this, 2))
        binding.content.tvLegal.setOnClickListener(LoginClickListener(this, 3))
        binding.content.tvHelpSupport.setOnClickListener(LoginClickListener(this, 4))
        binding.content.tvPrivacyPolicy.setOnClickListener(TermsLinkClickListener(binding.content, this, 0))
        binding.content.tvFAQ.setOnClickListener(LoginClickListener(this, 5))
        binding.content.tvTOS.setOnClickListener(TermsLinkClickListener(binding.content, this, 1))
        binding.content.login.btnLogin.setOnClickListener(LoginClickListener(this, 6))
        binding.content.login.btnloginotp.setOnClickListener(LoginClickListener(this, 7))

        binding.content.login.rcvBottomList.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, gridSpan, RecyclerView.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(GridSpacingDecoration(gridSpan, UiHelper.getDimensionPixels(R.dimen.margin_10dp), 1))
        }
        // post() runs the runnable after the RecyclerView has been attached and laid out, not
        // during onCreate.
        binding.content.login.rcvBottomList.post(SwitchRunnable(18, binding.content.login, this))

        // The token fetch is asynchronous; the listener is called later, so the token may not be
        // set yet when the user first taps login.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(this, 0))
        // This uses loginViewModel, so initViewModel must already have run by this point,
        // otherwise the lateinit access throws.
        fetchUtilityData()


        // Written only while the stored value is blank, so the first recorded date is never
        // overwritten. The pattern pads neither hours, minutes nor seconds.
        val firstLoginDate = PreferenceHelper.getPreference("com.pelnelio.scm_mobile.FIRST_LOGIN_DATE", "")
        if (firstLoginDate.isNullOrBlank()) PreferenceHelper.setPreference(
            "com.pelnelio.scm_mobile.FIRST_LOGIN_DATE",
            SimpleDateFormat("M/dd/yyyy h:m:s a", Locale.getDefault()).format(
                Date()
            )
        )


        lifecycle.addObserver(ActivityLifecycleObserver(this))

        // The adapter may still be null here; then the safe call does nothing.
        binding.content.login.rcvBottomList.adapter?.notifyDataSetChanged()

        binding.content.tvSelectedLanguage.text = AppUtils2.getLanguageName()
        AppUtils.underlineText(binding.content.tvSelectedLanguage)

        binding.content.login.btnloginotp.setTextColor(Color.parseColor(UiHelper.getButtonColor()))

        // A random id is generated only when the stored key is missing or invalid; after that the
        // same value is kept across launches.
        if (PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "").isInvalidText()) {
            PreferenceHelper.setSecurePreference(
                "PRELOGIN_ENC_KEY",
                AppUtils.generateRandomId()
            )
        }


        // The same OR label appears in three forms: lowercase in the root locale here, name case
        // on the button, and lowercase in the device locale on tvor.
        binding.content.login.tvOr.text = getLocalizedString(R.string.ML_OR).lowercase(
            Locale.ROOT)
        binding.content.login.btnOr.text = getLocalizedString(R.string.ML_OR).formatNameCase()
        binding.content.tvVersion.text = AppUtils.getAppVersionText()

        val mlSignUp: String = LabelHelper.getResourceLabel(R.string.ML_Register_Btn_SignUp)
        AppUtils.getLabelValue(R.string.ML_Not_You)
        AppUtils.underlineText(binding.content.login.tvNotYou)

        val displayName = SessionManager.getLoginData()?.displayName
        // Example: with no valid display name the text reads the uppercased welcome label followed
        // by " Guest".
        binding.content.login.tvWelcomeUser.text =
            getLocalizedString(R.string.ML_Welcome).uppercase(Locale.ROOT) + " " +
                (if (!displayName.isValidText()) "Guest" else displayName)

        // The whole label is both the text and the clickable part, so all of it acts as the link;
        // each span handler gets its own code.
        AppUtils.setClickableSpan(
            binding.content.login.tvRegisterNow,
            mlSignUp,
            mlSignUp,
            LoginLinkHandler(this, 0)
        )

        val mlContinueAsGuest: String = LabelHelper.getResourceLabel(R.string.ML_Continue_As_Guest)
        AppUtils.setClickableSpan(
            binding.content.login.tvContinueAsGuest,
            mlContinueAsGuest,
            mlContinueAsGuest,
            LoginLinkHandler(this, 1)
        )

        val mlClickHere: String = getLocalizedString(R.string.ML_ClickHere)
        AppUtils.setClickableSpan(
            binding.content.login.tvClickHere,
            mlClickHere,
            mlClickHere,
            LoginLinkHandler(this, 2)
        )


        binding.content.login.tvor.text =
            getLocalizedString(R.string.ML_OR).lowercase(Locale.getDefault())

        AppUtils.underlineText(binding.content.tvLegal)
        AppUtils.underlineText(binding.content.tvHelpSupport)
        AppUtils.underlineText(binding.content.tvFAQ)

        // On Android 13+ with target SDK 13+ the runtime POST_NOTIFICATIONS grant is checked;
        // otherwise it checks whether notifications are enabled for the app.
        val notificationsDisabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        } else {
            !NotificationManagerCompat.from(this).areNotificationsEnabled()
        }

        // The request is made only while IS_FIRST_TIME is still true, and both callbacks do
        // nothing. The flag is cleared just below, so later launches skip the request.
        if (notificationsDisabled && PreferenceHelper.getSecurePreference("IS_FIRST_TIME", true)) {
            PermissionHelper.requestPermissions(
                this,
                PermissionGroups.notificationPermissions,
                object : PermissionResultCallback {
                    override fun onGranted() {}
                    override fun onDenied() {}
                }
            )
        }

        if (PreferenceHelper.getSecurePreference("IS_FIRST_TIME", true)) {
            PreferenceHelper.setSecurePreference("IS_FIRST_TIME", false)
        }
    }

    /**
     * Login data is reloaded on every resume so changes made on other screens are picked up, and
     * the event observer is registered again each time.
     */
    override fun onResume() {
        super.onResume()
        SessionManager.loadLoginData()
        UiHelper.setStatusBarColor(this, AppUtils2.getUiBackgroundColor(this))
        EventBus.observe(7, this, eventCallback)
    }


    /**
     * The two branches mirror each other: touch mode hides the username field, the no-account row
     * and remember-me and shows the stored user details; otherwise the reverse.
     */
    fun updateTouchLoginVisibility() {
        if (PreferenceHelper.getBooleanPreference("TOUCHENABBLED")) {
            binding.content.login.eltUsername.hide()
            binding.content.login.llNoAccount.hide()
            binding.content.login.rlRememberMe.hide()
            binding.content.login.llUserDetails.show()
        } else {
            binding.content.login.eltUsername.show()
            binding.content.login.llNoAccount.show()
            binding.content.login.rlRememberMe.show()
            binding.content.login.llUserDetails.hide()
        }
    }

    fun setupTouchLoginButton() {
        // Both touch views follow the TOUCHENABBLED preference, and the container is dimmed to 0.7
        // alpha when disabled. The click listeners are attached either way.
        binding.content.login.llTouchId.isEnabled = PreferenceHelper.getBooleanPreference("TOUCHENABBLED")
        binding.content.login.touchID.isEnabled = PreferenceHelper.getBooleanPreference("TOUCHENABBLED")
        binding.content.login.llTouchId.alpha =
            if (!binding.content.login.llTouchId.isEnabled) 0.7f else 1f
        binding.content.login.llTouchId.setOnClickListener(LoginClickListener(this, 0))
        binding.content.login.tvNotYou.setOnClickListener(LoginClickListener(this, 1))
    }




    /**
     * On a locale refresh this screen only dismisses any progress indicator.
     */
    override fun refreshLocale() {
        AppUtils2.dismissProgress()
    }

    /**
     * Register observers
     */
    override fun observeViewModel() {
        // Each LiveData gets its own LoginEventHandler2 code from 0 to 4, all wrapped with adapter
        // code 21. Observing with this as owner ties every observer to the activity lifecycle.
        loginViewModel.loginAuth.observe(this, FunctionObserverAdapter(LoginEventHandler2(this, 0), 21))
        loginViewModel.outageCount.observe(this, FunctionObserverAdapter(LoginEventHandler2(this, 1), 21))
        loginViewModel.maintainanceData.observe(this, FunctionObserverAdapter(LoginEventHandler2(this, 2), 21))
        loginViewModel.serviceAddresses.observe(this, FunctionObserverAdapter(LoginEventHandler2(this, 3), 21))
        loginViewModel.supportedLanguages.observe(this, FunctionObserverAdapter(LoginEventHandler2(this, 4), 21))
        loginViewModel.liveData.observe(this, DispatchObserver(this, 27))
    }

    override fun initViewModel() {
        // ViewModelProvider returns the same LoginViewModel instance for this activity across
        // configuration changes.
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }



    /**
     * Dispatches a network request
     */
    fun dispatchRequest(requestType: String) {
        // Progress is shown before the branch for every request type; fetchUtilityData shows it
        // again and dismisses it itself when there is no offset.
        AppUtils2.showProgress(this)
        when (requestType) {
            "GET_MAINTAINANCE_TAG" -> fetchUtilityData()
            "LOGIN_AUTH_TAG" -> authenticateUser()
            "SUPPORTED_LANGUAGES" -> {}
            "GET_ACCOUNT_ADDRESS_TAG" -> fetchAccountAddress()
        }
    }

    private fun fetchAccountAddress() {
        // Without a stored auth config no request is made.
        val config = AccountProvider.getAuthConfig()
        if (config != null) {
            loginViewModel.repository.fetchUserSetting(config.userId)
        }
    }

    fun fetchUtilityData() {
        AppUtils2.showProgress(this@LoginActivity)
        // With no utility data or no offset, no site status request is sent and progress is
        // dismissed at once.
        val offsetMinutes = UtilityDataProvider.getUtilityData()?.getTimeZoneOffsetMinutes()
        if (offsetMinutes != null) {
            loginViewModel.requestSiteStatus(offsetMinutes)
        } else {
            AppUtils2.dismissProgress()
        }
    }

    private fun authenticateUser() {
        val trimmedUserName = userName.trim()
        val trimmedPassword = password.trim()
        val params = HashMap<String, String?>()
        // the push token is sent as device id in both cases
        val deviceId = (if (AppUtils.isPushNotificationEnabled()) pushToken else null) ?: pushToken
        // The user id and password are trimmed, so "  bob " is sent as "bob".
        params["UserId"] = trimmedUserName
        params["Deviceid"] = deviceId
        // The !! throws a NullPointerException when utility data has not been loaded.
        params["TimeOffSet"] = UtilityDataProvider.getUtilityData()!!.getTimeZoneOffsetMinutes()
        params["LUpdHideShow"] = PreferenceHelper.getPreference("multilingualupdate", "")
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["SessionCode"] = ""
        params["password"] = trimmedPassword
        params["deviceType"] = "MobileApp"
        params["OperatingSystem"] = "Android"
        params["Browser"] = "NA"
        params["TFADeviceid"] = deviceId
        params["OSVersion"] = AppUtils.getOsVersion()
        // The request is tagged "LOGIN_AUTH_TAG", the same string dispatchRequest switches on, and
        // the URL depends on useServicesEndpoint.
        loginViewModel.repository.sendWithFiles(
            if (useServicesEndpoint) "https://api.utility.example/Services/UserLogin/ValidateUserLogin"
            else "https://api.utility.example/API/UserLogin/ValidateUserLogin",
            "LOGIN_AUTH_TAG",
            params
        )
    }

    /**
     * The input is stored in the fields even if it fails validation. authenticateUser reads the
     * stored copies, not the parameters.
     */
    fun validateAndLogin(userName: String, password: String) {
        this.userName = userName
        this.password = password
        if (useServicesEndpoint) {
            if (userName.isInvalidText()) {
                AlertDialogHelper.showAlertDialog(
                    LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_Msg_UserId),
                    this
                )
                return
            }
        } else {
            var message: String
            var errorCount: Int
            // Traced: both blank gives errorCount 2 and the combined id-and-password alert; only
            // one blank gives count 1 and that field's own message; neither blank sends the
            // request.
            if (userName.isInvalidText()) {
                message = LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_Msg_UserId)
                errorCount = 1
            } else {
                errorCount = 0
                message = ""
            }
            if (this.password.isInvalidText()) {
                errorCount++
                message = LabelHelper.getResourceLabel(R.string.ML_Login_BlankPassword)
            }
            if (errorCount > 0) {
                if (errorCount == 1) {
                    AlertDialogHelper.showAlertDialog(message, this)
                } else {
                    AlertDialogHelper.showAlertDialog(
                        LabelHelper.getResourceLabel(R.string.Login_BlankIDPassword),
                        this
                    )
                }
                return
            }
        }
        dispatchRequest("LOGIN_AUTH_TAG")
    }

    /**
     * Handles navigation after login
     */
    fun navigateAfterLogin() {
        // Read from the cached login data; a missing value is passed to parseBooleanSafe.
        val isPasswordReset = SessionManager.cachedLoginData?.changePasswordRequired.parseBooleanSafe()
        SessionManager.cachedLoginData?.twoFactorEnabled.parseBooleanSafe()
        val isFirstLogin = PreferenceHelper.getPreference("isFirstLogin", false)
        val loginData = SessionManager.cachedLoginData
        val emailId = loginData?.emailId ?: ""
        val mobileNumber = loginData?.mobileNumber ?: ""

        // The contact fields are sent as empty strings when there is no cached login data.
        trackEvent(
            "Login",
            "Login",
            "Click_Signin_SCMLogin",
            "LOG_00_01_02",
            customerEmail = emailId,
            customerMobile = mobileNumber
        )

        // isFirstLogin is saved as true before the branch, so the recursive call below reads true
        // and continues to the password-reset or dashboard branch: recursion is one level deep.
        if (!isFirstLogin) {
            PreferenceHelper.setPreference("isFirstLogin", true)

            if ((UtilityDataProvider.getUtilityData()?.onboardingNone == false) and
                (UtilityDataProvider.getUtilityData()?.onboardingPostLogin == true)) {
                UiHelper.openModule(this, "POSTLOGIN_ON_BOARDING", null)
                finish()
            } else {
                navigateAfterLogin()
            }
        } else if (isPasswordReset) {
            // When a password change is required, the dialog is shown and the dashboard is not
            // opened here.
            ResponseParser.showChangePasswordDialog(supportFragmentManager, Bundle(), PasswordResetCallback(this))
        } else {
            if (intent.hasExtra("PUSH_NOTIFICATION")) {
                pendingExtras = intent?.extras!!
            }

            // Any non-null intent extras, from a push notification or not, replace pendingExtras
            // before the dashboard starts.
            if (intent?.extras != null) {
                pendingExtras = intent?.extras!!
            }

            // The dashboard opens on "HOME" and finish() removes the login screen, so Back does
            // not return to it.
            startActivity(DashboardActivity.newIntent(this, "HOME", pendingExtras))
            finish()
        }
    }
}
