/*
 * Full-screen dialog that collects the current, new and confirmation passwords and posts a
 * change-password request for the session's user. onCreateView binds the views by hand into
 * binding. onViewCreated then gets the ProfileViewModel, observes its two LiveData streams, builds
 * the toolbar and the three input controllers, and wires the buttons. Submit validates all three
 * fields before calling changePassword, which needs profileViewModel and so must not run before
 * onViewCreated. The submit extension at the end forwards an accepted password to whichever
 * listener type the helper is.
 */
package app.screens.handlers

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.listener.ChartCompareViews
import app.mediapicker.DispatchObserver
import app.profile.viewmodel.ProfileViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.DispatchLambda
import app.ui.util.AppUtils2
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.layout.ButtonBarBinding
import payment.location.FunctionObserverAdapter
import app.ui.util.SessionManager
import app.api.ApiRequestSender.Companion.sendWithFiles

class ChangePasswordDialog : BaseDialogFragment() {
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads its fields.
     */
    lateinit var binding:ChartCompareViews
    lateinit var profileViewModel: ProfileViewModel
    /**
     * These stay null if the fragment has no context when onViewCreated runs.
     */
    var currentPasswordPopup : InputFieldController? =null
    var newPasswordPopup : InputFieldController? =null
    var confirmPasswordPopup : InputFieldController? =null

    /**
     * Null unless the opener assigns it; when null, the info icon shows the default success text.
     */
    var helper: ChangePasswordHelper? = null
    /**
     * Hold the trimmed values from the most recent changePassword call.
     */
    var oldPassword = ""
    var newPassword = ""
    companion object {
        /**
         * Passed as the last argument of the new-password match rule, while the confirmation rule
         * passes 1.
         */
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Trims both inputs and keeps them in the fields. It then posts them with the language code,
     * user ID and account number under SET_PASSWORD_TAG through the view model's repository.
     */
    fun changePassword(newPassword:String,oldPassword:String)
    {
        hideKeyboard()
        this.newPassword = newPassword.trim().toString()
        this.oldPassword = oldPassword.trim().toString()
        // With no service address in the session, nothing is sent.
        SessionManager.getServiceAddress()?.let {
            val userId = it.userID
            val repository = profileViewModel.repository
            val params = HashMap<String, String>()
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            params["newpassword"] = this.newPassword
            params["oldpassword"] = this.oldPassword
            params["UserID"] = userId
            // The account number is read again from the current session
            params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
            repository.sendWithFiles(
                apiUrl = "https://api.example/API/UserLogin/ChangeUsersPassword",
                tag = "SET_PASSWORD_TAG",
                params = params,
            )
        }

    }




    fun closeDialog() = dismiss()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The layout's root must be a CoordinatorLayout, or the cast
        // below throws.
        val view= inflater.inflate(R.layout.change_password_dialog,null,false)
        // missingId is moved to each ID just before its lookup, so the exception below names the
        // view whose lookup returned null. For example, a layout lacking eltCurrentPassword fails
        // with that view's resource name.
        var missingId = R.id.bottomCTA
        var bottomCTA = view.findViewById<View>(R.id.bottomCTA)
        if (bottomCTA != null) {
            var bottomCTAButtons = ButtonBarBinding.bind(bottomCTA)
            var root = view as CoordinatorLayout
            missingId = R.id.eltConfirmPassword
            var eltConfirmPassword = view.findViewById<ExSCMEditText>(R.id.eltConfirmPassword)
            if (eltConfirmPassword != null) {
                missingId = R.id.eltCurrentPassword
                var eltCurrentPassword = view.findViewById<ExSCMEditText>(R.id.eltCurrentPassword)
                if (eltCurrentPassword != null) {
                    missingId = R.id.eltNewPassword
                    var eltNewPassword = view.findViewById<ExSCMEditText>(R.id.eltNewPassword)
                    if (eltNewPassword != null) {
                        missingId = R.id.hintContainer
                        var hintContainer = view.findViewById<LinearLayout>(R.id.hintContainer)
                        if (hintContainer != null) {
                            // binding is assigned only once all five views have been found.
                            binding = ChartCompareViews(root,bottomCTAButtons,root,eltConfirmPassword,eltCurrentPassword, eltNewPassword,hintContainer,13)

                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Stretches the window to match the screen in both directions. With no dialog, nothing
        // changes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the view model lives as long as the dialog.
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        profileViewModel.passwordLiveData.observe(viewLifecycleOwner, FunctionObserverAdapter(DispatchLambda(this, 5), 4))
        profileViewModel.liveData.observe(viewLifecycleOwner, DispatchObserver(this, 16))
        var toolbarData = ToolbarConfig().apply {
            // The back arrow dismisses the dialog.
            setLeftIcon(
                GlobalAccess.appContext.getString(R.string.scm_arrow_left),
               object :  View.OnClickListener {
                   override fun onClick(view: View) {
                       dismiss()
                   }
               },
                1,
                AppUtils.getStringResource(R.string.go_back),
            )
            setCenterText(2, LabelHelper.getResourceLabel(R.string.ML_CHANGEPASSWORD_Header_ChangePassword))
            setToolbarText(LabelHelper.getResourceLabel(R.string.ML_CHANGEPASSWORD_Header_ChangePassword))

        }
        // The toolbar config is applied only when the context is an Activity.
        val act = context
        if (act is Activity) {
            AppHelper2.applyToolbarConfigToView(act, toolbarData, view)
        }

        // All three controllers are built only inside this block; without a context they stay
        // null.
        context?.let {
            currentPasswordPopup = InputFieldController(it,binding.eltCurrentPassword).apply {
                setInputType(5, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_CHANGEPWDPOPUP_EXPWD))
                addValidations(
                    TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_CHANGEPWDPOPUP_EXPWD))
                )
            }

            newPasswordPopup = InputFieldController(it,binding.eltNewPassword).apply {
                setInputType(5, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_CHANGEPWDPOPUP_NEWPWD))
                // The new password starts out visible.
                passwordVisible = true
                applyConfigType(3)
                addValidations(
                    MatchFieldRule(this@ChangePasswordDialog,LabelHelper.getResourceLabel(R.string.ML_LoginSupport_lbl_CurrentNewNotMatch),DEFAULT_VALUE)
                )
                setInfoIcon(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // Uses the helper's message, and falls back to the resource text when the
                        // helper or its message is null.
                        AppUtils.showAlertDialog(helper?.changePasswordSuccessMessage ?: AppUtils.getResourceText(R.string.ML_ChangePassword_Success_message), requireActivity())
                    }
                })
            }
            // The hint container is shown before the strength view is attached to it further down.
            binding.hintContainer.show()
            confirmPasswordPopup = InputFieldController(it,binding.eltConfirmPassword).apply {
                setInputType(5, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_PasswordReset_Lbl_VerifyNewPass))
                applyConfigType(4)
                addValidations(
                    MatchFieldRule(this@ChangePasswordDialog,LabelHelper.getResourceLabel(R.string.ML_LoginSupport_lbl_PwdDoNotMatch),1)
                )
            }
        }

        binding.buttonBar.btnSubmit.text =
            LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Submit)
        // Attaches the strength indicator for the new-password field to hintContainer.
        AppUtils.setupPasswordStrengthView(newPasswordPopup, binding.hintContainer, false)
        binding.buttonBar.btnSubmit.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // If the three fields do not all pass, nothing is sent.
                if (!UiUtils.isValidInputFields(R.string.please_verify_your_credentials, currentPasswordPopup,newPasswordPopup,confirmPasswordPopup)) {
                    return
                }
                // The new password comes first, then the current one, matching changePassword's
                // parameter order.
                changePassword(newPasswordPopup?.getRawText()!!,currentPasswordPopup?.getRawText()!!)
            }

        })

        // Cancel only dismisses; no request is made.
        binding.buttonBar.btnCancel.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }

        })
        }

}

/**
 * Hands the accepted new password to the opener, through the callback of the side that opened
 * the dialog.
 */
fun ChangePasswordHelper.submit(newPassword: String, dialog: ChangePasswordDialog) {
    // A helper of none of the three listener types is ignored.
    when (this) {
        is ChangePasswordListener -> onPasswordSubmitted(newPassword, dialog)
        is PasswordResetListener -> onPasswordReset(newPassword, dialog)
        is PasswordChangeListener -> onPasswordEntered(newPassword, dialog)
    }
}
