/*
 * Shows a full-screen dialog where the user switches bill delivery between the rbLanneTra option,
 * which shows an e-mail field, and paper, which shows the current mailing address. onCreateView
 * builds a CalendarBinding from the inflated layout. onViewCreated then reads the delivery details
 * from the arguments, configures the toolbar and the e-mail InputFieldController, picks the
 * starting radio button and wires the listeners. refreshDeliveryViews reads both binding and
 * textField, so it can only run after onViewCreated has assigned textField. Done passes the chosen
 * option to TextFieldClickListener as 0 for rbLanneTra or 1 for paper.
 */
package app.billing2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import androidx.viewbinding.ViewBindings.findChildViewById
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showKeyboard
import app.billing5.AppHelper2
import app.util.ext.fillAccountFields
import app.billing.Placeholder
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import bindings.CalendarBinding
import org.json.JSONObject

class EBillEditFragment : BaseDialogFragment() {

    /**
     * Assigned only in onViewCreated, so reading it earlier through icvTextField or
     * refreshDeliveryViews throws UninitializedPropertyAccessException.
     */
    private lateinit var textField: InputFieldController
    /**
     * Set in onCreateView only when every required view is found; otherwise that method throws
     * before this is assigned.
     */
    lateinit var binding: CalendarBinding
    var dialogHandler: ActionHandler? = null

    // Another name callers use for dialogHandler.
    var eBillEditCallback: ActionHandler?
        get() = dialogHandler
        set(value) { dialogHandler = value }

    /**
     * Filled in onViewCreated from the "extra_data" argument, and stays null when the fragment has
     * no arguments.
     */
    var deliveryDetails: Placeholder? = null

    /**
     * Written in onCreateView and read by the toolbar setup in onViewCreated, so the toolbar text
     * depends on that call order.
     */
    private var title = ""

    /** The e-mail field, under the name the delivery submit reads it by. */
    val icvTextField: InputFieldController
        get() = textField

    /**
     * The delivery change has been sent; the dialog closes.
     */
    fun submitDelivery() = dismiss()

    /**
     * Sends the delivery change without validating the e-mail field.
     */
    fun performAction() = PendingTaskRunner(this, 0).onItemsCleared(ArrayList<String>())

    /**
     * If neither radio button is checked, visibility is left unchanged, but the field text and
     * address line below are still rewritten.
     */
    fun refreshDeliveryViews() {
        when {
            (binding.rbLanneTra as SCMRadioButton).isChecked -> {
                hide(binding.tvAddress as SCMTextView)
                textField.setVisibility(View.VISIBLE)
                show(binding.txtEmailHelperText as SCMTextView)
            }

            (binding.rbPaper as SCMRadioButton).isChecked -> {
                show(binding.tvAddress as SCMTextView)
                textField.setVisibility(View.GONE)
                hide(binding.txtEmailHelperText as SCMTextView)
            }
        }

        // Runs on every refresh, so each radio toggle replaces whatever the user typed with
        // deliveryDetails.phone, or with an empty string when there are no details.
        textField.applyText(deliveryDetails?.phone ?: "")

        // For example, accountNumber "123", streetAddress "Main St", city "X" and subCity "Y" give
        // "123, Main St X - Y".
        val address = deliveryDetails?.run {
            mailingAddressData.run {
                "$accountNumber, $streetAddress $city - $subCity"
            }
        }

        (binding.tvAddress as SCMTextView).text =
            "${LabelHelper.getResourceLabel(R.string.ML_Msg_CurrentAddres)}:$address"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        title = "Edit bill delivery method"
        // The layout's root must be a CoordinatorLayout, because it is cast to one below.
        val view = inflater.inflate(R.layout.fragment_ebill_edit_dialog, null, false)
        // Looks up every required view; the id of the first missing one is reported
        var missingId = R.id.btnDone
        val btnDone = findChildViewById(view, R.id.btnDone) as SCMButton?
        if (btnDone != null) {
            missingId = R.id.cancel
            val cancel = findChildViewById(view, R.id.cancel) as SCMButton?
            if (cancel != null) {
                missingId = R.id.chkUseForAllPayment
                val chkUseForAllPayment =
                    findChildViewById(view, R.id.chkUseForAllPayment) as SCMCheckBox?
                if (chkUseForAllPayment != null) {
                    // A root of any other type throws ClassCastException here. The same root is
                    // passed twice to the binding.
                    val root = view as CoordinatorLayout
                    missingId = R.id.eltTextField
                    val eltTextField = findChildViewById(view, R.id.eltTextField) as ExSCMEditText?
                    if (eltTextField != null) {
                        missingId = R.id.rb_LanneTra
                        val rbLanneTra = findChildViewById(view, R.id.rb_LanneTra) as SCMRadioButton?
                        if (rbLanneTra != null) {
                            missingId = R.id.rb_Paper
                            val rbPaper = findChildViewById(view, R.id.rb_Paper) as SCMRadioButton?
                            if (rbPaper != null) {
                                missingId = R.id.rg_address
                                val rgAddress = findChildViewById(view, R.id.rg_address) as RadioGroup?
                                if (rgAddress != null) {
                                    missingId = R.id.tv_Address
                                    val tvAddress = findChildViewById(view, R.id.tv_Address) as SCMTextView?
                                    if (tvAddress != null) {
                                        missingId = R.id.txtEmailHelperText
                                        val txtEmailHelperText =
                                            findChildViewById(view, R.id.txtEmailHelperText) as SCMTextView?
                                        if (txtEmailHelperText != null) {
                                            binding = CalendarBinding(
                                                root, btnDone, cancel, chkUseForAllPayment, root,
                                                eltTextField, rbLanneTra, rbPaper, rgAddress,
                                                tvAddress, txtEmailHelperText, 9
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the id of the first view not found into its full resource name for the error
        // message, such as the name for R.id.cancel when only btnDone exists.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Installs a new KeyIgnoreListener on each resume. This does nothing while no dialog
        // exists.
        dialog?.setOnKeyListener(KeyIgnoreListener())
    }

    override fun onStart() {
        super.onStart()

        // The window is sized in onStart, after super.onStart, so the dialog fills the screen in
        // both directions. A null dialog or window is skipped.
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.apply {
            // A missing "extra_data" argument parses as "{}", so fillAccountFields then works on
            // an empty JSONObject and yields a Placeholder rather than null.
            deliveryDetails = JSONObject(getString("extra_data", "{}")).run {
                Placeholder().also {
                    fillAccountFields(it)
                }
            }
            getString("EXTRA_CUSTOMER_NUMBER", "")
        }

        ToolbarConfig().apply {
            setLeftIcon(
                GlobalAccess.appContext.getString(R.string.scm_arrow_left),
                { dismiss() },
                icon = 1,
                accessibilityText = AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, title)
            setToolbarText(title)
        }.also {
            // The host context must be an Activity, or this cast throws.
            AppHelper2.applyToolbarConfigToView(context as Activity, it, view)
        }

        // Wraps the same eltTextField view that the binding already holds, so both refer to one
        // widget.
        textField = InputFieldController(
            view.context,
            view.findViewById<View>(R.id.eltTextField)
        )

        textField.apply {
            setHint(LabelHelper.getResourceLabel(R.string.ML_MakeOTP_txt_EmailId))
            setLabel(LabelHelper.getResourceLabel(R.string.ML_Enter_Email_Address))
            setInputType(2, 1)
            setMaxLength(AppUtils2.getEmailMaxLength())
            setValidations(AppUtils.getEmailValidators())

            setAllowedChars("_@.+-%")
            // Focus and the keyboard are requested even when paper is selected, before
            // refreshDeliveryViews may hide the field.
            editText.requestFocus()
            editText.showKeyboard(this@EBillEditFragment.context)
        }

        // "EP" deliveries start on e-billing and the paper option is hidden
        if (deliveryDetails?.zipCode.equals("EP", true)) {
            (binding.rbPaper as SCMRadioButton).isChecked = false
            (binding.rbLanneTra as SCMRadioButton).isChecked = true
            // Once hidden, the paper option cannot be chosen, so an "EP" delivery can only stay on
            // the e-mail option.
            hide(binding.rbPaper as SCMRadioButton)
        } else {
            (binding.rbPaper as SCMRadioButton).isChecked = true
            (binding.rbLanneTra as SCMRadioButton).isChecked = false
        }

        (binding.rbLanneTra as SCMRadioButton).setOnCheckedChangeListener { _, _ ->
            refreshDeliveryViews()
        }

        (binding.rbPaper as SCMRadioButton).setOnCheckedChangeListener { _, _ ->
            refreshDeliveryViews()
        }

        (binding.btnDone as SCMButton).setOnClickListener {
            // The option code is read at click time: 0 when rbLanneTra is checked, otherwise 1.
            TextFieldClickListener(this, if ((binding.rbLanneTra as SCMRadioButton).isChecked) 0 else 1).onClick(it)
        }
        (binding.cancel as SCMButton).setOnClickListener { dismiss() }

        // The starting checks above were set before the listeners were attached, so this explicit
        // call is what first syncs the views and field text with that choice.
        refreshDeliveryViews()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
