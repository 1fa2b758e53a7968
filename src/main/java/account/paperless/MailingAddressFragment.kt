/*
 * Edits a mailing address for an account. onCreateView builds the view binding by hand, and
 * onViewCreated reads the current mailing address and service address from the arguments, offers
 * two address types (street or PO box), wraps each input view in an InputFieldController with its
 * validation rules, and asks the view model for the state list. The observers in observeViewModel
 * refill stateChoices and call refreshAddressFields, which shows either the address lines or the
 * PO box and restores or clears the field values. saveMailingAddress copies the field text into a
 * MailingAddress, splits the selected state's option id into an id and a code, and sends a PUT
 * request whose tag comes back through onApiResponse. The lifecycle order matters: initViewModel,
 * then onCreateView, then onViewCreated, because viewModel is lateinit and binding is dereferenced
 * with !!.
 */
package account.paperless

import app.ui.util.formatDefault
import app.ui.util.formatWithPattern
import app.ui.util.parseDateOrToday
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.*
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.events.CallbackObserver
import app.account.AccountViewModel
import login.help.ResponseObserver
import accountinfo.ProfileListItem
import accountinfo.MailingAddress
import accountinfo.StateInfo
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMailingAddressBinding
import app.input.InputFieldController
import app.ui2.TextDrawable
import app.validation.rules.TypedValidationRule
import app.validation.rules.LengthRangeRule
import app.listeners2.CheckedChangeListener
import app.layout.ButtonBarBinding
import app.config.ConfigReader
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import java.util.Date
import java.util.HashMap

class MailingAddressFragment : BaseFragment() {

    private lateinit var viewModel: AccountViewModel

    /**
     * Working copy of the address; starts as the argument value and is created empty by
     * saveMailingAddress when it is still null.
     */
    var mailingAddress: MailingAddress? = null
    /**
     * Address passed in the fragment arguments; it is read once in onViewCreated to seed
     * mailingAddress and expiryDate.
     */
    private var argMailingAddress: MailingAddress? = null
    /**
     * Supplies the account number, address id and utility account number that saveMailingAddress
     * puts in the request; while it is null, those values fall back to empty strings.
     */
    private var serviceAddress: ProfileListItem? = null
    /**
     * Filled in onViewCreated with exactly two options, id "0" for a street address and id "1" for
     * a PO box; the indexes 0 and 1 are used directly when the saved type is picked.
     */
    private val addressTypeOptions = ArrayList<OptionItem>()
    /**
     * Raw state list from stateListLiveData; selectStateByCode searches it, and stateChoices is
     * rebuilt from it.
     */
    var stateItems: ArrayList<StateInfo>? = null
    /**
     * Currently picked address type; its optionId decides which input block is shown and which
     * text is saved.
     */
    @JvmField var selectedAddressType: OptionItem? = null
    /**
     * Snapshot of the type chosen in onViewCreated; refreshAddressFields restores the saved values
     * only while the selection still equals this, and clears the fields otherwise.
     */
    private var defaultAddressType: OptionItem? = null
    private val addressTypeListener = AddServiceAddressClickListener(this, 0)
    private val stateListener = AddServiceAddressClickListener(this, 1)
    /**
     * Picker options built from stateItems; each optionId holds the state id with "|" replaced by
     * ",", so saveMailingAddress can split it into an id and a code.
     */
    val stateChoices = ArrayList<OptionItem>()
    /**
     * State sent on save; when it is null or its id has no comma, saveMailingAddress sends
     * nothing.
     */
    @JvmField var selectedState: OptionItem? = null
    /**
     * Expiry of a temporary address, parsed from the argument; it is sent only when the temporary
     * checkbox is checked.
     */
    var expiryDate: Date? = null
    /**
     * Checkbox state captured in onViewCreated; true only when expiryDate was parsed, which makes
     * the expiryDate!! in refreshAddressFields hold.
     */
    private var tempAddressChecked: Boolean? = false
    private val expiryDateListener = AddServiceAddressClickListener(this, 2)
    private val addressWatcher = EventCallback(this, 1)
    private val poBoxWatcher = EventCallback(this, 0)

    // --- View Binding ---
    var binding: FragmentMailingAddressBinding? = null

    /** The address type choices offered by the picker. */
    val addressTypes: ArrayList<OptionItem> get() = addressTypeOptions
    /** The state choices offered by the picker. */
    val states: ArrayList<OptionItem> get() = stateChoices
    /** Picked address type: shown in its field, and the address lines or PO box follow it. */
    val addressTypeSelectionListener = object : ActionInterface {
        // Stores the choice and redraws, so switching type either restores the saved values or
        // clears every field.
        override fun onItemSelected(item: OptionItem) {
            selectedAddressType = item
            refreshAddressFields()
        }
    }
    /** Picked state: kept and shown in the state field. */
    val stateSelectionListener = object : ActionInterface {
        override fun onItemSelected(item: OptionItem) {
            selectedState = item
            stateField?.setTextValue(item.title)
        }
    }
    /** The address type field, validated on save. */
    val addressField: InputFieldController? get() = addressTypeField
    /** The first address line, validated for the default address type. */
    val defaultTypeAddressField: InputFieldController? get() = addressLine1Field
    /** The PO box, validated for any other address type. */
    val otherTypeAddressField: InputFieldController? get() = poBoxField

    // --- Controllers ---
    private var addressTypeField: InputFieldController? = null
    /**
     * Like the other controllers, null until onViewCreated creates it; the !! reads in
     * saveMailingAddress depend on that having run.
     */
    private var addressLine1Field: InputFieldController? = null
    private var addressLine2Field: InputFieldController? = null
    @JvmField var stateField: InputFieldController? = null
    var zipCodeField: InputFieldController? = null
    var cityField: InputFieldController? = null
    var expiryDateField: InputFieldController? = null
    private var poBoxField: InputFieldController? = null

    /**
     * Holds the street-address type id and a static hook that lets the listener objects trigger a
     * redraw.
     */
    companion object {
        /**
         * Compared as the string "0" against optionId, which matches the street-address option
         * built in onViewCreated.
         */
        const val DEFAULT_TYPE = 0

        /** Redraws the address fields of owner, for the listeners that hold it. */
        @JvmStatic
        fun refreshAddressFields(owner: MailingAddressFragment) = owner.refreshAddressFields()
    }

    /**
     * Toolbar with a back action and the localized edit-address title.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            title = getLocalizedString(R.string.ML_MyAccount_Msg_EditCommAdd)
        )
    }

    /**
     * Registers three observers; the first two call refreshAddressFields so the fields follow
     * whichever of the address or the state list arrives last.
     */
    override fun observeViewModel(){
        // Non-null profile data is handed to AccountLambda before the redraw; the progress dialog
        // is hidden only when AppUtils returns a context.
        viewModel.mailingAddressLiveData.observe(this, CallbackObserver({ profileData ->
            profileData?.let { AccountLambda(this, 0)(it) }
            refreshAddressFields()
            val context = AppUtils.getContext()
            if (context != null) {
                AppUtils.hideProgressDialog(context)
            }

        }, 10))

        // state list
        viewModel.stateListLiveData.observe(this, CallbackObserver({
            // Keeps the raw list for selectStateByCode, then rebuilds the options from scratch so
            // a repeated delivery does not add duplicates.
            stateItems = it
            stateChoices.clear()
            for (item in it.orEmpty()) {
                // For example a stateId of "7|AB" becomes the option id "7,AB", and
                // saveMailingAddress later reads it as id "7" and code "AB".
                val stateId = item.stateId?.let {
                     it.replace("|", ",")
                }
                // A null id or name becomes an empty string, so such a state still appears in the
                // picker but gives an empty state id on save.
                stateChoices.add(OptionItem2(stateId ?: "", item.stateName ?: ""))
            }
            // Redraws so that selectedState can be matched by name against the newly arrived
            // choices.
            refreshAddressFields()
        }, 10))

        // Other request responses go to a ResponseObserver built with this fragment and the number
        // 14.
        viewModel.liveData.observe(this, ResponseObserver(this, 14))
    }

    /**
     * Must run before observeViewModel and onViewCreated; reading the lateinit viewModel earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun initViewModel() {
        viewModel = androidx.lifecycle.ViewModelProvider(this).get(AccountViewModel::class.java)
    }
    /**
     * Dispatches a finished request by its action tag; any tag other than these two is ignored.
     */
    fun onApiResponse(actionTag: String?) {
        when (actionTag) {
            "PUT_MAILING_ADDRESS" -> {
                saveMailingAddress()
            }
            "GET_STATE_LIST_FOR_MAILING" -> {
                // With no login data the state list is not requested and nothing is shown.
                val loginData = SessionManager.getLoginData() ?: return
                hideKeyboard()
                viewModel.loadStates(loginData.userId)
            }
        }
    }

    /**
     * Shows the block that fits the selected type, then either restores the saved address into
     * every field or clears them, which keeps field text and selectedState consistent with the
     * chosen type.
     */
    fun refreshAddressFields() {
        selectedAddressType?.let { type ->
                addressTypeField?.setTextValue(type.title)
            // A street address shows the two address lines and hides the PO box; any other id does
            // the reverse.
            if (type.optionId == DEFAULT_TYPE.toString()) {
                binding!!.eltPOBox.hide()
                binding!!.llAddressLines.show()
            } else {
                binding!!.llAddressLines.hide()
                binding!!.eltPOBox.show()
            }
        }

        // Values are restored only for the type chosen at start, because the saved address belongs
        // to that type; for a newly picked type the fields start empty.
        if (selectedAddressType == defaultAddressType) {
            mailingAddress?.let { address ->
                zipCodeField?.setTextValue(address.communicationZipCode)
                addressLine1Field?.setTextValue(address.communicationAddress1)
                // The PO box field is filled from the first address line because
                // saveMailingAddress stores the PO box number there.
                poBoxField?.setTextValue(address.communicationAddress1)
                addressLine2Field?.setTextValue(address.communicationAddress2)
                cityField?.setTextValue(address.cityName)
                stateField?.setTextValue(address.stateName)
                if (tempAddressChecked == true) {
                    binding!!.cbMailingaddress.isChecked = true
                    binding!!.llTempMailingAddressesCheck.show()
                    // The !! relies on tempAddressChecked being true only when expiryDate was
                    // parsed in onViewCreated.
                    expiryDateField?.applyText(formatDefault(expiryDate!!))
                }
                // Matches by display name; the result is null when the state list has not arrived
                // yet or no name matches, and a later state-list delivery runs this again.
                selectedState = stateChoices.firstOrNull { it.title == mailingAddress?.stateName }
            }
        } else {
            // Clears every field, unchecks and hides the temporary-address block and drops the
            // state, so nothing from the old type is sent.
            zipCodeField?.applyText("")
            addressLine1Field?.applyText("")
            poBoxField?.applyText("")
            addressLine2Field?.applyText("")
            cityField?.applyText("")
            stateField?.applyText("")
            binding!!.cbMailingaddress.isChecked = false
            binding!!.llTempMailingAddressesCheck.hide()
            expiryDateField?.applyText("")
            selectedState = null
        }
    }
    /**
     * Despite the parameter name, it compares against stateName. The first match sets
     * selectedState and returns; with no match or no list, selectedState stays as it was.
     */
    fun selectStateByCode(code: String) {
        for (i in 0 until (stateItems?.size ?: 0)) {
            val stateName = stateItems?.get(i)?.stateName
            if (code == stateName.toString()) {
                val stateId = stateItems?.get(i)?.stateId?.let {
                    it.replace("|", ",")
                }
                // Same "|" to "," conversion as the picker options; a null id or name leaves no
                // selected state.
                selectedState = if (stateName != null && stateId != null) OptionItem2(stateId, stateName) else null
                return
            }
        }
    }
    /**
     * Builds the request from the current field text rather than from mailingAddress's earlier
     * values, and only sends it when login data, a state id and a state code are all present.
     */
    fun saveMailingAddress() {
        if (mailingAddress == null) {
            mailingAddress = MailingAddress()
        }

        mailingAddress?.let { address ->
            address.mailAddressType =
                parseIntOrDefault(1,selectedAddressType?.optionId)

            if (selectedAddressType?.optionId == DEFAULT_TYPE.toString()) {
                // The !! requires onViewCreated to have created the controllers.
                address.communicationAddress1 = addressLine1Field!!.editText.text.toString()
                address.communicationAddress2 = addressLine2Field!!.editText.text.toString()
                address.isPoBox = false
            } else {
                // The PO box number goes into the first address line and the second line is
                // emptied, matching how refreshAddressFields reads it back.
                address.communicationAddress1 = poBoxField!!.editText.text.toString()
                address.communicationAddress2 = ""
                address.isPoBox = true
            }

            address.communicationZipCode = zipCodeField?.editText?.text?.toString() ?: ""
            address.cityName = cityField?.editText?.text?.toString() ?: ""
            address.stateName = stateField?.editText?.text?.toString() ?: ""
            var isTemporaryAddress=false;

            // A checked temporary checkbox gives type 2 and marks the address as temporary; every
            // other case gives type 1.
            if (expiryDateField != null) {
                if (binding!!.cbMailingaddress.isChecked) {
                    address.mailAddressType = 2
                   isTemporaryAddress=true
                } else {
                    address.mailAddressType = 1
                }
            } else {
                address.mailAddressType = 1
            }



            // The selected state's id holds "stateId,stateCode"
            val stateParts = selectedState?.optionId?.split(",")?.toTypedArray()
            // For an option id "7,AB" this gives id "7" and code "AB"; an id without a comma
            // leaves the code null and the request is skipped.
            val stateId = stateParts?.get(0)
            val stateCode = stateParts?.getOrNull(1)

            // Each failed check below returns without a message, so a missing state or login
            // silently sends nothing.
            val loginData = SessionManager.getLoginData()
            if (loginData != null) {
                if (stateId != null) {
                    if (stateCode != null) {
                    hideKeyboard()
                        val accountNumber = orEmpty(serviceAddress?.accountNumber)
                        val userId = loginData.userId
                        // The expiry date is attached only for a temporary address, even when one
                        // was loaded from the arguments.
                        val date = if (isTemporaryAddress) expiryDate else null
                        var addressId = ""
                        serviceAddress?.addressId?.let { addressId = it }
                        val utilityAccountNumber = orEmpty(serviceAddress?.utilityAccountNumber)
                        val map = HashMap<String, Any?>()
                        // The keys are the field names of the request body that the repository
                        // sends.
                        map["UserId"] = toRequestParam(userId)
                        map["Address1"] = address.communicationAddress1
                        map["Address2"] = address.communicationAddress2
                        map["CityName"] = address.cityName
                        // The state id is sent as an integer; text that does not parse becomes 0.
                        map["StateId"] = parseIntOrDefault(0, stateId)
                        map["ZipCode"] = address.communicationZipCode
                        map["UtilityAccountNumber"] = utilityAccountNumber
                        // The PO box flag is sent as 1 or 0, while IsTemporaryAddress below is
                        // sent as a boolean.
                        if (address.isPoBox) {
                            map["IsPOBox"] = 1
                        } else {
                            map["IsPOBox"] = 0
                        }
                        map["IsTemporaryAddress"] = isTemporaryAddress
                        map["LanguageCode"] = AppUtils2.getLanguageCode()
                        map["AddressId"] = addressId
                        map["StateCode"] = stateCode
                        map["MailAddressType"] = address.mailAddressType
                        if (date != null) {
                            // Uses the same pattern that onViewCreated uses to parse the incoming
                            // expiry date.
                            map["ExpiryDate"] = formatWithPattern("yyyy-MM-dd'T'HH:mm:ss", date)
                        }
                       // The request carries the tag "PUT_MAILING_ADDRESS", the tag that
                       // onApiResponse matches.
                       val  repository = viewModel.stateListProvider.get()
                        repository.sendRequest(
                            "https://api.utility.example/API/Account/SaveContactAddress",
                            "PUT_MAILING_ADDRESS",
                            map
                        )
                    }
                }

            }
        }
    }

    /**
     * Inflates the layout and binds each required child by ID; if any child is missing, it throws
     * naming that child instead of returning a partial binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here; attachToRoot is false, so the fragment system adds it.
        val view = inflater.inflate(R.layout.fragment_mailing_address, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its ID
        var missingId = R.id.cbMailingaddress
        val cbMailingaddress = ViewFinder.findChildView(view, R.id.cbMailingaddress) as SCMCheckBox?
        if (cbMailingaddress != null) {
            // The layout root must be a ScrollView, or this cast throws ClassCastException.
            val rootView = view as ScrollView
            missingId = R.id.eltAddressLine1
            val eltAddressLine1 = ViewFinder.findChildView(view, R.id.eltAddressLine1) as ExSCMEditText?
            if (eltAddressLine1 != null) {
                missingId = R.id.eltAddressLine2
                val eltAddressLine2 = ViewFinder.findChildView(view, R.id.eltAddressLine2) as ExSCMEditText?
                if (eltAddressLine2 != null) {
                    missingId = R.id.eltAddressType
                    val eltAddressType = ViewFinder.findChildView(view, R.id.eltAddressType) as ExSCMTextView?
                    if (eltAddressType != null) {
                        missingId = R.id.eltCity
                        val eltCity = ViewFinder.findChildView(view, R.id.eltCity) as ExSCMEditText?
                        if (eltCity != null) {
                            missingId = R.id.eltExpiryDate
                            val eltExpiryDate = ViewFinder.findChildView(view, R.id.eltExpiryDate) as ExSCMTextView?
                            if (eltExpiryDate != null) {
                                missingId = R.id.eltPOBox
                                val eltPOBox = ViewFinder.findChildView(view, R.id.eltPOBox) as ExSCMEditText?
                                if (eltPOBox != null) {
                                    missingId = R.id.eltState
                                    val eltState = ViewFinder.findChildView(view, R.id.eltState) as ExSCMTextView?
                                    if (eltState != null) {
                                        missingId = R.id.eltStreetName
                                        val eltStreetName =
                                            ViewFinder.findChildView(view, R.id.eltStreetName) as ExSCMEditText?
                                        if (eltStreetName != null) {
                                            missingId = R.id.eltStreetNumber
                                            val eltStreetNumber =
                                                ViewFinder.findChildView(view, R.id.eltStreetNumber) as ExSCMEditText?
                                            if (eltStreetNumber != null) {
                                                missingId = R.id.eltZipCode
                                                val eltZipCode =
                                                    ViewFinder.findChildView(view, R.id.eltZipCode) as ExSCMEditText?
                                                if (eltZipCode != null) {
                                                    missingId = R.id.llAddressLines
                                                    val llAddressLines =
                                                        ViewFinder.findChildView(view, R.id.llAddressLines) as LinearLayout?
                                                    if (llAddressLines != null) {
                                                        missingId = R.id.llButtonLayout
                                                        val buttonLayoutView =
                                                            ViewFinder.findChildView<View>(view, R.id.llButtonLayout)
                                                        if (buttonLayoutView != null) {
                                                            // The button bar is wrapped in its own binding,
                                                            // which gives the saveButton and cancelButton used
                                                            // in onViewCreated.
                                                            val llButtonLayout = ButtonBarBinding.bind(buttonLayoutView)
                                                            missingId = R.id.llTempMailingAddresses
                                                            val llTempMailingAddresses = ViewFinder.findChildView(
                                                                view, R.id.llTempMailingAddresses
                                                            ) as LinearLayout?
                                                            if (llTempMailingAddresses != null) {
                                                                missingId = R.id.llTempMailingAddressesCheck
                                                                val llTempMailingAddressesCheck = ViewFinder.findChildView(
                                                                    view, R.id.llTempMailingAddressesCheck
                                                                ) as LinearLayout?
                                                                if (llTempMailingAddressesCheck != null) {
                                                                    missingId = R.id.tvAddressTitle
                                                                    val tvAddressTitle = ViewFinder.findChildView(
                                                                        view, R.id.tvAddressTitle
                                                                    ) as SCMTextView?
                                                                    if (tvAddressTitle != null) {
                                                                        // The root ScrollView fills both root slots of the
                                                                        // binding; returning here skips the throw below.
                                                                        binding = FragmentMailingAddressBinding(
                                                                            rootView, cbMailingaddress, rootView,
                                                                            eltAddressLine1, eltAddressLine2,
                                                                            eltAddressType, eltCity, eltExpiryDate,
                                                                            eltPOBox, eltState, eltStreetName,
                                                                            eltStreetNumber, eltZipCode,
                                                                            llAddressLines, llButtonLayout,
                                                                            llTempMailingAddresses,
                                                                            llTempMailingAddressesCheck,
                                                                            tvAddressTitle
                                                                        )
                                                                        return rootView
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names the first child that was
        // not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Drops the binding with the view; every binding!! use after this point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Requests the state list, seeds state from the arguments, builds the two type options and the
     * field controllers, and wires the buttons; the order matters because the controllers must
     * exist before the checkbox and state handling at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //stateList api call
        val loginData = SessionManager.getLoginData()
        if (loginData != null) {
            hideKeyboard()
            viewModel.loadStates(loginData.userId)
        }
        // Both addresses arrive as Parcelables under these argument keys; either may be absent.
        argMailingAddress = arguments?.getParcelable("com.pelnelio.scm.MAILING_ADDRESS")
        serviceAddress = arguments?.getParcelable("com.pelnelio.scm.SERVICE_ADDRESS")
        // The expiry date is parsed only when the argument carries text that passes isValidText.
        if (argMailingAddress != null && argMailingAddress!!.expiryDate.isValidText()) {
            expiryDate = parseDateOrToday(argMailingAddress!!.expiryDate, "yyyy-MM-dd'T'HH:mm:ss")
        }
        mailingAddress = argMailingAddress

        // The checkbox starts checked exactly when an expiry date was loaded, and that state is
        // kept in tempAddressChecked for later redraws.
        binding!!.cbMailingaddress.isChecked = expiryDate != null
        tempAddressChecked = binding!!.cbMailingaddress.isChecked
        addressTypeOptions.clear()
        addressTypeOptions.add(OptionItem2("0", getLocalizedString(R.string.ML_Msg_StreetAddress)))
        addressTypeOptions.add(OptionItem2("1", getLocalizedString(R.string.ML_PO_Box)))

        mailingAddress?.let {
            // A saved PO box address selects option "1", any other saved address selects option
            // "0", and with no saved address option "0" is used.
            selectedAddressType = if (mailingAddress!!.isPoBox) addressTypeOptions[1] else addressTypeOptions[0]
        }

        if (mailingAddress == null) {
                selectedAddressType = addressTypeOptions[0]

        }
        // Frozen here; later picks are compared with it in refreshAddressFields.
        defaultAddressType = selectedAddressType
        // Header title
        binding!!.tvAddressTitle.text =  getLocalizedString(R.string.ml_address_new)
        addressTypeField = InputFieldController(requireActivity(), binding!!.eltAddressType)
        addressTypeField?.apply {
            setClickListener(addressTypeListener)
            setHintText(getLocalizedString(R.string.ML_ADDRESS_TYPE))
            setEndIconAction(
                getString2(R.string.scm_arrow_right),
                textColor = AppUtils2.getTextColorPrimary(requireContext()),
                textSize = TextDrawable.minTextSize
            )
            addValidations(
                TypedValidationRule(4,getLocalizedString(R.string.PLEASE_SELECT_ADDRESS_TYPE)),

            )
        }

        poBoxField = InputFieldController(requireActivity(), binding!!.eltPOBox)
        poBoxField?.apply {
            setHintText(getLocalizedString(R.string.ML_PO_Box))
            setInputType(1, 1)
            addValidations(
                TypedValidationRule(4,getLocalizedString(R.string.ML_Msg_EnterValidPOBox)),
                LengthRangeRule(1,50,getLocalizedString(R.string.PLEASE_ENTER_VALID_PO_BOX)),
                TypedValidationRule(1,getLocalizedString(R.string.PLEASE_ENTER_VALID_PO_BOX)),
            )
        }

        addressLine1Field = InputFieldController(requireActivity(), binding!!.eltAddressLine1)
        addressLine1Field?.apply {
            setHintText(getLocalizedString(R.string.ML_MyAccount_Msg_AddLine1))
            setInputType(1, 1)
            // The maximum length comes from the configuration and falls back to 30; a configured
            // value of 0 is also replaced by 30.
            var maxLength=parseIntOrDefault(30,ConfigReader.getConfigValue("StreetNo","Max_Length"))
            if(maxLength==0){
                maxLength=30
            }
            addValidations(TypedValidationRule(4,getLocalizedString(R.string.ML_validAddressLine1)),
                LengthRangeRule(1,maxLength,getLocalizedString(R.string.PLEASE_ENTER_A_VALID_ADDRESS_IN_ADDRESS_LINE))
            )
        }

        addressLine2Field = InputFieldController(requireActivity(), binding!!.eltAddressLine2)
        addressLine2Field!!.apply {
            setHintText(getLocalizedString(R.string.ML_Address_Line_2))
            setInputType(1, 1)
        }

        zipCodeField = InputFieldController(requireActivity(), binding!!.eltZipCode)
        zipCodeField!!.apply {
            setHintText(getLocalizedString(R.string.ML_SrvcRqust_P_ZipCode))
            setInputType(3, 1)
            // Together with the 5-to-5 length rule below, the zip code must be exactly five
            // characters.
            setMaxLength(5)
            setAllowedChars("- ", true)
            addValidations(TypedValidationRule(4,getLocalizedString(R.string.ML_CustomerRegistration_DDL_ZipCode)),
                LengthRangeRule(5,5,getLocalizedString(R.string.ml_error_zip_code)),
                TypedValidationRule(1,getLocalizedString(R.string.ml_error_zip_code))
            )
        }

        cityField = InputFieldController(requireActivity(), binding!!.eltCity)
        cityField!!.apply {
            setHintText(getLocalizedString(R.string.ML_Register_Lbl_City))
            setInputType(1, 1)
            addValidations(TypedValidationRule(4,getLocalizedString(R.string.PLEASE_ENTER_CITY)),
                LengthRangeRule(1,50,getLocalizedString(R.string.PLEASE_ENTER_CITY))
            )
        }

        stateField = InputFieldController(requireActivity(), binding!!.eltState)
        stateField?.apply {
            setHintText(getLocalizedString(R.string.ML_MakeOTP_txt_State))
            setClickListener(stateListener)
            setEndIconAction(
                getString2(R.string.scm_arrow_right),
                textColor = AppUtils2.getTextColorPrimary(requireContext()),
                textSize = TextDrawable.minTextSize
            )
            setInputType(1, 1)
            addValidations(TypedValidationRule(4,getLocalizedString(R.string.PLEASE_ENTER_STATE)),
            )

        }

        expiryDateField = InputFieldController(requireActivity(), binding!!.eltExpiryDate)
        expiryDateField?.apply {
            setHintText(getLocalizedString(R.string.ML_Mailing_Address))
            setClickListener(expiryDateListener)
            setInputType(1, 1)
            addValidations(
                TypedValidationRule(4,
                    getLocalizedString(R.string.ML_Validate_TempAddress_ExpiryDate)))
        }

        // A loaded temporary address shows its expiry row with the formatted date; the !! holds
        // because the checkbox is checked only when expiryDate is set.
        if (binding!!.cbMailingaddress.isChecked) {
            binding!!.llTempMailingAddressesCheck.show()
            expiryDateField?.applyText(formatDefault(expiryDate!!))
        } else {
            binding!!.llTempMailingAddressesCheck.hide()
        }

        // Only non-empty state text is matched against the state list; an empty field leaves
        // selectedState untouched.
        if (stateField?.editText?.text != null) {
            if (stateField?.editText?.text.toString() != "") {
                selectStateByCode(stateField?.editText?.text.toString())
            }
        }
        // --- Buttons ---
        binding!!.llButtonLayout.apply {
            saveButton.text = getLocalizedString(R.string.ML_ContactUs_Save)
            cancelButton.text = getLocalizedString(R.string.ML_OTP_Btn_Cancel)
            // Save and cancel each get a listener built with this fragment and the numbers 3 and
            // 4.
            saveButton.setOnClickListener(AddServiceAddressClickListener(this@MailingAddressFragment, 3))
            cancelButton.setOnClickListener(AddServiceAddressClickListener(this@MailingAddressFragment, 4))
        }
        // --- CheckBox Listener ---
        binding!!.cbMailingaddress.setOnCheckedChangeListener(CheckedChangeListener(binding!!,8))
        // Analytics
        trackUserBehaviour(
            "Account",
            "Account Information",
            "Click_MailingAddressType_DisplayFields",
            "ACC_01_01_97"
        )
    }
}
