/*
 * A full-screen dialog fragment that lets the user choose between paper and e-billing delivery
 * and, for e-billing, enter an email address. onAttach picks the callback. onCreateView inflates
 * the layout and insists that every required child exists. onViewCreated reads the arguments,
 * builds the toolbar, sets the starting mode from accountData.deliveryMethod, and wires
 * RadioClickListener and ButtonClickListener. Those listeners read and change this fragment's
 * public fields (emailField, checkBox, accountData, binding and the argument flags), so they only
 * work once onViewCreated has run and before onDestroyView clears binding.
 */
package app.lannetra.ui

import account.edit.InputType
import app.lannetra.ui.FieldCallback
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.storage.ViewFinder
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.billing5.AppHelper2
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import accountinfo.ProfileListItem
import app.text.StringFormat
import app.text.getGlobalString
import app.util.StringUtils
import text.TextViewUtils
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showKeyboard

class DeliveryMethodDialog : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. onViewCreated and RadioClickListener
     * dereference it with !!.
     */
    var binding: g_2? = null
    /**
     * Used as both the toolbar centre text and the toolbar title; it stays empty when no label
     * argument is passed.
     */
    var fieldLabel: String = ""
    /**
     * ButtonClickListener runs the extra isValidText check on the raw email only when this is
     * ALT_EMAIL.
     */
    var fieldType: InputType = InputType.TEXT
    /**
     * When true and the email check passes, Done goes through FormValidator instead of delivering
     * straight away.
     */
    var hasValidation: Boolean = false
    /**
     * Defaults to true, so Done closes the dialog after delivering unless the arguments turn this
     * off.
     */
    var dismissOnDone: Boolean = true
    /**
     * Created in onViewCreated. Its visibility is what ButtonClickListener uses to tell paper mode
     * from e-billing mode.
     */
    var emailField: InputFieldController? = null
    var listener: FieldCallback? = null
    /**
     * deliveryMethod picks the starting mode, email prefills the field and address fills the
     * paper-mode address line.
     */
    var accountData:ProfileListItem?=null
    /**
     * Its checked state is sent with an e-billing delivery; ButtonClickListener reads it with !!.
     */
    var checkBox: CheckBox?=null

    /**
     * The parent fragment wins over the host activity. If neither implements
     * FieldCallback, listener stays null and Done delivers nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        if (parent is FieldCallback) {
            listener = parent
        } else if (context is FieldCallback) {
            listener = context
        }
    }

    /**
     * The theme is applied in onCreate, which runs before onCreateView inflates the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_lannetra_single_dialog, container, false)

        // id of the child looked up last, reported if it is missing
        var missingId = R.id.btnDone
        // Each child is looked up only after the one before it was found. The first missing child
        // leaves its id in missingId and skips to the throw at the end.
        val btnDone = ViewFinder.findChildViewById(root, R.id.btnDone) as SCMButton?
        if (btnDone != null) {
            missingId = R.id.cancel
            val cancel = ViewFinder.findChildViewById(root, R.id.cancel) as SCMButton?
            if (cancel != null) {
                missingId = R.id.checked
                val checked = ViewFinder.findChildViewById(root, R.id.checked) as SCMCheckBox?
                if (checked != null) {
                    // The layout root is cast directly, so a root of any other type fails with a
                    // ClassCastException rather than the missing-view error.
                    val coordinatorLayout = root as CoordinatorLayout
                    missingId = R.id.eltEmail
                    val eltEmail = ViewFinder.findChildViewById(root, R.id.eltEmail) as SCMTextView?
                    if (eltEmail != null) {
                        missingId = R.id.eltTextField
                        val eltTextField = ViewFinder.findChildViewById(root, R.id.eltTextField) as ExSCMEditText?
                        if (eltTextField != null) {
                            missingId = R.id.rb_LanneTra
                            val rbLanneTra = ViewFinder.findChildViewById(root, R.id.rb_LanneTra) as SCMRadioButton?
                            if (rbLanneTra != null) {
                                missingId = R.id.rb_Paper
                                val rbPaper = ViewFinder.findChildViewById(root, R.id.rb_Paper) as SCMRadioButton?
                                if (rbPaper != null) {
                                    missingId = R.id.rg_address
                                    val rgAddress = ViewFinder.findChildViewById(root, R.id.rg_address) as RadioGroup?
                                    if (rgAddress != null) {
                                        missingId = R.id.tv_Address
                                        val tvAddress = ViewFinder.findChildViewById(root, R.id.tv_Address) as SCMTextView?
                                        if (tvAddress != null) {
                                            missingId = R.id.txtEmailHelperText
                                            val txtEmailHelperText =
                                                ViewFinder.findChildViewById(root, R.id.txtEmailHelperText) as SCMTextView?
                                            if (txtEmailHelperText != null) {
                                                // Reached only when all ten children exist. The root
                                                // is passed in two slots, and the view returned from
                                                // the binding becomes this fragment's view.
                                                this.binding = g_2(
                                                    coordinatorLayout,
                                                    btnDone,
                                                    cancel,
                                                    checked,
                                                    coordinatorLayout,
                                                    eltEmail,
                                                    eltTextField,
                                                    rbLanneTra,
                                                    rbPaper,
                                                    rgAddress,
                                                    tvAddress,
                                                    txtEmailHelperText,
                                                    8
                                                )
                                                return binding!!.c()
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
        // For example, if rb_Paper is absent, missingId still holds R.id.rb_Paper and the
        // exception names that resource.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps it from holding the destroyed view hierarchy until the
        // fragment itself goes away.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Makes the window fill the screen. This is done in onStart because the dialog window
        // exists by then. When there is no dialog, the safe calls skip it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, the defaults stay in place: empty label, TEXT type, no validation,
        // dismiss on Done, and null accountData.
        val args = arguments
        if (args != null) {
            fieldLabel = args.getString("com.pelnelio.scm.extra_field_label", "")
            // valueOf throws IllegalArgumentException if the stored name is not an InputType
            // constant. When the key is absent, TEXT's name is used.
            fieldType = InputType.valueOf(
                args.getString(
                    "com.pelnelio.scm.extra_field_type",
                    InputType.TEXT.name
                )
            )

            hasValidation = args.getBoolean("com.pelnelio.scm.extra_has_validation")
            dismissOnDone = args.getBoolean("com.pelnelio.scm.extra_dismiss_dialog", true)
            accountData = args.getParcelable("com.pelnelio.scm.extra_accountdata")
        }

        // The back icon is wired to ButtonClickListener action 2, which dismisses the dialog.
        val toolbarConfig = ToolbarConfig()

        toolbarConfig.setLeftIcon(
            StringFormat.getGlobalString(
                R.string.scm_arrow_left,
                "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"
            ),
            ButtonClickListener(this, 2),
            1,
            AppUtils.getLabel(R.string.go_back)
        )
        toolbarConfig.setCenterText(2, fieldLabel)
        toolbarConfig.setToolbarText(fieldLabel)

        // The toolbar is applied only when the attached context is an Activity; otherwise it is
        // built but not shown.
        val activity = context
        if (activity is Activity) {
            AppHelper2.applyToolbarConfigToView(activity, toolbarConfig, view)
        }

        // Wraps the bound edit text, so binding must already be set by onCreateView.
        emailField = InputFieldController(view.context, binding!!.d as ExSCMEditText)
        emailField?.setHintResource(R.string.ML_MYACCOUNT_Txt_EmailId)
                emailField?.setHint("Email Address")
                // These lookups resolve the same children that onCreateView already found and
                // bound.
                var rb_Paper=view.findViewById<RadioButton>(R.id.rb_Paper)
                var rb_LanneTra=view.findViewById<RadioButton>(R.id.rb_LanneTra)
                var tv_Address=view.findViewById<TextView>(R.id.tv_Address)
                 checkBox=view.findViewById<CheckBox>(R.id.checked)
                // The match ignores case, so "LANNETRA" or "lannetra" starts in e-billing mode;
                // any other delivery method starts in paper mode.
                if(StringUtils.equals(accountData?.deliveryMethod,"lanneTra",true)){
           // Accounts already on e-billing see only the e-billing option, because the paper button
           // is removed from the layout.
           rb_Paper.visibility=View.GONE
           rb_LanneTra.visibility=View.VISIBLE
           tv_Address.visibility=View.GONE
            rb_LanneTra.isChecked=true
            rb_Paper.isChecked=false
            emailField?.setVisibility(View.VISIBLE)
                        show(binding!!.m as SCMTextView)
            emailField?.applyText(accountData?.email.toString())
            emailField?.setValidations(AppUtils.getEmailValidators())
        }else{
           // Paper mode shows both options, hides the email field and helper text, and shows the
           // current address line.
           rb_Paper.visibility=View.VISIBLE
           rb_LanneTra.visibility=View.VISIBLE
            rb_LanneTra.isChecked=false
            rb_Paper.isChecked=true
            tv_Address.visibility=View.VISIBLE
                        emailField?.setVisibility(View.GONE)
            hide(binding!!.m as SCMTextView)
            val address =
                    LabelHelper.getResourceLabel(R.string.ML_Msg_CurrentAddres)
            // Joins the address label, ": " and the account address into tv_Address, the same
            // format RadioClickListener uses.
            TextViewUtils.setJoinedText(
                    address,
                    ": ",
                    accountData?.address, tv_Address
            )
        }
// Constructor argument order sets the mode. (radio, fragment, text) gives mode 0, e-billing;
// (radio, text, fragment) gives mode 1, paper. Each listener unchecks the opposite button.
rb_LanneTra.setOnClickListener(RadioClickListener(rb_Paper,this,tv_Address))
                rb_Paper.setOnClickListener(RadioClickListener(rb_LanneTra,tv_Address,this))

                // Focus and the keyboard go to the email edit text in both modes.
                emailField?.editText?.requestFocus()
        if (emailField != null && emailField!!.editText != null) emailField!!.editText!!.showKeyboard(context)
        val btnDone: Button? = view.findViewById(R.id.btnDone)
        val btnCancel: Button? = view.findViewById(R.id.cancel)

        // Done maps to action 0 and Cancel to action 1 in ButtonClickListener.
        btnDone?.setOnClickListener((ButtonClickListener(this, 0)))
        btnCancel?.setOnClickListener((ButtonClickListener(this,1)))
    }
}
