/*
 * Builds the outage report form and keeps the state that ReportOutageClickListener reads.
 * onCreateView binds four required views, or throws naming the first missing one. onViewCreated
 * then does four things in order: builds `addressItems` from the session's service addresses plus
 * one trailing free-form entry, creates the three input controllers with their validations,
 * attaches click listeners in modes 0 to 2, and preselects an address. onAddressSelected records
 * the chosen item and writes its text into the property address field.
 */
package app.outage.address

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import account.edit.FieldValidator
import app.input.InputFieldController
import app.login.LoginEventHandler
import app.outage.AddressForm
import app.outage.ResultHolder
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.isValidText
import app.cache.sync.LabelHelper
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.R.id as ViewIds
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import app.navigation.ModuleHost
import http.HttpRequestImpl
import app.layout.ButtonBarBinding

class ReportOutageFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; onViewCreated reads it, so the two must run in that order.
     */
    lateinit var binding: HttpRequestImpl
    /**
     * The three controllers stay null until onViewCreated creates them.
     */
    var propertyAddressField: InputFieldController? = null
    var phoneField: InputFieldController? = null
    var nameField: InputFieldController? = null
    var addressItems: ArrayList<ResultHolder>? = null
    /**
     * When already set, onViewCreated reapplies this item instead of searching for a flagged one.
     */
    var selectedItem: ResultHolder? = null

    /**
     * Handed to the address chooser by the listener's mode 0.
     */
    val addressResultHandler = LoginEventHandler(this, 3)

    companion object {
        const val defaultState = 0
    }

    override fun getToolbarConfig(): ToolbarConfig {
        LabelHelper.mlPasswordKeys
        val resourceLabel = LabelHelper.getResourceLabel(R.string.ML_Outage_span_Report_Outage)
        return createToolbarWithBack(resourceLabel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ModuleHost) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.report_outage_fragment, container, false)
        // Same missing-id tracking as in ChooseAddressFragment: the exception names whichever
        // lookup failed first.
        var missingId = ViewIds.eltPhone
        val phone = ViewFinder.findChildViewById(view, ViewIds.eltPhone) as ExSCMEditText?
        if (phone != null) {
            missingId = ViewIds.eltPropertyAddress
            val propertyAddress = ViewFinder.findChildViewById(view, ViewIds.eltPropertyAddress) as ExSCMTextView?
            if (propertyAddress != null) {
                missingId = ViewIds.eltYourName
                val yourName = ViewFinder.findChildViewById(view, ViewIds.eltYourName) as ExSCMEditText?
                if (yourName != null) {
                    missingId = ViewIds.llButtonLayout
                    val buttonLayout = ViewFinder.findChildViewById(view, ViewIds.llButtonLayout) as View?
                    if (buttonLayout != null) {
                        val buttonBar = ButtonBarBinding.bind(buttonLayout)
                        binding = HttpRequestImpl(
                            view as CoordinatorLayout,
                            phone,
                            propertyAddress,
                            yourName,
                            buttonBar,
                            20
                        )
                        return binding.coordinatorLayout
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Rebuilt from scratch on every view creation, so entries do not pile up when the view is
        // recreated.
        addressItems = ArrayList()

        var count: Int = 0
        // Without a valid session, no service addresses are added and `count` stays 0.
        if(SessionManager.isSessionValid()) {
            val addresses: List<ServiceAddress> =
                SessionManager.getServiceAddresses()

            val length: Int = addresses.size
            var i: Int = 0

            while (true) {
                if (i >= length)
                    break
                val index = i
                val matchedAddress = addresses[index]
                // Each entry copies the address's own selected flag. For example, two service
                // addresses give [type 1, type 1, type 2 unflagged], and none gives [type 2
                // flagged].
                val isSelected: Boolean = addresses[index].isSelected()
                val resultHolder = ResultHolder(1, matchedAddress, isSelected)
                this.addressItems?.add(resultHolder)
                ++count
                ++i
            }
        }

        // The free-form address entry is preselected only when there are no service addresses
        this.addressItems?.add(
            ResultHolder(2, AddressForm(), count == 0)
        )

        (this.binding.headers as ButtonBarBinding).confirmButton.text = LabelHelper.mlPasswordKeys
            .let { LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next) }

        // Tapping this field opens the chooser, and the end icon marks it as navigable;
        // FieldValidator checks its value.
        val propertyAddress = InputFieldController(requireActivity(), binding.correlationId as View)
        propertyAddress.setEndIconAction(UiHelper.getString2(R.string.scm_arrow_right))
        propertyAddress.addValidations(FieldValidator(this@ReportOutageFragment))
        propertyAddressField = propertyAddress

        var nameInput = InputFieldController(requireActivity(), binding.url as View)
        nameInput.setInputMode(1, 1)
        nameInput.addValidations(
            TypedValidationRule(4, "Please enter you name.")
        )
        nameField = nameInput
        val editText = nameInput.editText
        if (editText != null) {
            // Capitalizes the first letter of each word typed into the name field.
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        }

        val numberInput = InputFieldController(requireActivity(), binding.responseBody as View)
        numberInput.setInputMode(6, 6)
        // Maximum length comes from AppUtils2, and the mask has ten placeholder characters.
        numberInput.setMaxLength(AppUtils2.getPhoneMaxLength())
        numberInput.setMask("##########")
        numberInput.setValidations(
            AppUtils.getMobileValidators(
                true,
                false
            )
        )
        phoneField = numberInput

        val propertyAddressField = propertyAddressField
        if (propertyAddressField != null) {
            // Mode 0 opens ChooseAddressFragment with the current `addressItems`.
            propertyAddressField.setClickListener(ReportOutageClickListener(this, 0))
        }

        (binding.headers as ButtonBarBinding).cancelButton.setOnClickListener(ReportOutageClickListener(this, 1))
        (binding.headers as ButtonBarBinding).confirmButton.setOnClickListener(ReportOutageClickListener(this, 2))

        // Preselect the first flagged entry unless an address was already chosen
        onAddressSelected(
            if (selectedItem == null) {
                // Returns the first flagged item. If service addresses exist but none is flagged,
                // it yields null and onAddressSelected changes nothing.
                addressItems?.let { list ->
                    for (index in list.indices) {
                        if (addressItems!![index].flag) {
                            return@let addressItems!![index].takeIf { true }
                        }
                    }
                    null
                }
            } else {
                selectedItem
            }
        )
        // Focus starts on the property address field, for both input and accessibility.
        this.propertyAddressField?.editText?.requestFocus()
        AppUtils.sendAccessibilityFocus(this.propertyAddressField?.editText)
    }

    override fun initViewModel() = Unit

    override fun observeViewModel() = Unit

    fun onAddressSelected(item: ResultHolder?) {
        // A null item returns early, leaving `selectedItem` and the field unchanged.
        val selectedAddress = item ?: return
        selectedItem = selectedAddress

        // Type 1 shows the ServiceAddress text. Type 2 updates the field only when both streetName
        // and zipCode pass isValidText, and otherwise leaves the field as it was.
        if (selectedAddress.type == 1) {
            propertyAddressField?.setTextValue((selectedAddress.value as ServiceAddress).toString())
        } else if (selectedAddress.type == 2) {
            val addressForm = selectedAddress.value as AddressForm
            if (addressForm.streetName.isValidText()
                && addressForm.zipCode.isValidText()) {
                propertyAddressField?.setTextValue(addressForm.toString())
            }
        }
    }
}
