/*
 * Shows a server-defined form in a RecyclerView. onViewCreated wires the list and the
 * Next/Previous buttons, then asks RegistrationViewModel for form type 1; observeViewModel
 * registers the observers for its LiveData. rebuildItems turns the first loaded section into row
 * models. flattenForms expands the field tree into visibleItems, and rebuildItems maps each field
 * key to a row object in items, which MixedItemAdapter draws through the delegates registered in
 * onCreateView. ButtonClickListener reads registrationForms, visibleItems, adapter and binding.
 * viewModel and adapter are lateinit, so they must be assigned before those callers run.
 */
package login.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.registration.FormSection
import app.registration.RegistrationField
import app.registration.RegistrationFormData
import app.registration4.RegistrationViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.DispatchLambda
import app.ui.util.isValidText
import app.core.base.LazyProvider
import app.footprint.FootprintCallback
import app.menu.ModuleAdapterDelegate
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import http.HttpRequestImpl
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.success.model.ReviewItem
import payment.location.FunctionObserverAdapter
import registration.CheckChangedModuleData
import registration.ContactTypeModuleData
import registration.CountryModuleData
import registration.FragmentModuleData
import registration.FragmentModuleData2
import registration.ModuleData
import registration.OtpModuleData
import registration.PassCodeModuleData
import registration.PhoneModuleData
import registration.RadioModuleData
import registration.ReviewModuleData
import registration.SecurityQuestionModuleData
import registration.TermsModuleData
import registration.ContactTypeAdapterDelegate
import registration.SecurityQuestionAdapterDelegate
import app.billing5.ButtonBarBinding

class ForgotUsernameFragment2 : BaseFragment() {
    /**
     * Form type passed to fetchRegistrationForm in onViewCreated.
     */
    val formType = 1
    /**
     * rebuildItems reads index 0, so it must not be empty when that runs. ButtonClickListener
     * submits only when it holds more than one section.
     */
    val registrationForms = ArrayList<FormSection>()
    /**
     * Flattened fields of the first section; ButtonClickListener validates these and scrolls to an
     * index from this list.
     */
    val visibleItems = ArrayList<RegistrationField>()
    /**
     * Row models backing the adapter: one per visible field, except "input" fields with isSelected
     * set, which get no row.
     */
    val items = ArrayList<Any>()
    /**
     * Only read when building "mfa1" rows; null yields the OTP mode "none".
     */
    var mfaData: RegistrationFormData? = null
    lateinit var adapter: MixedItemAdapter<Any>
    lateinit var viewModel: RegistrationViewModel
    /**
     * Null until onCreateView finds all required views; later uses dereference it with !!.
     */
    var binding: HttpRequestImpl? = null

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            getLocalizedString(R.string.ML_LoginSupport_hyprlnk_username),
        )
    }

    override fun observeViewModel() {
        val p = viewModel.validateUserData
        p.observe(this, FunctionObserverAdapter(DispatchLambda(this, 10), 23))
        // Both streams use UsernameHelpObserver with this fragment, told apart only by the index 0
        // or 1.
        viewModel.registrationForm.observe(this, UsernameHelpObserver(this, 0))
        viewModel.liveData.observe(this, UsernameHelpObserver(this, 1))
    }

    override fun initViewModel() {
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
    }

    /**
     * Returns a new flat list in tree order, recursing into nested options. Recursive calls always
     * pass false for includeUnknown. Example: a radiogroup with saved key "email" and options
     * [hint "phone", hint "email" with choices [input]] yields [radiogroup, input].
     */
    fun flattenForms(
        forms: ArrayList<RegistrationField>,
        includeUnknown: Boolean
    ): ArrayList<RegistrationField> {
        val result = ArrayList<RegistrationField>()
        var isListItem = false
        for (field in forms) {
            when (field.key) {
                "disclaimerControl", "question", "dob", "mfa1", "mfa2", "input", "label", "phone", "password", "contact_type", "listItem", "checkbox" -> result.add(
                    field
                )
                "list" -> {
                    // The "list" field itself is never added; only its options, flattened
                    // recursively, are.
                    isListItem =
                        field.options != null && field.options!!.isNotEmpty()
                    if (isListItem) {
                        field.options?.let {
                            result.addAll(
                                flattenForms(
                                    it,
                                    false
                                )
                            )
                        }
                    }
                }
                "radiogroup" -> {
                    result.add(field)
                    // Nested fields of a radio group appear only once a saved key passing
                    // isValidText exists; until then only the group itself is listed.
                    if (field.savedResponse.key.isValidText()) {
                        val options = field.options
                        if (options != null) {
                            // Only the first option matching the saved answer contributes its nested fields
                            for (option in options) {
                                // contentEquals compares the option hint and saved key as
                                // character sequences.
                                if (option.hint.contentEquals(field.savedResponse.key)) {
                                    if (option.choices != null && option.choices!!.isNotEmpty()) {
                                        option.choices?.let {
                                            result.addAll(
                                                flattenForms(
                                                    it,
                                                    false
                                                )
                                            )
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Every call in this class passes false, so keys not named above are dropped.
                    if (includeUnknown) {
                        result.add(field)
                    }
                }
            }
        }
        return result
    }

    /**
     * Delegates are built on first get() in onCreateView. Index 1 yields the
     * SecurityQuestionAdapterDelegate and index 0 the ContactTypeAdapterDelegate, which the casts
     * at registration rely on.
     */
    val formAdapter: LazyProvider<Any?> =
        LazyProvider(FormAdapterProvider(this, 1))
    val listAdapter: LazyProvider<Any?> =
        LazyProvider(FormAdapterProvider(this, 0))
    var radioListener: FootprintCallback = FootprintCallback(this, 0)
    /**
     * Passed to "mfa1" rows and to the view-type 13 delegate.
     */
    var listener: IndexedValueTask = IndexedValueTask(this, 0)
    /**
     * Passed to "mfa2" rows and to the view-type 14 delegate.
     */
    var otpListener: IndexedValueAction = IndexedValueAction(this, 0)
    /** The code last entered in the pass code view (PassCodeListener). */
    @JvmField
    var passCode: String? = null
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val items1 = items
        // Maps view types 1 to 14 to their delegates; MixedItemAdapter then renders the shared
        // items list.
        val adapterFactory = ViewTypeRegistry()
        adapterFactory.register(1, BillingDelegateAdapter(17))
        adapterFactory.register(5, BillingDelegateAdapter(18))
        adapterFactory.register(2, BillingDelegateAdapter(21))
        adapterFactory.register(3, BillingDelegateAdapter(19))
        adapterFactory.register(4, BillingDelegateAdapter(14))
        adapterFactory.register(6, BillingDelegateAdapter(20))
        adapterFactory.register(7, BillingDelegateAdapter(16))
        adapterFactory.register(8, BillingDelegateAdapter(23))
        adapterFactory.register(9, BillingDelegateAdapter(15))
        adapterFactory.register(10, BillingDelegateAdapter(22))
        adapterFactory.register(11, formAdapter.get() as SecurityQuestionAdapterDelegate)
        adapterFactory.register(12, listAdapter.get() as ContactTypeAdapterDelegate)
        adapterFactory.register(13, ModuleAdapterDelegate(listener))
        adapterFactory.register(14, ModuleAdapterDelegate(otpListener))
        adapter = MixedItemAdapter(items1, adapterFactory)
        // attachToRoot is false; the root is returned to the framework below.
        val view = layoutInflater.inflate(R.layout.forgot_username_accountrecovery_fragment, container, false)
        // id always holds the last view looked up, so the exception below names the one that was
        // missing. For example, if rcvDynamicForms is absent, the message names it.
        var id = R.id.layNextPrevBottomLayout
        val bottomLayout = view.findViewById<LinearLayout>(id)
        if (bottomLayout != null) {
            id = R.id.llButtonLayout
            val buttonLayout = view.findViewById<View>(id)
            if (buttonLayout != null) {
                val binding2 = ButtonBarBinding.bind(buttonLayout)
                id = R.id.rcvDynamicForms
                val p3 = view.findViewById<RecyclerView>(id)
                if (p3 != null) {
                    id = R.id.tvTitle
                    val p1 = view.findViewById<SCMTextView>(id)
                    if (p1 != null) {
                        // Casting the root to LinearLayout throws ClassCastException if the
                        // layout's root is anything else.
                        val newBinding = HttpRequestImpl(view as LinearLayout, bottomLayout, binding2, p3, p1, 12)
                        binding = newBinding
                        return newBinding.getRootLayout()
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding!!.url as RecyclerView
        recyclerView.setHasFixedSize(true)
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, 1, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        (binding!!.correlationId as ButtonBarBinding).nextButton.text =
            getLocalizedString(R.string.ML_UserRegistration_Btn_Next)
        (binding!!.correlationId as ButtonBarBinding).nextButton.setOnClickListener(
            ButtonClickListener(
                this,
                0
            )
        )
        (binding!!.correlationId as ButtonBarBinding).previousButton.setOnClickListener(
                ButtonClickListener(this, 1))
        hideKeyboard()
        // Requested last, after the adapter and click listeners are attached.
        viewModel.fetchRegistrationForm(formType, 0)
    }

    companion object {
        const val initialValue = 0

        @JvmStatic
        fun rebuildItems(p: ForgotUsernameFragment2) {
            val forms = p.registrationForms
            val form = forms[0]
            val items = p.items
            val visibleFields = p.visibleItems
            visibleFields.clear()
            form.fields?.let {
                visibleFields.addAll(p.flattenForms(it, false))
            }
            items.clear()
            for (field in visibleFields) {
                when (field.key) {
                    "phone" -> items.add(FragmentModuleData2().apply {
                        data = field
                        fragmentManager = p.childFragmentManager
                    })

                    "label" -> items.add(ModuleData().apply {
                        data = field
                    })

                    "radiogroup" -> items.add(RadioModuleData(field, p.radioListener))

                    "question" -> items.add(SecurityQuestionModuleData().apply {
                        registrationData = field
                    })

                    "checkbox" -> items.add(CheckChangedModuleData().apply {
                        registrationData = field
                        // Checkbox rows get no check-change listener; their state is read from
                        // savedResponse when Next is pressed.
                        onCheckChangedListener = null
                    })

                    "disclaimerControl" -> items.add(PhoneModuleData().apply {
                        data = field
                    })

                    "contact_type" -> items.add(ContactTypeModuleData().apply {
                        data = field
                    })

                    "dob" -> items.add(FragmentModuleData(field, p.childFragmentManager))


                    "mfa1" -> {
                        // Falls back to "none" when mfaData or its OTP mode is null.
                        var mfa: String = "none"
                        if (null != p.mfaData) {
                            mfa = p.mfaData?.OTPCommunicationModeForRegistration ?: "none"
                        }
                        items.add(OtpModuleData(field, p.listener, mfa))

                    }

                    "mfa2" -> {
                        items.add(PassCodeModuleData(field, p.otpListener))
                    }

                    "password" -> {
                        items.add(TermsModuleData().apply {
                            data = field
                        })
                    }

                    "input" -> {
                        // Consistent with ButtonClickListener, which never fails a field with
                        // isSelected set.
                        if (!field.isSelected) items.add(CountryModuleData().apply {
                            data = field
                        })
                    }

                    "listItem" -> {
                        // Review row: it searches every section, not just the first, for the first
                        // flattened field with the same placeholder that is not a list or
                        // listItem. Example: a listItem with placeholder "email" picks up the
                        // first "input" field whose placeholder is "email".
                        val value = field.placeholder
                        var previewItem: RegistrationField? = null
                        // Find the first field in any form section that this review row mirrors
                        search@ for (section in forms) {
                            val fields = section.fields
                            for (candidate in (if (fields != null) p.flattenForms(fields, false) else ArrayList())) {
                                if (candidate.placeholder == value && "listItem" != candidate.key && "list" != candidate.key) {
                                    previewItem = candidate
                                    break@search
                                }
                            }
                        }
                        val preview = previewItem
                        val reviewEntry = if (null != preview) {
                            var previewValue = preview.savedResponse.text
                            // Phone answers are shown formatted instead of as raw saved text.
                            if ("phone" == preview.key) {
                                previewValue = AppUtils.formatPhoneText(AppUtils.parseRegistrationInfo(preview).phoneNumber)
                            }
                            // Any other inputType, including null, falls back to the phone icon.
                            val drawableId = when (field.inputType) {
                                "lock" -> R.string.review_icon_lock
                                "account_circle" -> R.string.review_icon_account_circle
                                "vpn_key" -> R.string.review_icon_vpn_key
                                "email" -> R.string.review_icon_email
                                else -> R.string.review_icon_phone
                            }
                            ReviewItem(p.getString(drawableId), field.value, previewValue)
                        } else {
                            // With no matching field an empty review row is still added, so every
                            // listItem keeps a row.
                            ReviewItem("", "", "")
                        }
                        items.add(ReviewModuleData(reviewEntry))
                    }
                }
            }
            // A full refresh is used because both lists were rebuilt from scratch.
            p.adapter.notifyDataSetChanged()
        }
    }
}
