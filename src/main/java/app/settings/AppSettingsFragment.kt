/*
 * Runs the account settings screen. When the view is created it sets up fingerprint login, click
 * listeners and switches, then asks the settings client for the account's settings. Loaded
 * settings and save results arrive through the view model's live data and go to handlers built
 * with this fragment. The user's choices, held in selectedPaymentOption, selectedPaperlessOption,
 * sharingEnabled and newUsagesEnabled, are sent back together by saveAddressProfile, which copies
 * the other fields from the first loaded paperless setting. The binding exists only between
 * onCreateView and onDestroyView, and several methods dereference it with !!.
 */
package app.settings

import app.settings.CheckedListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import prompt.AuthPrompt
import app.billing2.ActionHandler
import app.account2.SavedLists
import app.biometric.FingerprintAuthManager
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.config3.PreferenceHelper
import app.events.CallbackObserver
import com.pelnelio.intellismart.mgvcl.databinding.FragmentAppSettingsBinding
import app.network.request.SettingsClient
import app.params.CommonUtils
import app.registration5.AppUtils
import androidx.lifecycle.ViewModelProvider
import app.ui.util.SessionManager
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.ModuleHelper
import app.ui.util.hide
import app.ui.util.parseIntOrDefault
import app.ui.util.setForegroundHighlight
import app.viewmodel.SettingsLegalViewModel
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMSwitchButton
import login.help.ResponseObserver

class AppSettingsFragment :
    BaseFragment() {
    
    //==============================================================================================
    // private data members
    //----------------------------------------------------------------------------------------------
    var paperlessConfig : SavedLists? = null
    var selectedPaperlessOption : OptionItem? = null
    val paperlessOptions = ArrayList<OptionItem>()
    var selectedPaymentOption : OptionItem? = null
    var sharingEnabled = false
    var newUsagesEnabled = false
    var pendingOption : OptionItem? = null
    var binding : FragmentAppSettingsBinding? = null
    var biometricHelper : FingerprintAuthManager? = null
    private lateinit var viewModel : SettingsLegalViewModel
    val paymentOptions= ArrayList<OptionItem>()

    /**
     * Fires for user taps and also for programmatic isChecked changes, which is why
     * syncTouchIdSwitch detaches it before setting the stored value.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { view, _ ->
        bindValue(view)
    }

    /**
     * Saves only on a real change, so a repeated callback with the same state sends no request.
     * The current sharingEnabled is passed through unchanged.
     */
    private val newUsagesListener = CompoundButton.OnCheckedChangeListener {
            _, isChecked -> if (newUsagesEnabled != isChecked) {
        newUsagesEnabled = isChecked
        saveAddressProfile(sharingEnabled)
    }
    }

    /**
     * The two instances differ only in their code argument: 1 for the payment handler and 0 for
     * the paperless one.
     */
    val paymentSelectionHandler = CheckedListener(this, 1)
    val paperlessSelectionHandler = CheckedListener(this, 0)

    //==============================================================================================
    // fragment methods
    //----------------------------------------------------------------------------------------------

    override fun getToolbarConfig(): ToolbarConfig?
    {
        // Returns null when the fragment is hosted inside another fragment, so a back toolbar is
        // built only when the screen stands alone.
        return if (null == parentFragment) createToolbarWithBack(
            ModuleHelper.getModuleTitle("APP_SETTING")) else null
    }

    override fun observeViewModel()
    {
        // The codes 0 and 1 let the same handler class tell the loaded settings apart from the
        // save result.
        viewModel.settingsData.observe(this,
            CallbackObserver(SettingsLegalHandler(this,0)))
        viewModel.saveResult.observe(this,
            CallbackObserver(SettingsLegalHandler(this,1)))
        viewModel.liveData.observe(this, ResponseObserver(this, 12))
    }

    override fun initViewModel()
    {
        // Must run before observeViewModel or any request method, because reading the lateinit
        // viewModel earlier throws.
        viewModel = ViewModelProvider(this).get(SettingsLegalViewModel::class.java)
    }

    fun fetchAccountSettings()
    {
        hideKeyboard()
        val serviceClient = viewModel.dispatcher.get() as SettingsClient
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        // With no current service address, the account number and user id are sent as empty
        // strings rather than left out.
        params["AccountNumber"] = SessionManager.getCurrentServiceAddress()?.defaultAccountNumber.orEmpty()
        params["UserId"] = SessionManager.getCurrentServiceAddress()?.userID.orEmpty()
        serviceClient.sendRequest(
        "https://api.utility.example/API/Account/GetMyAccountSetting", "GET_SETTINGS_TAG", params)
    }
    
    fun syncTouchIdSwitch()
    {
        // Detaches the listener around the assignment so that restoring the saved preference does
        // not call bindValue. That call would rewrite the preference and could start a fingerprint
        // prompt.
        binding!!.bottomPanel.apply {
            setOnCheckedChangeListener(null)
            isChecked =
                PreferenceHelper.getBooleanPreference("TOUCHENABBLED")
            setOnCheckedChangeListener(checkedChangeListener)
        }
    }

    fun loadPaymentOptions() {
        val options = paymentOptions
        // The list is rebuilt on every call, so repeated loads never duplicate entries.
        if (options.size > 0)
            options.clear()
        options.add(OptionItem2("11", getLocalizedString(R.string.ML_MONTHLY_BILLING)))
        options.add(OptionItem2("12", getLocalizedString(R.string.ML_PAY_AS_YOU_GO)))
        // The current choice is read back from the label in dateePanel. Only an exact match with
        // the localized monthly text selects 11; any other text, including empty, selects 12.
        val key = if (binding!!.dateePanel.text.equals(
                getLocalizedString(
                    R.string.ML_MONTHLY_BILLING))) "11" else "12"
        selectedPaymentOption = options.firstOrNull { it.optionId == key }
    }
    
    fun loadPaperlessOptions()
    {
        val options = paperlessOptions
        if (options.size > 0)
            options.clear()
        options.add(OptionItem2("1", getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill)))
        options.add(OptionItem2("0", getLocalizedString(R.string.ML_Enroll_in_Paper)))
        options.add(OptionItem2("2", getLocalizedString(R.string.ML_Enroll_Both)))
        // The stored paperless mode is the first setting's startMinute, and each option id is
        // parsed and compared with it. For example, startMinute 2 picks the "both" option. With no
        // loaded setting nothing matches, so the selection becomes null and the label is cleared.
        selectedPaperlessOption = options.firstOrNull { option ->
            val setting = paperlessConfig?.items?.firstOrNull()
            setting != null && parseIntOrDefault(0, option.optionId) == setting.startMinute
        }
        binding!!.codeInputPanel.text = selectedPaperlessOption?.title.orEmpty()
    }
    
    fun saveAddressProfile(sharing: Boolean) {
        sharingEnabled = sharing
        // Payment option 11 maps to customer type "1"; anything else, including no selection, maps
        // to "0". The comparison is case-sensitive.
        val customerType = if (selectedPaymentOption?.optionId.equals("11", false))
            "1" else "0"
        val dashboardOption = parseIntOrDefault(0, selectedPaperlessOption?.optionId)
        val gallonUsage = if (sharing) "1" else "0"
        val smartEnabled = "1"
        // Nothing is sent until paperless settings have been loaded. The time zone and the display
        // and alert flags are copied from that first setting.
        paperlessConfig?.items?.firstOrNull()?.let {

            hideKeyboard()
            val timeZone = it.endMinute.toString()
            val peakAlert = it.visible
            val usageAlert = it.enabled
            val lastRecorded = it.endHour.toString()
            val smsAlert = it.selected
            //--------------------------------------------------------------------------------------
            // use of web api
            //--------------------------------------------------------------------------------------
            val serviceClient = viewModel.dispatcher.get() as SettingsClient
            val params = HashMap<String, Any?>()
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            params["AccountNumber"] = SessionManager.getCurrentServiceAddress()?.defaultAccountNumber.orEmpty()
            params["UserId"] = SessionManager.getCurrentServiceAddress()?.userID.orEmpty()
            params["TimeZoneId"] = timeZone
            params["PaymentConfig"] = customerType
            params["Mode"] = gallonUsage
            // Boolean flags go out as the integers 1 or 0, while PaymentConfig and Mode go out as
            // the strings "1" or "0".
            params["IsShowHCF"] = if (usageAlert) 1 else 0
            params["IsShowGallon"] = if (peakAlert) 1 else 0
            params["GraphMode"] = if (smsAlert) 1 else 0
            params["IsModernStyle"] = 1
            params["IsCSR"] = 0
            CommonUtils.putStringAndInt(params,
            "DashboardOption", smartEnabled,
            dashboardOption, "Paperless")
            serviceClient.sendRequest(
            "https://api.utility.example/API/Account/SetAddressProfile", "SAVE_SETTINGS_TAG", params)
        }
    }

    //----------------------------------------------------------------------------------------------
    // touch ID switch callback
    //----------------------------------------------------------------------------------------------
    private fun bindValue(v: View)
    {
        // The cast throws if this listener is ever attached to a view that is not an
        // SCMSwitchButton.
        val isChecked = (v as SCMSwitchButton).isChecked
        PreferenceHelper.setBooleanPreference("TOUCHENABBLED",
            isChecked)
        // Turning the switch off only saves the preference. Turning it on saves first and then
        // starts authentication, if the helper was created.
        if (isChecked) {
            biometricHelper?.authenticate()
        }
    }

    companion object
    {
        const val INITIAL_VALUE = 0
    }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val rootView = inflater.inflate(R.layout.fragment_app_settings, container, false)
            val binding: FragmentAppSettingsBinding
            binding = FragmentAppSettingsBinding.bind(rootView)
            this.binding = binding
            return binding.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // After this, any !! use of binding throws instead of reaching a destroyed view.
            this.binding = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Assumes onCreateView has just set the binding.
            val binding = this.binding!!

            binding.apply {

                setForegroundHighlight(clPreferredLanguage)
                setForegroundHighlight(llLocationSetting)
                setForegroundHighlight(llTouchID)

                // Initialize fingerprint authentication
                activity?.let { activity ->
                    // Initialize FingerprintAuthManager with the fragment activity, LinearLayout and callback
                    val helper = FingerprintAuthManager(activity, llTouchID, ActionHandler(this@AppSettingsFragment, 2))
                    // Stored in the field so that bindValue later calls authenticate on this same
                    // helper.
                    biometricHelper = helper
                    helper.biometricPrompt = AuthPrompt(helper.activity, helper.executor,
                        helper.authenticationCallback)

                    // Check whether fingerprint authentication is available
                    biometricHelper?.checkAvailability()

                }

                fetchAccountSettings()

                // Inside apply, this is the binding, so SwitchClickListener receives the binding
                // while SettingsClickListener receives the fragment.
                val itemClickListener = SwitchClickListener(this,INITIAL_VALUE)
                llLocationSetting.setOnClickListener(itemClickListener)
                headerPanel.setOnClickListener(SettingsClickListener(this@AppSettingsFragment,
                    INITIAL_VALUE))
                contentPanel.setOnClickListener(SettingsClickListener(this@AppSettingsFragment,
                    1))
                clPreferredLanguage.setOnClickListener(SettingsClickListener(this@AppSettingsFragment,
                    2))
                llTouchID.setOnClickListener(SwitchClickListener(this,1))
                bottomPanel.setOnCheckedChangeListener(checkedChangeListener)
                // The new-usages row is hidden, but its click and switch listeners are still wired
                // below.
                llNewUsages.hide()
                llNewUsages.setOnClickListener(SwitchClickListener(this,2))
                imageHolder.setOnCheckedChangeListener(newUsagesListener)
                // The listener is removed while AppUtils.isSmartEnabled is loaded into the switch,
                // so this initial value does not trigger saveAddressProfile through
                // newUsagesListener.
                imageHolder.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = AppUtils.isSmartEnabled
                    setOnCheckedChangeListener(newUsagesListener)
                }
            }
        }

    }
