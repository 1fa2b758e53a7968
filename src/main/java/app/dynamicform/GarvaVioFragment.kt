/*
 * Shows a server-defined form in a recycler list and sends its answers back to the server.
 * Depending on the module key, it loads a topic list first or the template straight away, then any
 * saved responses and child forms. The loaded forms in smartForms and the selected cached child
 * template feed allFields. renderForm turns those fields into adapter items and fills
 * renderingItems, which validation and collectFormInput read afterwards. Request results come back
 * through FormChangeObserver instances, numbered by the live data they watch, while onApiResponse
 * maps a request tag back to the method that sends it.
 */
package app.dynamicform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import androidx.lifecycle.LifecycleOwner
import app.adapter.FormAdapterDelegate
import app.adapter.ViewTypeDelegate
import app.actions.MediaItem
import app.adapters.FormCellDelegate
import app.adapters.InputModuleData
import app.adapters.ModuleData
import app.adapters.MultilineModuleData
import app.adapters.TextModuleData
import app.adapters.ResponseChangeListener
import app.api4.AttachmentApiClient
import app.callbacks2.Refreshable
import app.data.models.RecordData
import app.data.models.ServiceInfo
import app.form.FormList
import app.form.GarvaVioField
import app.input.InputFieldController
import app.registration.SavedResponse
import androidx.lifecycle.ViewModelProvider
import app.services3.ServiceViewModel
import app.ui.AccountSelectedCallback
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import garvavio.AutoCompleteInputItemData
import garvavio.GarvaVioViewModel
import garvavio.PhotoCaptureItemData
import notificationprefs.NotificationCategory
import viewbinding.CalendarBinding
import java.io.File
import java.util.LinkedList

/**
 * The smart-form screen: a server-defined form (service request, connect me, billing query, about
 * my home/business) shown step by step, with topic choice, child forms, attachments, save and
 * submit. Results of the requests come back through FormChangeObserver, by type.
 */
class GarvaVioFragment : BaseFragment(), ResponseChangeListener {
    /**
     * Both view models are created in initViewModel, and observeViewModel subscribes to their live
     * data, so they are usable only after that.
     */
    lateinit var viewModel: GarvaVioViewModel
    lateinit var serviceViewModel: ServiceViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: CalendarBinding? = null
    /**
     * Wraps adapterItems, which renderForm refills in place rather than handing the adapter a new
     * list.
     */
    lateinit var recyclerViewAdapter: MixedItemAdapter<Any>

    /**
     * Connect-me unless the arguments name another module; the key picks the topic request, the
     * submit endpoint and the button texts.
     */
    var moduleKey = "DYNAMIC_FORM_CONNECT_ME"
    var templateId = ""
    /**
     * Empty means the toolbar falls back to the module's title.
     */
    var templateName = ""
    var topicType = ""
    var topicId = 0
    var promotionId = 0
    var transactionId = ""
    /**
     * A saved form with a valid transactionId fetches its saved responses before the template.
     */
    var isSavedForm = false
    var isFromWaysToSave = false
    /**
     * Read afresh on each use; when false, requests send UserID "0" and IsPreLogin true.
     */
    val isLoggedIn: Boolean get() = SessionManager.isSessionValid()

    /**
     * The attachment field waiting for picked files, and how many it may still take.
     */
    var filesSelectedCallback: AccountSelectedCallback? = null
    var maxFileCount = 0

    /**
     * The callback and count go unchanged to the base screen's document picker.
     */
    fun showDocumentPicker(callback: AccountSelectedCallback, count: Int) {
        showDocPickDialog(callback, count)
    }

    /**
     * Notification category of the form's module, looked up before the template is fetched.
     */
    var userProfile: NotificationCategory? = null

    /**
     * The loaded form; FormChangeObserver type 3 replaces it with one FormList.
     */
    val smartForms = ArrayList<FormList>()

    /**
     * Saved responses of the form, applied once per loaded template.
     */
    val tempItems = ArrayList<Any?>()
    var isTemplateLoaded = false

    /**
     * Keyed by child template id; allFields adds only the entry under selectedChildTemplateId.
     */
    val childFormTemplates = HashMap<String, ArrayList<GarvaVioField>>()
    val childFormValues = HashMap<String, ArrayList<SavedResponse>>()
    /**
     * Set before a child form is fetched and on a cache hit; while it names no cached template, no
     * child fields are shown.
     */
    var selectedChildTemplateId = ""

    /**
     * Topics of the form's topic dropdown, and the sub-topics (children) of the chosen one.
     */
    val formSections = ArrayList<RecordData>()
    val pendingChildIds = ArrayList<ServiceInfo>()
    var selectedFileName: String? = null
    var reasonDropdown: InputFieldController? = null

    /**
     * The fields of the current step, in the order they are shown.
     */
    val renderingItems: MutableList<GarvaVioField?> = ArrayList()
    /**
     * Same list the adapter holds, so it must only be changed alongside renderingItems.
     */
    private val adapterItems = ArrayList<Any>()
    /**
     * Step 0 is editable entry; any higher step is the read-only review and changes both button
     * labels.
     */
    var currentStep = 0

    /**
     * Fields whose visibility must be worked out again after a change, taken one at a time.
     */
    val updateQueue = LinkedList<GarvaVioField>()

    /**
     * Picked files by field key; null or empty means the form is submitted without an upload, and
     * it is cleared after an upload.
     */
    var imageMap: HashMap<String, MediaItem>? = null
    /**
     * The last collected input, kept so a save can be sent again and so uploadAttachment can add
     * the file path to it.
     */
    var formInput: HashMap<String, Any?>? = null
    /**
     * When true, the next uploadAttachment saves instead of submitting and resets this flag to
     * false.
     */
    var attachmentUploaded = false

    override fun getToolbarConfig(): ToolbarConfig? {
        // For example, an empty templateName with module key ABOUT_MY_HOME gives the module's
        // title from ModuleHelper.
        val title = if (isValidText(templateName)) templateName else ModuleHelper.getModuleTitle(moduleKey)
        return createToolbarWithBack(title)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(GarvaVioViewModel::class.java)
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    /**
     * Types 2 and 7 each watch two live data, so one handler kind serves both sources.
     */
    override fun observeViewModel() {
        viewModel.attachmentUpload.observe(this, FormChangeObserver(this, 1))
        viewModel.liveData.observe(this, FormChangeObserver(this, 2))
        serviceViewModel.liveData.observe(this, FormChangeObserver(this, 2))
        viewModel.aboutMyHomeTemplate.observe(this, FormChangeObserver(this, 3))
        viewModel.childFormTemplate.observe(this, FormChangeObserver(this, 4))
        viewModel.templateResponse.observe(this, FormChangeObserver(this, 5))
        viewModel.crmResponse.observe(this, FormChangeObserver(this, 6))
        viewModel.saveTemplateResponse.observe(this, FormChangeObserver(this, 7))
        viewModel.saveServiceRequest.observe(this, FormChangeObserver(this, 7))
        serviceViewModel.topicsData.observe(this, FormChangeObserver(this, 8))
        viewModel.serviceRequestResponse.observe(this, FormChangeObserver(this, 9))
        serviceViewModel.subTopics.observe(this, FormChangeObserver(this, 10))
        viewModel.connectMeResponse.observe(this, FormChangeObserver(this, 11))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // getString with a default can still return null when the key holds an explicit null,
            // hence the fallbacks.
            moduleKey = args.getString(GarvaVioActivity.KEY_MODULE_ID, moduleKey) ?: moduleKey
            templateId = args.getString(GarvaVioActivity.KEY_TEMPLATE_ID, "") ?: ""
            templateName = args.getString(GarvaVioActivity.KEY_TITLE, "") ?: ""
            // The outage report names its topic type (module 2) under MODULE_ID.
            topicType = args.getString(GarvaVioActivity.KEY_REQUEST_ID, "").orEmpty().ifEmpty { args.getString("MODULE_ID", "").orEmpty() }
            transactionId = args.getString(GarvaVioActivity.KEY_TRANSACTION_ID, "") ?: ""
            // Only whether a saved type is present matters, not its value.
            isSavedForm = isValidText(args.getString(GarvaVioActivity.KEY_SAVED_TYPE, ""))
            isFromWaysToSave = args.getBoolean(GarvaVioActivity.KEY_FROM_WAYS_TO_SAVE, false)
            promotionId = args.getInt(GarvaVioActivity.KEY_PROMOTION_ID, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_garva_vio, container, false)
        binding = CalendarBinding.bind(root)
        // The registered numbers are the view types the adapter dispatches on; types 1 to 3 share
        // FormCellDelegate with different second arguments.
        recyclerViewAdapter = MixedItemAdapter(adapterItems, ViewTypeRegistry().apply {
            register(1, FormCellDelegate(this@GarvaVioFragment, 0))
            register(2, FormCellDelegate(this@GarvaVioFragment, 1))
            register(3, FormCellDelegate(this@GarvaVioFragment, 2))
            register(4, ViewTypeDelegate(this@GarvaVioFragment as ResponseChangeListener, this@GarvaVioFragment as LifecycleOwner))
            register(5, ViewTypeDelegate(requireActivity(), FormDialogHelper(this@GarvaVioFragment)))
            register(6, FormAdapterDelegate(childFragmentManager, 1))
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView always sets binding before this runs, which is what the non-null assertion
        // relies on.
        val b = binding!!
        b.j.layoutManager = LinearLayoutManager(activity)
        b.j.adapter = recyclerViewAdapter
        // onTemplateSelected writes the chosen topic's name into this controller.
        reasonDropdown = InputFieldController(requireContext(), view.findViewById(R.id.eltTopic))
        // Listener kind 0 opens topic choice and 1 sub-topic choice; the navigation listeners use
        // 0 for Next and 1 for Back.
        view.findViewById<View>(R.id.eltTopic).setOnClickListener(FormClickListener(this, 0))
        view.findViewById<View>(R.id.eltSubTopic).setOnClickListener(FormClickListener(this, 1))
        view.findViewById<SCMButton>(R.id.btnNext).setOnClickListener(FormNavigationClickListener(this, b, 0))
        view.findViewById<SCMButton>(R.id.btnBack).setOnClickListener(FormNavigationClickListener(this, b, 1))
        // Runs last, once the list has its layout manager and adapter, so the first render has
        // somewhere to go.
        loadForm()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed; a
        // new view binds again.
        binding = null
    }

    /**
     * Service and connect-me forms start from their topic list; the other forms load their
     * template straight away.
     */
    fun loadForm() {
        showProgress()
        when (moduleKey) {
            "DYNAMIC_FORM_SERVICE" -> serviceViewModel.fetchServiceTopics()
            "DYNAMIC_FORM_CONNECT_ME" -> serviceViewModel.fetchTopics(topicType)
            else -> {
                // Only the service and connect-me forms choose a topic.
                view?.findViewById<View>(R.id.eltTopic)?.visibility = View.GONE
                fetchTemplateResponse()
            }
        }
    }

    /**
     * A saved form first fetches its saved responses; the template follows in prepareFormLoad.
     */
    fun fetchTemplateResponse() {
        // Both conditions are needed; a saved form without a transaction id loads only the blank
        // template.
        if (isSavedForm && isValidText(transactionId)) {
            val params = HashMap<String, Any?>()
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            params["TemplateTypeId"] = templateId
            params["TransactionId"] = transactionId
            params["PromotionId"] = promotionId
            // Guests send "0" in place of an encrypted user id.
            params["UserID"] = if (isLoggedIn) SessionManager.getEncryptedUserId() else "0"
            viewModel.template.sendForm(
                "https://api.utility.example/API/AboutMyHome/GetTemplateResponse",
                "GET_TEMPLATE_RESPONSE",
                params
            )
        } else {
            prepareFormLoad()
        }
    }

    fun prepareFormLoad() {
        val params = HashMap<String, Any?>()
        params["TemplateTypeId"] = templateId
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["IsPreLogin"] = !isLoggedIn
        // The answer arrives on the aboutMyHomeTemplate live data, handled by observer type 3.
        viewModel.template.fetchControlDetails("GET_ABOUT_MY_HOME_TEMPLATE", params)
    }

    /**
     * Each tag leads back to the method that sends that request, so passing a tag sends it again.
     * The submit and upload tags go through uploadAttachmentsThenSubmit, which collects the input
     * afresh. The save tags resend only when formInput is set, and null or unknown tags do
     * nothing.
     */
    fun onApiResponse(tag: String?) {
        when (tag) {
            "GET_SERVICE_TOPIC", "GET_CONNECT_ME_TOPIC" -> loadForm()
            "GET_TEMPLATE_RESPONSE" -> fetchTemplateResponse()
            "GET_ABOUT_MY_HOME_TEMPLATE" -> prepareFormLoad()
            "GET_CHILD_FORM_TEMPLATE" -> fetchChildForm(selectedChildTemplateId)
            "SUBMIT_SERVICE_REQUEST", "SUBMIT_CONNECT_ME_REQUEST", "SUBMIT_CRM_REQUEST",
            "UPLOAD_ATTACHMENT" -> uploadAttachmentsThenSubmit()
            "SAVE_SERVICE_REQUEST" -> formInput?.let { saveServiceRequest(it) }
            "SAVE_CONNECT_ME_REQUEST" -> formInput?.let { saveConnectMeRequest(it) }
        }
    }

    fun onTemplateSelected(section: RecordData?) {
        if (section == null) {
            return
        }
        topicId = section.id
        // The topic record carries the template id in its count; for example, count 42 makes
        // templateId "42".
        templateId = section.count.toString()
        templateName = section.name ?: templateName
        reasonDropdown?.setTextValue(section.name ?: "")
        // Resetting the step makes the newly chosen form open editable.
        currentStep = 0
        fetchTemplateResponse()
    }

    /**
     * A chosen sub-topic loads its child form, from the cache when it was loaded before.
     */
    fun onFileSelected(child: ServiceInfo?) {
        if (child == null) {
            return
        }
        selectedFileName = child.description
        // Child templates are cached under the sub-topic's name, which is also the id
        // fetchChildForm sends.
        val cached = childFormTemplates[child.name]
        if (cached != null) {
            selectedChildTemplateId = child.name
            // Snapshots the values typed into every cached child form before the re-render.
            collectChildFormIds()
            renderForm()
        } else {
            fetchChildForm(child.name)
        }
    }

    fun fetchChildForm(childTemplateId: String) {
        selectedChildTemplateId = childTemplateId
        showProgress()
        val params = HashMap<String, Any?>()
        params["TemplateTypeId"] = childTemplateId
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["IsPreLogin"] = !isLoggedIn
        viewModel.template.fetchControlDetails("GET_CHILD_FORM_TEMPLATE", params)
    }

    /**
     * Applies saved responses to the fields of the loaded form, matched by field id.
     */
    fun applyRules(items: ArrayList<Any?>) {
        // Every field is compared with every item, and items that are not SavedResponse are
        // skipped. A field with screenId 12 takes the item keyed "12", and a later item with the
        // same key overwrites an earlier one.
        for (field in allFields()) {
            for (item in items) {
                val saved = item as? SavedResponse ?: continue
                if (saved.key == field.screenId.toString()) {
                    field.setResponse(saved.key, saved.text)
                }
            }
        }
    }

    /**
     * Child templates already loaded are kept under their id; values typed into a child form are
     * kept with them so they survive a re-render.
     */
    fun collectChildFormIds() {
        // Each call replaces the whole value list of every cached child form, read through
        // getResponse in field order.
        for ((id, fields) in childFormTemplates) {
            val values = ArrayList<SavedResponse>()
            for (field in fields) {
                values.add(field.getResponse())
            }
            childFormValues[id] = values
        }
    }

    /**
     * Order is each form's children in smartForms order, then the selected child form's fields at
     * the end. Null child lists and children that are not GarvaVioField are skipped.
     */
    private fun allFields(): List<GarvaVioField> {
        val fields = ArrayList<GarvaVioField>()
        for (form in smartForms) {
            form.children?.forEach { if (it is GarvaVioField) fields.add(it) }
        }
        childFormTemplates[selectedChildTemplateId]?.let { fields.addAll(it) }
        return fields
    }

    /**
     * Step 0 shows the editable fields; the later step shows the same fields read-only for review.
     */
    fun renderForm() {
        // Both lists are rebuilt together, so a field hidden by its visible flag is left out of
        // the screen and out of the collected answers.
        renderingItems.clear()
        adapterItems.clear()
        for (field in allFields()) {
            if (!field.visible) {
                continue
            }
            renderingItems.add(field)
            field.enabled = currentStep == 0
            adapterItems.add(
                when (field.fieldType) {
                    7, 23 -> ModuleData(field)
                    5, 6 -> MultilineModuleData(field)
                    29 -> AutoCompleteInputItemData(field)
                    else -> if (field.config?.fieldType == "Attachment") PhotoCaptureItemData(field)
                        else if (field.config?.fieldType == "Date") TextModuleData(field) else InputModuleData(field)
                }
            )
        }
        updateNavigationButtons()
        // The refresh runs directly through invokeSuspend once adapterItems is filled.
        AdapterRefreshAction(this).invokeSuspend()
    }

    fun rebuildForm() {
        renderForm()
    }

    fun updateNavigationButtons() {
        // Without a view there are no buttons to relabel, so nothing happens.
        val root = view ?: return
        val next = root.findViewById<SCMButton>(R.id.btnNext)
        val back = root.findViewById<SCMButton>(R.id.btnBack)
        // Home and business forms show Submit even at step 0. Connect-me shows Continue at step 0
        // and Submit at step 1, while Back reads Save at step 0 and Edit afterwards.
        val homeForm = moduleKey == "ABOUT_MY_HOME" || moduleKey == "ABOUT_MY_BUSINESS"
        next.text = if (homeForm || currentStep > 0) getLocalizedString(R.string.ML_Default_Button_Submit)
        else getLocalizedString(R.string.ML_Continue)
        back.text = if (currentStep > 0) getLocalizedString(R.string.ML_Edit)
        else getLocalizedString(R.string.ML_MyAccount_btn_Save)
    }

    /**
     * Returns the position of the first field that fails its rules, or -1 when all pass.
     */
    fun validateFields(fields: MutableList<GarvaVioField?>): Int {
        // Null entries are skipped but still counted, so the index fits the list passed in. For
        // example, [null, passing field, failing field] returns 2. A field fails when its
        // showPicker returns false.
        for (i in fields.indices) {
            val field = fields[i] ?: continue
            if (!field.showPicker(requireContext())) {
                return i
            }
        }
        return -1
    }

    override fun onFormFieldChanged(field: GarvaVioField) {
        // The timestamp is held on GarvaVioField itself, so it is shared by all fields.
        GarvaVioField.lastUpdated = java.util.Date()
        // Only a change whose parsed items include a child form id above 0 is queued; other
        // changes leave the queue alone.
        if (app.registration5.AppUtils.parseRegistrationItems(field).any { it.childFormId > 0 }) {
            enqueueVisibilityUpdate(arrayListOf(field))
        }
    }

    fun enqueueVisibilityUpdate(fields: List<GarvaVioField>) {
        updateQueue.addAll(fields)
    }

    fun processUpdateQueue() {
        // Stops at the first field with a child form, fetches it and returns, leaving any later
        // fields queued. For example, with queue [a without a child, b with child 7, c], a is
        // dropped, "7" is fetched and c waits. The form is re-rendered only once the queue drains.
        while (updateQueue.isNotEmpty()) {
            val field = updateQueue.poll() ?: break
            // The field's responses hold its chosen items; the first one with a sub form opens it.
            val child = app.registration5.AppUtils.parseRegistrationItems(field).firstOrNull { it.childFormId > 0 }
            if (child != null) {
                fetchChildForm(child.childFormId.toString())
                return
            }
        }
        onUpdateQueueEmpty()
    }

    fun onUpdateQueueEmpty() {
        renderForm()
    }

    /**
     * Gathers every shown field's answer under its field id.
     */
    fun collectFormInput(): HashMap<String, Any?> {
        // Fixed request values come first, then a Responses map keyed by screenId string. Only
        // renderingItems are read, so hidden fields send no answer.
        val input = HashMap<String, Any?>()
        input["LanguageCode"] = AppUtils2.getLanguageCode()
        input["TemplateTypeId"] = templateId
        input["TopicId"] = topicId
        input["PromotionId"] = promotionId
        input["TransactionId"] = transactionId
        input["IsPreLogin"] = !isLoggedIn
        input["UserID"] = if (isLoggedIn) SessionManager.getEncryptedUserId() else "0"
        // AccountNumber is "0" for guests and for logged-in users without a current address.
        input["AccountNumber"] = if (isLoggedIn) SessionManager.getCurrentAddress()?.accountNumber ?: "0" else "0"
        val answers = HashMap<String, String?>()
        for (field in renderingItems) {
            if (field != null) {
                answers[field.screenId.toString()] = field.valueAsString
            }
        }
        input["Responses"] = answers
        return input
    }

    /**
     * Files picked on the form go to the upload client before UPLOAD_ATTACHMENT is sent.
     */
    fun prepareImageUpload() {
        // Each picked item becomes a File under the same key, and the upload client's file map is
        // replaced as a whole.
        val files = HashMap<String, Any?>()
        imageMap?.forEach { (key, item) -> files[key] = File(item.path) }
        viewModel.template.files = files
    }

    /**
     * Called with the uploaded file's address; the form is then saved or submitted.
     */
    fun uploadAttachment(displayUrl: String) {
        // Reuses the input collected by uploadAttachmentsThenSubmit when present, adds the file
        // address and keeps the result. Clearing imageMap stops a later submit from uploading
        // again.
        val input = formInput ?: collectFormInput()
        input["AttachmentPath"] = displayUrl
        formInput = input
        imageMap = null
        if (attachmentUploaded) {
            attachmentUploaded = false
            if (moduleKey == "DYNAMIC_FORM_SERVICE") saveServiceRequest(input) else saveConnectMeRequest(input)
        } else {
            submitForm(input)
        }
    }

    fun uploadAttachmentsThenSubmit() {
        // Input is collected afresh on every call, so answers changed since the last attempt are
        // sent.
        formInput = collectFormInput()
        if (!imageMap.isNullOrEmpty()) {
            showProgress()
            prepareImageUpload()
            // The upload is named after the first picked file in the map's iteration order; its
            // result reaches uploadAttachment.
            viewModel.template.upload(File(imageMap?.values?.firstOrNull()?.path).name)
        } else {
            submitForm(formInput!!)
        }
    }

    private fun submitForm(input: HashMap<String, Any?>) {
        showProgress()
        // The module key picks the endpoint and tag. Home and business forms save their template
        // response, and any other key goes to the CRM request.
        when (moduleKey) {
            "DYNAMIC_FORM_SERVICE" -> viewModel.template.sendForm(
                "https://api.utility.example/API/Service/SubmitServiceRequest", "SUBMIT_SERVICE_REQUEST", input
            )
            "DYNAMIC_FORM_CONNECT_ME" -> viewModel.template.sendForm(
                "https://api.utility.example/API/ContactUs/SubmitConnectMeRequest", "SUBMIT_CONNECT_ME_REQUEST", input
            )
            "ABOUT_MY_HOME", "ABOUT_MY_BUSINESS" -> viewModel.template.sendForm(
                "https://api.utility.example/API/AboutMyHome/SaveTemplateResponse", "SAVE_TEMPLATE_RESPONSE", input
            )
            else -> viewModel.template.sendForm(
                "https://api.utility.example/API/Service/SubmitCRMRequest", "SUBMIT_CRM_REQUEST", input
            )
        }
    }

    fun saveServiceRequest(input: HashMap<String, Any?>) {
        showProgress()
        viewModel.template.sendForm(
            "https://api.utility.example/API/Service/SaveServiceRequest", "SAVE_SERVICE_REQUEST", input
        )
    }

    fun saveConnectMeRequest(input: HashMap<String, Any?>) {
        showProgress()
        viewModel.template.sendForm(
            "https://api.utility.example/API/ContactUs/SaveConnectMeRequest", "SAVE_CONNECT_ME_REQUEST", input
        )
    }

    /**
     * Shows the result screen; Done closes the form.
     */
    fun showSuccessDialog(title: String, requestId: String, message: String) {
        // The result screen reads its title, request id and message from these argument keys.
        val dialog = ServiceSuccessFragment()
        dialog.arguments = Bundle().apply {
            putString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", title)
            putString("com.pelnelio.scm_TRANSACTION_ID", requestId)
            putString("com.pelnelio.scm_TRANSACTION_MESSAGE", message)
        }
        // Dismissing the result screen finishes the whole activity, not just this fragment.
        dialog.dismissCallback = Refreshable { activity?.finish() }
        dialog.show(childFragmentManager, "ServiceSuccessFragment")
    }
}
