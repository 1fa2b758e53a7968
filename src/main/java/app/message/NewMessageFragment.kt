/*
 * Shows the new-message form and gathers a service address, phone, topic, subject, message and
 * attachments. onCreateView binds the layout. onViewCreated rebuilds the address and topic lists,
 * reads the module id, sets up the five input controllers with their checks, preselects an address
 * and wires the submit, cancel and attach taps. The address chooser, topic sheet and document
 * picker report back through the handlers held in fields, applyAddress and onAttachmentsLoaded.
 * attachmentAdapter exists only after the first attach tap, so onAttachmentsLoaded must not run
 * before it.
 */
package app.message

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.x0_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.MediaItem
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.core.base.LazyProvider
import app.guestuser.GuestUserViewModel
import app.input.InputFieldController
import app.login.LoginEventHandler
import app.model3.Attachment
import app.model3.AttachmentCreator
import app.outage.ResultHolder
import app.outage.address.ChooseAddressFragment
import app.ui.AccountSelectedCallback
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import ui.modules.MultiTypeAdapter
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hideKeyboard
import app.ui.util.isValidText
import app.ui.util.setBackgroundHighlight
import app.validation.rules.TypedValidationRule
import app.attachment.AttachmentOwner
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import androidx.lifecycle.ViewModelProvider
import password.FormValidator
import app.message.ResultListener
import viewbinding.CalendarBinding

class NewMessageFragment : BaseFragment(), AccountSelectedCallback {
    companion object {
        const val DEFAULT_MODE = 0
        /** The screen's id; the message listeners read it through the companion. */
        const val SCREEN_ID = 0
    }

    private lateinit var binding: CalendarBinding
    /**
     * Each controller stays null until onViewCreated runs with an activity attached. The submit
     * handler dereferences all five with !!, so it throws if they were never built.
     */
    private var serviceAccountInput: InputFieldController? = null
    private var phoneInput: InputFieldController? = null
    var topicInput: InputFieldController? = null
    private var subjectInput: InputFieldController? = null

    private var messageInput: InputFieldController? = null
    @JvmField
    var topicPicker: OptionItem? = null
    /**
     * Holds one type-1 ResultHolder per session service address, with the flag set only on the
     * first one.
     */
    private var serviceAddresses: ArrayList<ResultHolder>? = null
    private val topicItems = ArrayList<OptionItem2>()
    /**
     * Kept across view recreation as a fragment field, so onViewCreated reuses it instead of the
     * flagged default.
     */
    @JvmField
    var selectedAddress: ResultHolder? = null

    val attachments = ArrayList<Attachment>()
    /**
     * Assigned only in the attach tap handler, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attachmentAdapter: MultiTypeAdapter
    /**
     * Passed to openAddressChooser as the listener for the address chooser.
     */
    private val addressChooser = LoginEventHandler(this, 1)
    /**
     * Given to the topic selection sheet as its listener.
     */
    private val attachmentListener = FilterItemListener(this, 2)
    /**
     * Its value is cast to AttachmentOwner when the attachment adapter is first built.
     */
    private val viewModelLazy = LazyProvider(x0_2(this, 24))

    /**
     * Used for the toolbar title. onViewCreated replaces it with the "com.pelnelio.scm.KEY_MODULE_ID"
     * argument when that argument is not blank.
     */
    private var moduleId: String = "MESSAGE_NEW"

    /**
     * A toolbar with a back action is returned only when this fragment is not nested in a parent
     * fragment. When nested, it returns null.
     */
    override fun getToolbarConfig(): ToolbarConfig? =
         if (parentFragment == null) {
            createToolbarWithBack(
                ModuleHelper.getModuleTitle(moduleId)
            )
        } else null

    override fun onRetry() {
    }

    override fun onAttachmentsLoaded(items: ArrayList<MediaItem>) {
        // The list is replaced, not appended to: with three attachments shown and two items
        // loaded, two remain.
        attachments.clear()
        items.forEach { item ->
            attachments.add(AttachmentCreator.fromMedia(item))
        }
        attachmentAdapter.notifyDataSetChanged()
        updateAttachmentLabel()
    }

    override fun initViewModel() {
        // The result is discarded, so the call only makes the provider create or fetch the view
        // model for this fragment.
        ViewModelProvider(this).get(GuestUserViewModel::class.java)
    }

    private val serviceAccountClick = View.OnClickListener {
        binding.container.hideKeyboard()
        val bundle = Bundle()
        // The current address list is handed to the chooser through its arguments.
        bundle.putSerializable("ADDRESS_LIST_KEY", serviceAddresses)
        val chooser = ChooseAddressFragment()
        chooser.arguments = bundle
        openAddressChooser(chooser, addressChooser)
    }

    private val topicClick = View.OnClickListener {
        binding.container.hideKeyboard()
        val sheet = ItemSelectionBuilder2()
        sheet.title = LabelHelper.getResourceLabel(R.string.ML_SELECT_TOPIC)
        // The sheet lists topicItems and marks topicPicker, which may be null, as the current
        // choice.
        sheet.setConfig(topicItems, attachmentListener, topicPicker)
        sheet.show(childFragmentManager)
    }

    fun applyAddress(result: ResultHolder?) {
        // A null result leaves the current selection and toolbar untouched. Other result types are
        // stored, but only type 1 writes text into the service-account field.
        if (result == null) return
        selectedAddress = result
        if (result.type == 1) {
            serviceAccountInput?.setTextValue((result.value as ServiceAddress).toString())
        }
        // The chooser is added over this form, which is not resumed again: its title is put back here.
        applyToolbar()
    }

    fun updateAttachmentLabel() {
        // The label reads as a first-attachment prompt while the list is empty and as an
        // add-another prompt otherwise, underlined over its whole length.
        val label = if (attachments.isEmpty()) {
            LabelHelper.getResourceLabel(R.string.ML_AddRelatedAttach)
        } else {
            UiHelper.getString(R.string.add_another_attachment)
        }
        val spannable = SpannableString(label)
        spannable.setSpan(UnderlineSpan(), 0, label.length, 0)
        binding.layoutAddAttachment.tvAddAttachment.setText(spannable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_new_message, container, false)
        binding = CalendarBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rebuilt on every view creation, and it stays empty when no valid session exists.
        serviceAddresses = ArrayList()
        if (SessionManager.isSessionValid()) {
            val accounts = SessionManager.getServiceAddresses()
            for (i in accounts.indices) {
                // Only index 0 is flagged, so the first account becomes the default address.
                serviceAddresses?.add(ResultHolder(1, accounts[i], i == 0))
            }
        }

        // Cleared first so a recreated view does not list each topic twice.
        topicItems.clear()
        val topics = arrayListOf(
            OptionItem2("Outage", LabelHelper.getResourceLabel(R.string.ML_Notification_Cell_Label_Outage)),
            OptionItem2("Rebates", LabelHelper.getResourceLabel(R.string.ML_Rebates)),
            OptionItem2("Billing", LabelHelper.getResourceLabel(R.string.ML_BILLING_Navigation_BillDashboard)),
            OptionItem2("Programs", LabelHelper.getResourceLabel(R.string.ML_Programs)),
            OptionItem2("WaterWaste", "Water Waste"),
            OptionItem2("MeterReading", "Meter Reading"),
            OptionItem2("WaterTheft", "Water Theft"),
            OptionItem2("DRPrograms", "DR Programs")
        )
        topicItems.addAll(topics)

        // The empty default makes a missing key fail the check, which leaves moduleId at its
        // initial value. The elvis below covers a null read.
        if (isValidText(arguments?.getString("com.pelnelio.scm.KEY_MODULE_ID", ""))) {
            moduleId = arguments?.getString("com.pelnelio.scm.KEY_MODULE_ID", "MESSAGE_NEW")
                ?: "MESSAGE_NEW"
        }

        // Without an attached activity no controller is built, which leaves the submit handler's
        // !! dereferences to throw.
        if (activity != null) {
            serviceAccountInput = InputFieldController(requireActivity(), binding.eltServiceAccount).apply {
                    setInputType(1, 1)
                    setClickListener(serviceAccountClick)
                    setEndIconAction(
                        UiHelper.getString(R.string.scm_arrow_right),
                        iconColor = AppUtils2.getTextColorPrimary(requireContext())
                    )
                    // The service-account and topic fields are filled by pickers and checked with
                    // HasValueCheck, tagged 0 and 1 respectively.
                    addValidations(
                        HasValueCheck(
                            this@NewMessageFragment,
                            LabelHelper.getResourceLabel(R.string.ML_SELECT_SERVICE_ACCOUNT),
                            0
                        )
                    )
                }

            phoneInput = InputFieldController(requireActivity(), binding.eltPhone).apply {
                    setInputType(6, 1)
                    // The mask has ten placeholder positions, while the maximum length comes
                    // separately from AppUtils2.
                    setMask("##########")
                    setMaxLength(AppUtils2.getPhoneMaxLength())
                    setValidations(AppUtils.getMobileValidators(true, false))
                }

            topicInput = InputFieldController(requireActivity(), binding.eltMessageTopic).apply {
                    setInputType(1, 1)
                    setClickListener(topicClick)
                    setEndIconAction(
                        UiHelper.getString(R.string.scm_arrow_right),
                        iconColor = AppUtils2.getTextColorPrimary(requireContext())
                    )
                    addValidations(
                        HasValueCheck(
                            this@NewMessageFragment,
                            LabelHelper.getResourceLabel(R.string.ML_SELECT_TOPIC),
                            1
                        )
                    )
                }

            subjectInput = InputFieldController(requireActivity(), binding.eltSubject).apply {
                    setInputType(1, 1)
                    addValidations(
                        TypedValidationRule(
                            4,
                            LabelHelper.getResourceLabel(R.string.ML_ENTER_MESSAGE_SUB)
                        )
                    )
                }

            messageInput = InputFieldController(requireActivity(), binding.eltMessage).apply {
                    setInputType(9, 1)
                    setHintText(LabelHelper.getResourceLabel(R.string.ML_YOUR_MESSAGE))
                    addValidations(
                        TypedValidationRule(
                            4,
                            LabelHelper.getResourceLabel(R.string.ML_ENTER_MESSAGE)
                        )
                    )
                }
            // The message box grows from four to six visible lines.
            messageInput?.editText?.minLines = 4
            messageInput?.editText?.maxLines = 6
        }

        // Without a previous selection, preselect the address flagged as default
        var activeAddress: ResultHolder? = null
        // For example, with accounts A and B and nothing chosen yet, A is picked because only it
        // carries the flag. With no accounts, null is passed and applyAddress returns at once.
        if (selectedAddress == null) {
            serviceAddresses?.let {
                for (holder in it) {
                    if (holder.flag) {
                        activeAddress = holder
                        break
                    }
                }
            }
        } else {
            activeAddress = selectedAddress
        }
        // For a type-1 result, applyAddress fills the field and reapplies the toolbar.
        applyAddress(activeAddress)

        binding.llButtonLayout.btnSubmit.setText(LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Submit))
        binding.llButtonLayout.cancelButton.setText(LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel))

        // All five fields are registered with one validator, and its outcome goes to
        // ResultListener.
        binding.llButtonLayout.btnSubmit.setOnClickListener { v ->
            val validator = FormValidator(v.context)
            validator.listener = ResultListener(this)
            validator.setFields(
                serviceAccountInput!!.validationManager,
                phoneInput!!.validationManager,
                topicInput!!.validationManager,
                subjectInput!!.validationManager,
                messageInput!!.validationManager
            )
        }

        // Cancel leaves through goBack without validating.
        binding.llButtonLayout.cancelButton.setOnClickListener {
            goBack()
        }

        setBackgroundHighlight(binding.layoutAddAttachment.llAddAttachment)
        binding.layoutAddAttachment.llAddAttachment.setOnClickListener {
            // The layout manager and adapter are set up only on the first tap for this view, before
            // the picker opens. The value from viewModelLazy must be an AttachmentOwner, or the cast throws.
            if (binding.rcvAttachments.adapter == null) {
                binding.rcvAttachments.layoutManager = LinearLayoutManager(
                    binding.rcvAttachments.context, LinearLayoutManager.VERTICAL, false
                )
                val owner = viewModelLazy.value as AttachmentOwner
                attachmentAdapter = MultiTypeAdapter(attachments, owner)
                binding.rcvAttachments.adapter = attachmentAdapter
            }
            // The picker opens on every tap, after the adapter check.
            showDocPickDialog(this, 0)
        }
        // Sets the label from attachments, which as a field can already hold items when the view
        // is recreated.
        updateAttachmentLabel()
    }
}
