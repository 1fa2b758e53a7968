/*
 * Shows a full-screen dialog for editing the primary phone number of one service address,
 * following the same flow as NameEditFragment. onViewCreated reads the arguments and wires the
 * view model observers, the toolbar and a validated input field, and saveChanges sends the trimmed
 * field text to AccountProfileViewModel.updateUserProfile. Unlike the email dialog, the starting
 * value comes from its own INITIAL_VALUE_KEY argument, and the field carries an input mask plus
 * four validation rules. Save (PhoneFieldClickListener code 0) starts a FormValidator over the
 * field's validation manager with an ActionHandler callback, and Cancel (code 1) and the back icon
 * (code 2) dismiss. In that listener saveChanges is code 3, and any other code writes the field
 * text into the controller source's phone and rebuilds its detail list.
 */
package account.paperless

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.layout.ButtonBarBinding
import app.text.StringFormat
import app.res.GlobalStrings
import app.cache.sync.LabelHelper
import android.support.v4.media.MapTypeSheetBinding
import accountinfo.ProfileListItem
import app.accountinfo.AccountProfileViewModel
import app.callbacks2.AccountsEditRights
import app.input.InputFieldController
import login.help.ResponseObserver
import app.events.CallbackObserver
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.DispatchLambda
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.isValidText
import app.billing5.AppHelper2
import app.validation.rules.TypedValidationRule
import app.validation.rules.MinMaxLengthRule

class PhoneEditFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroy; all later reads use !!, so a use after
     * onDestroy throws NullPointerException.
     */
    var binding: MapTypeSheetBinding? = null
    /**
     * Created only when a context is available; saveChanges and the Save listener use !! on it and
     * depend on onViewCreated having built it.
     */
    var inputField: InputFieldController? = null
    lateinit var myProfileViewModel: AccountProfileViewModel
    /**
     * From the SERVICE_ADDRESS_KEY argument; a null value makes saveChanges return without sending
     * anything.
     */
    var serviceAddress: ProfileListItem? = null
    var accountRights: AccountsEditRights? = null
    /**
     * Starting phone, used untrimmed to prefill the field.
     */
    var originalPhone = ""
    /**
     * Read by PhoneFieldClickListener's fallback branch, which returns early while this is null;
     * this class never assigns it.
     */
    var controller: ComponentHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MapTypeSheetBinding.d(inflater, container)
        return binding!!.b()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog window exists, so the dialog covers the whole screen;
        // skipped when no dialog is attached.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )
    }

    override
    @Suppress("DEPRECATION")
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ── Args ──────────────────────────────────────────────────────────
        arguments?.let {
            serviceAddress = it.getParcelable("SERVICE_ADDRESS_KEY")
            accountRights  = it.getParcelable("ACCOUNT_ADDRESS_RIGHTS")
            // The empty default keeps this non-null when the key is absent; with no arguments at
            // all it also stays empty.
            originalPhone  = it.getString("INITIAL_VALUE_KEY", "")
        }

        (binding!!.i as SCMTextView).text =
            LabelHelper.getResourceLabel(R.string.ML_UpdateInformation_All_Service)

        // ── ViewModel ─────────────────────────────────────────────────────
        myProfileViewModel = ViewModelProvider(this).get(AccountProfileViewModel::class.java)
        // Bound to the fragment lifecycle, so it stays active after the view is destroyed, while
        // liveData below follows viewLifecycleOwner.
        myProfileViewModel.profileUpdateResult.observe(this,
            CallbackObserver(DispatchLambda(this, 18), 14))
        myProfileViewModel.liveData.observe(viewLifecycleOwner, ResponseObserver(this, 17))

        // ── Toolbar ───────────────────────────────────────────────────────
        val toolbarConfig = ToolbarConfig()
        toolbarConfig.setLeftIcon(
            GlobalStrings.getString(
                R.string.scm_arrow_left,
                "GlobalAccess.getGlobalAp\u2026_arrow_left\n            )",
            ),
            PhoneFieldClickListener(this, 2),
            1,
            AppUtils.getResourceText(R.string.go_back),
        )
        toolbarConfig.setCenterText(2, LabelHelper.getResourceLabel(R.string.ML_Edit_Primary_Phone))
        toolbarConfig.setToolbarText(LabelHelper.getResourceLabel(R.string.ML_Edit_Primary_Phone))
        if (context is Activity) {
            // The toolbar configuration is applied only for an Activity context and otherwise
            // discarded.
            AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)
        }

        // ── Views ─────────────────────────────────────────────────────────
        val ctx = context
        if (ctx != null) {
            inputField =
                InputFieldController(ctx, binding!!.e as ExSCMEditText).apply {
                    setInputType(6, 1)
                    // All four rules go in through one call to setValidations. The first
                    // TypedValidationRule uses the ML_Please_enter_Primary_Phone_Number message.
                    // The length rule and the other two typed rules share the
                    // ML_MyAccount_Msg_ValidPrimaryNo message.
                    setValidations(
                        k3_2.m(
                            TypedValidationRule(
                                4,
                                LabelHelper.getResourceLabel(R.string.ML_Please_enter_Primary_Phone_Number),
                            ),
                            // Exact-length check: minimum and maximum are both the phone length
                            MinMaxLengthRule(
                                AppUtils2.getPhoneMaxLength(),
                                AppUtils2.getPhoneMaxLength(),
                                LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                                "##########",
                            ),
                            TypedValidationRule(
                                1,
                                LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                            ),
                            TypedValidationRule(
                                5,
                                LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                            ),
                        )
                    )
                    setHintText(LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_Lbl_PrimaryPhone))
                    // Same literal as the pattern handed to the length rule, so the mask and the
                    // exact-length check use one format.
                    setMask("##########")
                }
        }
        // ── Sync checkbox visibility ──────────────────────────────────────

        if (accountRights?.isCheckBoxVisible == true) {
            show(binding!!.g as LinearLayout)
        } else {
            // A null accountRights also lands here, because the check compares with true.
            hide(binding!!.g as LinearLayout)
        }
        // ── Profile info ──────────────────────────────────────────────────
        (binding!!.h as SCMTextView).text =
            LabelHelper.getResourceLabel(R.string.ml_account_lbl_holdername) + ": " + trimOrEmpty(
                serviceAddress?.holderName)
        if (isValidText(originalPhone)) {
            // Passed as given, without the trim that the email dialog applies to its prefill.
            inputField?.setTextValue(originalPhone)
        } else {
            // An invalid or empty starting value opens with an explicitly emptied field.
            inputField?.applyText("")
        }

        // ── Buttons ───────────────────────────────────────────────────────
        (binding!!.f as ButtonBarBinding).also { b ->
            (b.positiveButton as SCMButton).text = LabelHelper.getResourceLabel(R.string.ML_MyAccount_btn_Save)
            (b.positiveButton as SCMButton).setOnClickListener(PhoneFieldClickListener(this, 0))
            (b.negativeButton as SCMButton).setOnClickListener(PhoneFieldClickListener(this, 1))
        }
    }

    // ─── Save ─────────────────────────────────────────────────────────────────

    fun saveChanges() {
        // No address means nothing to update, so the method returns silently; otherwise the
        // keyboard is hidden first.
        val svc = serviceAddress ?: return
        hideKeyboard()

        // The phone goes in the sixth argument with the email slot empty, the reverse of the email
        // dialog.
        myProfileViewModel.updateUserProfile(
            2,
            trimOrEmpty(svc.accountNumber),
            svc.customerId,
            svc.addressId,
            "",
            trimOrEmpty(inputField!!.getRawText()),
            when {
                // Apply-to-all flag: a visible checkbox means the user's tick decides; otherwise
                // updateAllAccountsInfoFlag decides, and null rights give false. Example:
                // isCheckBoxVisible false and updateAllAccountsInfoFlag true sends true without
                // any user choice.
                accountRights?.isCheckBoxVisible == true -> (binding!!.c as SCMCheckBox).isChecked
                accountRights?.updateAllAccountsInfoFlag == true -> true
                else -> false
            })
    }
}
