/*
 * Lets the user switch quiet hours on or off, pick a start and stop time, and save them into the
 * notification preferences through NotificationPreferenceViewModel. onCreate reads the preferences
 * passed in the arguments, onCreateView builds the view binding by hand, and onViewCreated sets up
 * two InputFieldController time fields, fills them with defaults or the saved quiet hours, and
 * attaches listeners. showTimePicker and savePreferences share the two Calendar fields and the
 * pickers with that setup. Request results come back through three view-model LiveData streams
 * registered in observeViewModel.
 */
package app.events

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.layout.ButtonBarBinding
import com.pelnelio.intellismart.mgvcl.databinding.FragmentQuietHoursBinding
import app.input.InputFieldController
import app.listeners2.CheckedChangeListener
import app.notification.NotificationPreferenceViewModel
import app.api2.PreferenceClient
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.getLanguageCode
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.parseLongSafe
import app.ui.util.resolveThemeColor
import app.ui.util.show
import notificationprefs.NotificationHelper
import notificationprefs.NotificationPreferences
import notificationprefs.QuietHours
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class QuietHoursFragment : BaseFragment() {
    private lateinit var viewModel: NotificationPreferenceViewModel

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! below only works while
     * the view exists.
     */
    var binding: FragmentQuietHoursBinding? = null

    /**
     * Both start at the current moment and are later set by updateTimeFields or by parsing the
     * saved quiet hours; showTimePicker reads the hour from them.
     */
    var startTimeCal: Calendar? = Calendar.getInstance()
    var stopTimeCal: Calendar? = Calendar.getInstance()
    var startTimePicker: InputFieldController? = null
    var stopTimePicker: InputFieldController? = null

    /**
     * Null when the argument is absent, in which case savePreferences starts from
     * NotificationHelper.createDefault().
     */
    private var preferences: NotificationPreferences? = null
    private var savedQuietHours: QuietHours? = null

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(title = ModuleHelper.getModuleTitle("PREF_QUIET_HOURS"))
        toolbarConfig.resetMargin()
        return toolbarConfig
    }

    /**
     * Each stream gets its own PreferenceObserver2 with a different index, tied to the fragment's
     * lifecycle; viewModel is lateinit, so initViewModel must run first or this throws
     * UninitializedPropertyAccessException.
     */
    override fun observeViewModel() {
        viewModel.updateResultLiveData.observe(this, PreferenceObserver2(this, 1))
        viewModel.preferenceLiveData.observe(this, PreferenceObserver2(this, 0))
        viewModel.liveData.observe(this, PreferenceObserver2(this, 2))
    }

    override fun initViewModel() {
        // Scoping the provider to this fragment keeps the same view model across configuration
        // changes.
        viewModel =
            ViewModelProvider(this).get(NotificationPreferenceViewModel::class.java)
    }

    /**
     * Resets both calendars to 22:00 and 08:00 on their current date and writes them as 12-hour
     * text, e.g. hour 22 gives "10:00 PM" and hour 8 gives "8:00 AM".
     */
    fun updateTimeFields() {
        val sdf = SimpleDateFormat("h:mm aa", Locale.ENGLISH)

        startTimeCal?.set(Calendar.HOUR_OF_DAY, 22)
        startTimeCal?.set(Calendar.MINUTE, 0)
        stopTimeCal?.set(Calendar.HOUR_OF_DAY, 8)
        stopTimeCal?.set(Calendar.MINUTE, 0)

        startTimePicker?.applyText(sdf.format(startTimeCal?.time ?: "").uppercase(Locale.ENGLISH))
        stopTimePicker?.applyText(sdf.format(stopTimeCal?.time ?: "").uppercase(Locale.ENGLISH))
    }

    fun fetchAccountSettings() {
        val serviceAddressData = SessionManager.getSelectedServiceAddress()
        // Nothing is requested when no service address is selected.
        serviceAddressData?.let { serviceAddress ->
            hideKeyboard()
            val userId = SessionManager.getEncryptedUserId()
            val utilityAccountNumber = serviceAddress.utilityAccountNumber
            val accountNumber = serviceAddress.accountNumber
            val preferenceClient: PreferenceClient = viewModel.repository
            val params = HashMap<String, Any>()
            params["UserId"] = userId
            params["LanguageCode"] = getLanguageCode()
            params["IsCSR"] = true
            params["AccountNumber"] = accountNumber
            params["UtilityAccountNumber"] = utilityAccountNumber
            preferenceClient.sendRequest(
                "https://api.utility.example/API/Account/GetMyAccountSetting",
                "GET_TIMEZONES",
                params
            )
        }
    }

    /**
     * Opens a 12-hour dialog, since the last argument is false, starting at the calendar's hour
     * with minute zero; TimeSetListener gets the field and the holder, so it can write the chosen
     * time back. A null calendar makes the !! throw NullPointerException.
     */
    fun showTimePicker(field: InputFieldController, calendar: Calendar?) {
        val current = Calendar.getInstance()
        val hourOfDay = current.get(Calendar.HOUR_OF_DAY)
        val minute = current.get(Calendar.MINUTE)

        // Holds the time chosen in the dialog
        val selectedTime = Ref.ObjectRef<String?>()
        val listener = TimeSetListener(current, selectedTime, field, this)
        val dialog = TimePickerDialog(
            requireActivity(),
            R.style.ThemeOverlay_Material3_MaterialTimePicker,
            listener,
            calendar!![Calendar.HOUR_OF_DAY],
            0,
            false
        )
        dialog.window!!.setBackgroundDrawableResource(R.drawable.withoutborder_rectangle)
        dialog.show()
        // The dialog's buttons are only created once it is shown, so their colors are set after
        // show().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(resolveThemeColor(requireActivity(), R.attr.scmTextColorPrimary))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(resolveThemeColor(requireActivity(), R.attr.scmTextColorPrimary))
    }


    /**
     * Starts from a copy of the passed preferences when there are any, so the edits below don't
     * touch the object read from the arguments.
     */
    fun savePreferences() {
        // Get the current preference or default
        val currentPreference = preferences?.copy() ?: NotificationHelper.createDefault()

        // Clearing categories means the saved preference carries none of them.
        currentPreference.categories.clear()
        // Falls back to an empty string when no service address is selected.
        currentPreference.address = SessionManager.getSelectedServiceAddress()?.utilityAccountNumber ?: ""
        currentPreference.lastUpdated = SessionManager.getEncryptedUserId().parseLongSafe()
        // The pattern writes a literal Z, so the formatter's zone is set to UTC to make that
        // suffix true.
        currentPreference.timestamp =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())


        // Platform from the login data, "Android" when it is missing
        currentPreference.platform = SessionManager.getLoginData()?.platform ?: "Android"

        // Read from the switch, so this must run while the view still exists.
        currentPreference.isQuietHours = (binding!!.swEnableQuietHour as SCMCheckBox).isChecked
        val quietHours = QuietHours()
        // The times are stored as the text shown in the fields, e.g. "10:00 PM", or as an empty
        // string when a picker is missing.
        quietHours.fromTime = startTimePicker?.editText?.text?.toString() ?: ""
        quietHours.toTime = stopTimePicker?.editText?.text?.toString() ?: ""
        // The device's default zone id, such as "Europe/London", is saved alongside the times.
        quietHours.timeZone = TimeZone.getDefault().id
        currentPreference.quietHours = quietHours
        hideKeyboard()
        NotificationPreferenceViewModel.updatePreference(viewModel, currentPreference)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get Preferences from Arguments
        preferences = arguments?.getParcelable("com.pelnelio.scm.PREFERENCE_DATA")
        savedQuietHours = preferences?.quietHours

        trackUserBehaviour(
            screenName = "Account",
            appVersion = "Notification Preferences",
            actionType = "Click_EditButtonQuietHours_OpenPopup",
            customAttribute2 = "ACC_01_01_66"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, as the fragment's container adds the root itself.
        val view = inflater.inflate(R.layout.fragment_quiet_hours, container, false)
        // Id of the first required view that is missing
        var missingId = R.id.edTimeStart
        // Each required view is looked up in turn, and missingId is moved on before each lookup.
        // If edTimeStop is absent, missingId is still R.id.edTimeStop, and the exception below
        // names it.
        val edTimeStart = ViewFinder.findChildViewById(view, R.id.edTimeStart) as ExSCMTextView?
        if (edTimeStart != null) {
            missingId = R.id.edTimeStop
            val edTimeStop = ViewFinder.findChildViewById(view, R.id.edTimeStop) as ExSCMTextView?
            if (edTimeStop != null) {
                missingId = R.id.llButtonLayout
                val buttonLayoutView = ViewFinder.findChildViewById<View>(view, R.id.llButtonLayout)
                if (buttonLayoutView != null) {
                    val buttonBar = ButtonBarBinding.bind(buttonLayoutView)
                    missingId = R.id.llEnableQuietHour
                    val llEnableQuietHour = ViewFinder.findChildViewById(view, R.id.llEnableQuietHour) as LinearLayout?
                    if (llEnableQuietHour != null) {
                        missingId = R.id.swEnableQuietHour
                        val swEnableQuietHour = ViewFinder.findChildViewById(view, R.id.swEnableQuietHour) as SCMCheckBox?
                        if (swEnableQuietHour != null) {
                            val fragmentBinding = FragmentQuietHoursBinding(
                                view as LinearLayout,
                                edTimeStart,
                                edTimeStop,
                                buttonBar,
                                llEnableQuietHour,
                                swEnableQuietHour,
                                19
                            )
                            binding = fragmentBinding
                            return fragmentBinding.root
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its full resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize Time Pickers
        val fromTimePicker = InputFieldController(requireActivity(), binding!!.edTimeStart as ExSCMTextView)
        fromTimePicker.setEndIconAction(UiHelper.getResourceString(R.string.scm_arrow_down))
        fromTimePicker.setInputType(12, 1)
        // The click indices are 0 for the start field, 1 for the stop field, and 2 and 3 for the
        // save and cancel buttons below.
        fromTimePicker.setClickListener(ActionClickListener(this, 0))
        fromTimePicker.setHintText(getLocalizedString(R.string.ML_From))
        startTimePicker = fromTimePicker

        val toTimePicker = InputFieldController(requireActivity(), binding!!.edTimeStop as ExSCMTextView)
        toTimePicker.setEndIconAction(UiHelper.getResourceString(R.string.scm_arrow_down))
        toTimePicker.setInputType(12, 1)
        toTimePicker.setClickListener(ActionClickListener(this, 1))
        toTimePicker.setHintText(getLocalizedString(R.string.Usage_Lbl_To))
        stopTimePicker = toTimePicker

        // Defaults are applied first, so saved quiet hours set below override them.
        updateTimeFields()

        // Button labels and quiet hours switch state
        ((binding!!.llButtonLayout as ButtonBarBinding).btnSubmit as SCMButton).text =
            getLocalizedString(R.string.ML_MyAccount_btn_Save)
        ((binding!!.llButtonLayout as ButtonBarBinding).btnCancel as SCMButton).text =
            getLocalizedString(R.string.ML_OTP_Btn_Cancel)
        (binding!!.swEnableQuietHour as SCMCheckBox).isChecked = preferences?.isQuietHours ?: false
        // The time layout is shown or hidden to match the switch's initial state.
        if ((binding!!.swEnableQuietHour as SCMCheckBox).isChecked) {
            (binding!!.llEnableQuietHour as LinearLayout).show()
        } else {
            (binding!!.llEnableQuietHour as LinearLayout).hide()
        }

        // Populate existing quiet hours if available
        savedQuietHours?.let { quietHours ->
            // Apply text to pickers
            if (quietHours.fromTime.isValidText() && quietHours.toTime.isValidText()) {
                startTimePicker?.applyText(quietHours.fromTime.uppercase(Locale.ENGLISH))
                stopTimePicker?.applyText(quietHours.toTime.uppercase(Locale.ENGLISH))

                // Also update calendar objects for picker dialogs
                try {
                    val sdf = SimpleDateFormat("h:mm aa", Locale.ENGLISH)
                    // Parsing time-only text gives that time on 1 January 1970 in the default
                    // zone, e.g. "10:00 PM" becomes 22:00. A null parse result falls back to the
                    // current time.
                    startTimeCal?.timeInMillis =
                        (sdf.parse(quietHours.fromTime) ?: Date()).time
                    stopTimeCal?.timeInMillis =
                        (sdf.parse(quietHours.toTime) ?: Date()).time
                } catch (e: Exception) {
                    // On a parse failure, both calendars and both fields go back to the 10:00 PM
                    // and 8:00 AM defaults, replacing the saved text applied just above.
                    updateTimeFields()
                }
            }
        }

        // Setup Listeners
        binding!!.apply {
            (swEnableQuietHour as SCMCheckBox).setOnCheckedChangeListener(CheckedChangeListener(this, 3))
            ((llButtonLayout as ButtonBarBinding).btnSubmit as SCMButton)
                .setOnClickListener(ActionClickListener(this@QuietHoursFragment, 2))
            (llButtonLayout.btnCancel as SCMButton)
                .setOnClickListener(ActionClickListener(this@QuietHoursFragment, 3))
        }

        // Account settings are fetched only when NotificationHelper.emptyList is null or empty.
        if (NotificationHelper.emptyList.isNullOrEmpty()) {
            fetchAccountSettings()
        }
    }
}
