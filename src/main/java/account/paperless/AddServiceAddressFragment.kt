/*
 * Runs a multi-step form fetched through RegistrationViewModel, where each section in
 * registrationForms is one step and only the current step's fields become recycler view items.
 * refreshAdapterItems rebuilds currentStepFields and adapterItems from currentStep and the
 * mobile-or-email choice, so both lists follow those two values only after it runs. Next validates
 * and copies the adapter's values back into currentStepFields, then either advances or, on the
 * last step, gathers values from all sections by hint and calls registerAccount. Results from both
 * view models dismiss the progress indicator, and errors and the registration reply are shown as
 * alert dialogs.
 */
package account.paperless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountViewModel
import app.media2.ActivityResultDispatcher
import app.registration.FormSection
import app.registration.RegistrationField
import app.registration4.RegistrationViewModel
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.KeyboardObserver
import app.ui.util.hide
import app.ui.util.isValidText
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import android.widget.RadioButton
import api.base.ErrorDetails
import app.footprint.FootprintCallback
import app.registration.RegistrationFormData
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.AddServiceAddressFragmentBinding
import com.pelnelio.scm.module.success.model.ReviewItem
import androidx.lifecycle.ViewModelProvider
import login.help.RadioChangeListener
import registration.CheckChangedModuleData
import registration.CountryModuleData
import registration.FragmentModuleData
import registration.FragmentModuleData2
import registration.ModuleData
import registration.PhoneModuleData
import registration.RadioModuleData
import registration.ReviewModuleData
import registration.TermsModuleData

class AddServiceAddressFragment : BaseFragment() {

    /**
     * Sent both when fetching the form and when registering, so the two requests use the same
     * flow.
     */
    private val flowId = 1
    /**
     * Decides which contact field getStepFields keeps and whether a mobile number or an email is
     * sent on registration; set by the radio group and by onContactChoice.
     */
    @JvmField var isMobileSelected = true
    /**
     * One entry per step, replaced as a whole on each successful fetch.
     */
    val registrationForms = ArrayList<FormSection>()
    /**
     * Flattened fields of the current step; each entry yields exactly one adapter item, in the
     * same order as adapterItems.
     */
    val currentStepFields = ArrayList<RegistrationField>()
    /**
     * This same list is handed to the adapter, so it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private val adapterItems = ArrayList<Any>()
    lateinit var recyclerViewAdapter: MixedItemAdapter<Any>

    lateinit var viewModel: RegistrationViewModel
    lateinit var serviceAccountViewModel: AccountViewModel

    /**
     * Attached in onViewCreated and detached in both onDestroyView and onDestroy.
     */
    private var progressHelper: KeyboardObserver? = null
    var binding: AddServiceAddressFragmentBinding? = null

    /**
     * Index into registrationForms, kept between 0 and its size minus one by the next and previous
     * handlers.
     */
    private var currentStep: Int = 0
    private val radioListener = FootprintCallback(this, 2)
    /**
     * Reacts only when the tapped button's text equals the email label or the mobile label; the
     * mobile label sets isMobileSelected to true, the email label sets it to false, and the list
     * is rebuilt.
     */
    private val onContactChoice = { itemPosition: Int, radioButton: RadioButton, guid: String, input_key: String, className: String, change_key: String ->
            val email = radioButton.text.toString()
            if ((email == getString(R.string.ML_Email) || email == getLocalizedString(
                    R.string.help_mobilenoassociatedhappennumber,
                    commonString
                ))
            ) {
                isMobileSelected = email == getLocalizedString(
                    R.string.help_mobilenoassociatedhappennumber,
                    commonString
                )
                refreshAdapterItems()
            }
        }

    /**
     * Created as a property initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 16)::onActivityResult
    )

    override fun getToolbarConfig(): ToolbarConfig =
        buildDefaultToolbar(getLocalizedString(R.string.ML_LINK_ACCOUNT))

    /**
     * Every observer dismisses progress first, so any reply, success or not, ends the loading
     * state.
     */
    override fun observeViewModel() {
        viewModel.registrationForm.observe(this) {
            handleProgress(it)
            handleRegistrationForm(it)
        }
        viewModel.addNewAccountUrl.observe(this) { handleProgress(it) }
        serviceAccountViewModel.accountAddressesLiveData.observe(this) { handleProgress(it) }
        viewModel.liveData.observe(this) {
            handleProgress(it)
            handleGenericValueResult(it, ::handleRegisterResponse)
        }
        viewModel.customerRegistration.observe(this) {
            handleProgress(it)
            // The customer registration value is wrapped in AccountRegistrationResponse so it goes
            // through the same response handler as liveData.
            handleGenericValueResult(AccountRegistrationResponse(it), ::handleRegisterResponse)
        }
    }

    override fun initViewModel() {
        viewModel =
            ViewModelProvider(this).get(RegistrationViewModel::class.java)

        serviceAccountViewModel =
            ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    // Handles the fetched registration form
    private fun handleRegistrationForm(result: ReactiveData<DynamicForm?>) {
        // On success with non-null sections the form is replaced and the current step is redrawn;
        // a null response or null sections leave the previous form as it was.
        when (result.status) {
            Status.SUCCESS -> {
                result.response?.let { response ->
                    response.formSections?.let { forms ->
                        registrationForms.clear()
                        registrationForms.addAll(forms)
                        refreshAdapterItems()
                    }
                }
            }

            Status.ERROR -> {
                showErrorMessage(
                    this,
                    if (result.message?.isNotEmpty() == true) result.message else getLocalizedString(
                        R.string.msg_error_communicating_to_server
                    )
                )
            }

            Status.FAILURE -> {
                showErrorMessage(
                    this,
                    result.validations?.joinToString(separator = "\n") ?: ""
                )
            }
        }
    }

    /**
     * Flattens section stepIndex through getStepFields, or gives an empty list when it has no
     * fields; stepIndex must be a valid section index.
     */
    private fun getCurrentFields(stepIndex: Int): ArrayList<RegistrationField> {
        return registrationForms[stepIndex].fields?.let {
            getStepFields(it)
        } ?: arrayListOf()
    }

    /**
     * Flattens recursively: supported keys are kept, a "list" is replaced by its own flattened
     * options, and any other key is dropped, so the result contains only the keys
     * refreshAdapterItems handles.
     */
    private fun getStepFields(list: ArrayList<RegistrationField>): ArrayList<RegistrationField> {
        val fields = ArrayList<RegistrationField>()
        for (field in list) {
            // Skip the field that does not belong to the chosen contact option
            if ((!isMobileSelected && field.hint == "38")
                || (isMobileSelected && field.hint == "168")
            ) continue

            // A field with hint "38" is dropped when email is chosen, and a field with hint "168"
            // is dropped when mobile is chosen.
            when (field.key) {
                "input",
                "dob",
                "phone",
                "checkbox",
                "password",
                "disclaimerControl",
                "label",
                "listItem" -> fields.add(field)

                "list" -> {
                    // A list with null or empty options contributes nothing.
                    if (!field.options.isNullOrEmpty()) field.options?.let {
                        fields.addAll(getStepFields(it))
                    }
                }

                "radiogroup" -> {
                    // The group itself is always shown; nested fields follow only for its saved
                    // answer. For example, a saved value "B" with options hinted "A" and "B" adds
                    // the group and then B's flattened choices.
                    fields.add(field)
                    // With no valid saved value, or no option whose hint matches it, only the
                    // group appears.
                    if (field.savedResponse.value.isValidText()) {
                        field.options?.let { list ->
                            val selectedOption = list.firstOrNull {
                                it.hint.contentEquals(
                                    field.savedResponse.value ?: ""
                                )
                            }

                            selectedOption?.choices?.let {
                                if (it.isNotEmpty()) fields.addAll(
                                    getStepFields(it)
                                )
                            }
                        }
                    }
                }
            }


        }
        return fields
    }

    /**
     * Searches every step in order and returns the first field with this hint, or null. Because it
     * goes through getCurrentFields, a field filtered out by the current contact choice is not
     * found.
     */
    fun findFieldByName(
        hint: String
    ): RegistrationField? {
        registrationForms.forEachIndexed { index, _ ->
            getCurrentFields(index).forEach { field ->
                if (field.hint == hint && "listItem" != field.key && "list" != field.key)
                    return field
            }
        }
        return null
    }

    fun refreshAdapterItems() {
        // Previous is shown only after the first step.
        if (currentStep > 0) binding!!.btnPrevious.visibility = View.VISIBLE else hide(binding!!.btnPrevious)

        // Expects at least one section; the radio listener checks isNotEmpty before calling this.
        val currentStepInfo = registrationForms[currentStep]
        currentStepFields.clear()
        currentStepInfo.fields?.let { currentStepFields.addAll(getStepFields(it)) }
        adapterItems.clear()

        currentStepFields.forEach {
            when (it.key) {
                "radiogroup" -> {
                    adapterItems.add(RadioModuleData(it, radioListener))
                }

                "input" -> {
                    adapterItems.add(CountryModuleData().apply {
                        data = it
                    })

                }

                "listItem" -> {
                    // A review row shows the value of a real input field elsewhere in the form
                    // that shares this row's placeholder.
                    val key = it.placeholder
                    // mapIndexedNotNull keeps one match per step, so firstOrNull takes the match
                    // from the earliest step that has one.
                    val field: RegistrationField? = registrationForms.mapIndexedNotNull { index, _ ->
                        getCurrentFields(index).find { stepField ->
                            stepField.placeholder == key && "listItem" != stepField.key && "list" != stepField.key
                        }
                    }.firstOrNull()
                    adapterItems.add(ReviewModuleData(field?.let { foundField ->
                        var displayValue = foundField.savedResponse.text
                        // Phone values are parsed and reformatted instead of showing the raw saved
                        // text.
                        if (foundField.key == "phone") {
                            displayValue = AppUtils.run {
                                formatPhoneText(parseRegistrationInfo(foundField).phoneNumber)
                            }
                        }
                        ReviewItem(
                            getString(
                                when (it.inputType) {
                                    "lock" -> R.string.review_icon_lock
                                    "email" -> R.string.review_icon_email
                                    "phone" -> R.string.review_icon_phone
                                    "account_circle" -> R.string.review_icon_account_circle
                                    "vpn_key" -> R.string.review_icon_vpn_key
                                    else -> R.string.review_icon_phone
                                }
                            ), it.value, displayValue
                        )
                    } ?: ReviewItem("", "", "")))
                }


                "checkbox" -> {
                    adapterItems.add(CheckChangedModuleData().apply {
                        registrationData = it
                        // No listener is set, so ticking the box does not rebuild the list.
                        onCheckChangedListener = null
                    })
                }

                "phone" -> {
                    adapterItems.add(FragmentModuleData2().apply {
                        data = it
                        fragmentManager = childFragmentManager
                    })
                }

                "password" -> {
                    adapterItems.add(TermsModuleData().apply {
                        data = it
                    })
                }

                "label" -> {
                    adapterItems.add(ModuleData().apply {
                        data = it
                    })
                }

                "dob" -> {
                    adapterItems.add(FragmentModuleData(it, childFragmentManager).apply {
                        registrationData = it
                        fragmentManager = childFragmentManager
                    })
                }

                "disclaimerControl" -> {
                    adapterItems.add(PhoneModuleData().apply {
                        data = it
                    })
                }
            }
        }

        // The whole list was rebuilt, so every row is refreshed at once.
        recyclerViewAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built in onCreateView, before onViewCreated attaches it to the recycler view; it
        // displays adapterItems directly.
        recyclerViewAdapter = MixedItemAdapter(
            items = adapterItems,
            dataSource = ViewTypeRegistry().apply {
                register(1, BillingDelegateAdapter(17))
                register(5, BillingDelegateAdapter(18))
                register(2, BillingDelegateAdapter(21))
                register(3, BillingDelegateAdapter(19))
                register(4, BillingDelegateAdapter(14))
                register(6, BillingDelegateAdapter(20))
                register(7, BillingDelegateAdapter(16))
                register(8, BillingDelegateAdapter(23))
                register(9, BillingDelegateAdapter(15))
            })
        binding = AddServiceAddressFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors thrown while detaching are printed, not rethrown; after onDestroyView the helper
        // is already null and this call does nothing.
        try {
            progressHelper?.detach()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            progressHelper?.detach()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Clearing both lets the destroyed view be released; callbacks that run later see a null
        // binding.
        progressHelper = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.let {
            // The default choice is set before the change listener is attached below, so it does
            // not trigger a refresh before the form exists.
            it.radioMobileorEmail.check(R.id.radioMobile)
            hide(it.btnPrevious)
            it.apply {
                rcvDynamicForms.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = DefaultItemAnimator()
                    adapter = recyclerViewAdapter
                }
                btnNext.setOnClickListener { navigateToNextStep() }
                btnPrevious.setOnClickListener { navigateToPreviousStep() }
                btnCancel.setOnClickListener { fragmentCommListener?.navigateBack() }
                radioMobileorEmail.setOnCheckedChangeListener { _, checkedId ->
                    isMobileSelected = checkedId == R.id.radioMobile
                    // The form may not have arrived yet, and refreshAdapterItems needs at least
                    // one section.
                    if (registrationForms.isNotEmpty()) refreshAdapterItems()
                }
            }
            try {
                // Hides the next and previous bar while the keyboard is visible, so the bar does
                // not sit above the keyboard.
                progressHelper = KeyboardObserver(
                    activity = requireActivity(),
                    rootView = it.layMainContainerView
                ) { isKeyboardVisible ->
                    binding?.layNextPrevBottomLayout?.visibility =
                        if (isKeyboardVisible) View.GONE else View.VISIBLE
                }.apply {
                    attach()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        hideKeyboard()
        // The fetch starts only after the views and adapter are ready, since a successful reply
        // redraws the list through binding.
        viewModel.fetchRegistrationForm(flowId, 1)
    }

    private fun navigateToNextStep() {
        hideKeyboard()

        // Values are copied from the adapter into currentStepFields only when they pass
        // validation; otherwise the error is shown and the step stays the same.
        AppUtils.validateAndCopyAdapterData(adapterItems, currentStepFields, throwable = {
            showErrorMessage(this@AddServiceAddressFragment, it)
        }, success = {
            if (currentStep < registrationForms.size - 1) {
                currentStep++
                refreshAdapterItems()
            } else {

                // The two address lines come from the raw fields of the first section, the first
                // and second unmasked inputs, so inputs nested in lists or radio choices are not
                // counted.
                viewModel.registerAccount(
                    flowId,
                    address1 = registrationForms[0].fields?.let { list ->
                        list.firstOrNull { it.key == "input" && !it.isMasked }?.value ?: ""
                    } ?: "",
                    address2 = registrationForms[0].fields?.let { list ->
                        list.filter { it.key == "input" && !it.isMasked }.getOrNull(1)?.value ?: ""
                    } ?: "",
                    lastName = findFieldByName(FieldTitles.LAST_NAME_HINT)?.value ?: "",
                    accountNumber = findFieldByName(
                        FieldTitles.ACCOUNT_NUMBER
                    )?.value ?: "",
                    mobileNumber = if (isMobileSelected) findFieldByName(
                        FieldTitles.PHONE_NUMBER_HINT
                    )?.value ?: "" else findFieldByName(
                        FieldTitles.PHONE_NUMBER_WITH_COUNTRY_CODE
                    )?.value ?: ""
                    ,
                    agreeTerms = ((findFieldByName(FieldTitles.AGREE_TERMS_HINT)?.value
                        ?: "false").toBoolean()),
                    emailAddress = if (isMobileSelected) "" else findFieldByName(
                        FieldTitles.EMAIL_ADDRESS
                    )?.value ?: "", schedulePayment = ((findFieldByName(
                        FieldTitles.KEY_SCHEDULE_PAYMENT
                    )?.value
                        ?: false).toString().toBoolean())
                )
            }
        })
    }

    /**
     * Going back from the first step leaves the screen instead of changing the index.
     */
    private fun navigateToPreviousStep() {
        if (currentStep > 0) {
            currentStep--
            refreshAdapterItems()
        } else {
            fragmentCommListener?.navigateBack()
        }
    }

    /**
     * A null response shows nothing; otherwise closing the message leaves the screen.
     */
    private fun handleRegisterResponse(response: AccountRegistrationResponse?) {
        response?.let {
            showInformationMessage(this, it.mMessage, returnBack = true)
        }
    }

    /** The label group the contact choice labels are read from. */
    private val commonString = "Common"

    /** The label of resId; group names the label set, and the app keeps one set for all groups. */
    private fun getLocalizedString(resId: Int, group: String): String = LabelHelper.getResourceLabel(resId)

    private fun buildDefaultToolbar(title: String): ToolbarConfig = createToolbarWithBack(title)

    /** A result of any request has arrived, so the progress indicator goes. */
    private fun handleProgress(result: Any?) = AppUtils2.dismissProgress()

    /** The fetched form of this version: its sections, as a successful form result. */
    private fun handleRegistrationForm(form: RegistrationFormData) =
        handleRegistrationForm(ReactiveData(Status.SUCCESS, DynamicForm(form.registrationForms)))

    /**
     * A request result: an error shows its message; a registration response goes to onValue.
     */
    private fun handleGenericValueResult(result: Any?, onValue: (AccountRegistrationResponse?) -> Unit) {
        // Results of any other type are ignored here.
        when (result) {
            is ErrorDetails -> showErrorMessage(this, result.message)
            is AccountRegistrationResponse -> onValue(result)
        }
    }

    private fun showErrorMessage(fragment: BaseFragment, message: String?) =
        AlertDialogViews.showAlertDialog(message, fragment.requireActivity())

    /** Shows message; with returnBack the screen is left once it is closed. */
    private fun showInformationMessage(fragment: BaseFragment, message: String?, returnBack: Boolean) =
        AlertDialogViews.showAlertDialog(message, fragment.requireActivity(), onPositiveClick = View.OnClickListener {
            if (returnBack) fragment.fragmentCommListener?.navigateBack()
        })

    companion object {
        /** The fragment-manager tag the screen is added under. */
        fun tag(): String = "AddServiceAddressFragment"
    }
}
