/*
 * Reads the phone slot, the type code, the starting number and the user detail from its arguments
 * once the view exists. It then builds the toolbar, the masked phone field, the phone type radio
 * group and the update and cancel bar. Submit is handled by PhoneClickListener with code 1, while
 * cancel and the toolbar's back arrow both use code 2. The view model's two live data streams are
 * each watched by a PhoneChangeObserver, one in mode 0 and one in mode 1. savePhone and
 * showMessage rely on onViewCreated having run, because the view model and the radio group are
 * only set there.
 */
package account.phone

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.profile.UserDetail
import app.profile.viewmodel.ProfileViewModel
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.layout.ButtonBarBinding
import profile.ProfileDialogCallback

/**
 * Full-screen dialog that edits the primary (IS_PRIMARY_KEY) or secondary phone of the profile
 * and its phone type. The number is sent with SET_PHONE_EMAIL_TAG; PhoneChangeObserver reports
 * the result and PhoneClickListener(3) writes the saved number back to the profile screen.
 */
class ChangePhoneDialog : BaseDialogFragment() {
    /**
     * Set in onViewCreated, so calling savePhone before that throws on this and on
     * selectedPhoneType.
     */
    lateinit var profileViewModel: ProfileViewModel
    lateinit var selectedPhoneType: RadioGroup
    /**
     * Told the checked button's tag code on every type change; when null, nobody is told.
     */
    var phoneEditState: ProfileDialogCallback? = null
    /**
     * Null until onViewCreated; savePhone then sends an empty number.
     */
    var phoneInputHelper: InputFieldController? = null
    /**
     * True replaces the mobile slot of the profile, false the home slot, as savePhone shows.
     */
    var isPrimary = true
    /**
     * Picks the button checked at start, and is sent instead when no button is checked at save
     * time.
     */
    private var phoneType = 1
    private var initialValue = ""
    /**
     * Without it, savePhone sends nothing.
     */
    private var userDetail: UserDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app theme replaces a dialog theme; onStart then stretches the window to fill the
        // screen.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.change_phone_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is started, so the size is set here and not in
        // onCreate.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments keep the defaults: primary slot, type 1, empty number and no user
        // detail.
        arguments?.let {
            isPrimary = it.getBoolean("IS_PRIMARY_KEY", true)
            phoneType = it.getInt("PHONE_TYPE_KEY", 1)
            initialValue = it.getString("INITIAL_VALUE_KEY", "")
            userDetail = it.getParcelable("UserDetail")
        }
        // Scoped to this dialog, so the model lives only as long as the dialog and not the screen
        // that opened it.
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // The same observer class, told apart by mode, watches both streams; viewLifecycleOwner
        // drops both observers when the view is destroyed.
        profileViewModel.phoneEmailLiveData.observe(viewLifecycleOwner, PhoneChangeObserver(this, 0))
        profileViewModel.liveData.observe(viewLifecycleOwner, PhoneChangeObserver(this, 1))

        // One label names the slot being edited, and it serves as the title, the field hint and
        // the toolbar text.
        val title = LabelHelper.getResourceLabel(
            if (isPrimary) R.string.ML_MyAccount_ACH_Primary_Phone else R.string.ML_MyAccount_ACH_Secondary_Phone
        )
        val toolbarData = ToolbarConfig().apply {
            setLeftIcon(
                view.context.getString(R.string.scm_arrow_left),
                PhoneClickListener(this@ChangePhoneDialog, 2),
                1,
                AppUtils.getStringResource(R.string.go_back),
            )
            setCenterText(2, title)
            setToolbarText(title)
        }
        val act = context
        // The toolbar is applied only when the context is an Activity; otherwise this step is
        // skipped.
        if (act is Activity) {
            AppHelper2.applyToolbarConfigToView(act, toolbarData, view)
        }

        // The mask has ten # places, the maximum length comes from AppUtils2, and the validators
        // differ between the primary and secondary slot.
        phoneInputHelper = InputFieldController(view.context, view.findViewById<ExSCMEditText>(R.id.eltPhone)).apply {
            setHintText(title)
            setMask("##########")
            setMaxLength(AppUtils2.getPhoneMaxLength())
            setValidations(AppUtils.getMobileValidators(isPrimary, false))
            setTextValue(initialValue)
        }

        selectedPhoneType = view.findViewById(R.id.rgPhoneType)
        view.findViewById<RadioButton>(R.id.rbMobile).text = LabelHelper.getResourceLabel(R.string.ML_Mobile)
        view.findViewById<RadioButton>(R.id.rbHome).text = LabelHelper.getResourceLabel(R.string.ML_Home)
        view.findViewById<RadioButton>(R.id.rbWork).text = LabelHelper.getResourceLabel(R.string.ML_Work)
        // Each button's tag holds its phone type code; an unknown saved type leaves none checked.
        selectedPhoneType.findViewWithTag<RadioButton>(phoneType.toString())?.isChecked = true
        // Attached after the initial check, so restoring the saved type does not report a change.
        selectedPhoneType.setOnCheckedChangeListener { _, _ ->
            phoneEditState?.onPhoneTypeSelected(selectedPhoneType.getSelectedValue())
        }

        val buttonBar = ButtonBarBinding.bind(view.findViewById(R.id.bottomCTA))
        buttonBar.btnSubmit.text = LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update)
        buttonBar.btnSubmit.setOnClickListener(PhoneClickListener(this, 1))
        buttonBar.btnCancel.text = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel)
        buttonBar.btnCancel.setOnClickListener(PhoneClickListener(this, 2))
    }

    /**
     * Sends the edited number in its slot (primary or secondary) with the other slot and both
     * emails unchanged.
     */
    fun savePhone() {
        val detail = userDetail ?: return
        val phone = phoneInputHelper?.getRawText() ?: ""
        // No checked button gives "", toIntOrNull gives null and phoneType is sent; for example,
        // with nothing checked and no argument, type 1 is sent.
        val type = selectedPhoneType.getSelectedValue().toIntOrNull() ?: phoneType
        // The progress indicator appears before the request goes out.
        AppUtils2.showProgress(requireActivity())
        // The new number and type replace either mobilePhone and mobilePhoneType or homePhone and
        // homePhoneType, and chkboxVar names the slot that changed.
        if (isPrimary) {
            profileViewModel.setPhoneAndEmail(detail, phone, detail.homePhone, detail.emailId, detail.alternateEmailId,
                type, detail.homePhoneType, chkboxVal = false, chkboxVar = "PrimaryPhone")
        } else {
            profileViewModel.setPhoneAndEmail(detail, detail.mobilePhone, phone, detail.emailId, detail.alternateEmailId,
                detail.mobilePhoneType, type, chkboxVal = false, chkboxVar = "SecondaryPhone")
        }
    }

    /**
     * Shows the server's message; its OK button applies the saved number (PhoneClickListener 3).
     */
    fun showMessage(message: String) {
        // Once the view is gone there is no view to pass to the listener, so no alert is shown.
        val root = view ?: return
        // Not cancelable, so the only way out is OK, which always runs the code-3 action.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(LabelHelper.getResourceLabel(R.string.ML_OK)) { _, _ ->
                PhoneClickListener(this, 3).onClick(root)
            }
            .show()
    }

    fun dismissDialog() {
        dismiss()
    }
}

/** The phone type code held in the tag of the checked button, or "" when none is checked. */
internal fun RadioGroup.getSelectedValue(): String =
    findViewById<View>(checkedRadioButtonId)?.tag?.toString() ?: ""
