/*
 * Handles clicks for three kinds of form fields in one class. Each secondary constructor stores
 * its arguments in untyped slots and fixes a type code, and onClick casts the slots back to the
 * types that code expects. Type 0 opens the document picker with a ListCallback. Type 1 opens a
 * chooser over the field's options. Type 2 logs an analytics event and then opens the picker with
 * an AttachmentItemBinder. Building one through the primary constructor with arguments that don't
 * match the type code makes onClick throw ClassCastException.
 */
package app.adapters

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.form.FormField
import app.form.GarvaVioField
import app.input.InputFieldController
import app.ui.util.AppUtils
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import formbinding.AttachmentFieldBinding
import viewbinding.FragmentBinding
import java.util.ArrayList

// Shared click handler; [type] selects how the captured values are interpreted.
class RegistrationClickListener(
    val type: Int,
    val registrationData: GarvaVioField,
    val itemView: Any, // View or GarvaVioAttachmentModule
    val openMediaPickerListener: Any, // FormDialogHelper or InputFieldController
    val context: Any, // Activity, FragmentBinding or FragmentManager
    val binding: Any, // AttachmentFieldBinding, RecyclerView or FormDialogHelper
    val data: Any  // ModuleDataWithActivity, AttachmentTypeHelper or ResponseChangeListener
) : View.OnClickListener {

    /**
     * Becomes type 2; each argument lands in the slot of the same name.
     */
    constructor(
        context: Activity,
        itemView: View,
        binding: AttachmentFieldBinding,
        registrationData: GarvaVioField,
        openMediaPickerListener: app.dynamicform.FormDialogHelper,
        data: AttachmentTypeHelper
    ) : this(2, registrationData, itemView, openMediaPickerListener, context, binding, data)

    /**
     * Becomes type 1, with the InputFieldController stored in the openMediaPickerListener slot and
     * the FormDialogHelper in binding.
     */
    constructor(
        itemView: GarvaVioAttachmentModule,
        registrationData: GarvaVioField,
        openMediaPickerListener: InputFieldController,
        context: FragmentManager,
        binding: app.dynamicform.FormDialogHelper,
        data: ResponseChangeListener
    ) : this(
        1,
        registrationData,
        itemView,
        openMediaPickerListener,
        context,
        binding,
        data
    )

    /**
     * Becomes type 0. context holds the FragmentBinding whose recycler view ListCallback rebinds,
     * and binding holds the RecyclerView whose adapter it notifies.
     */
    constructor(
        registrationData: GarvaVioField,
        itemView: View,
        openMediaPickerListener: app.dynamicform.FormDialogHelper,
        context: FragmentBinding,
        binding: RecyclerView,
        data: ModuleDataWithActivity
    ) : this(0, registrationData, itemView, openMediaPickerListener, context, binding, data)

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val itemView = itemView as View
                val binding = binding as RecyclerView
                val moduleClick = openMediaPickerListener as app.dynamicform.FormDialogHelper
                val context = context as FragmentBinding
                val data = data as ModuleDataWithActivity

                // AppUtils.getDecimalDigits() serves as the attachment cap here; at or above it an
                // alert is shown and the picker stays closed. In the label, <XX> becomes the cap
                // and literal backslash-n sequences become <br/>.
                if (registrationData.responses.size >= AppUtils.getDecimalDigits()) {
                    app.billing5.AppUtils.showAlertDialog(
                        msg = LabelHelper.getResourceLabel(R.string.ML_MaxAttachmentsAlert)
                            .replace("<XX>", AppUtils.getDecimalDigits().toString())
                            .replace("\\n", "<br/>"),
                        context = itemView.context as Activity
                    )
                } else {
                    val listCallback = ListCallback(
                        registrationData,
                        context,
                        binding,
                        moduleClick,
                        data
                    )
                    val count: Int
                    // The picker is offered the remaining room: with a cap of 5 and three
                    // attachments, count is 2. When the first response has no valid text the full
                    // cap of 5 is offered, because ListCallback then replaces the list.
                    if (registrationData.responses.isNotEmpty() && registrationData.responses[0].text.isValidText()) {
                        count =
                            AppUtils.getDecimalDigits() - registrationData.responses.size
                    } else {
                        count = AppUtils.getDecimalDigits()
                    }
                    // The same callback is stored on the fragment and passed to the picker, along
                    // with the count.
                    moduleClick.fragment.filesSelectedCallback = listCallback
                    moduleClick.fragment.maxFileCount = count
                    moduleClick.fragment.showDocumentPicker(listCallback, count)
                }
            }
            1 -> {
                // The local names swap back here: binding is the InputFieldController and
                // openMediaPickerListener is the FormDialogHelper, as the type 1 constructor
                // stored them.
                val view = itemView as GarvaVioAttachmentModule
                val binding = this.openMediaPickerListener as InputFieldController
                val context = context as FragmentManager
                val openMediaPickerListener = this.binding as app.dynamicform.FormDialogHelper
                val changeListener = data as ResponseChangeListener

                val builder = ItemSelectionBuilder2()

                // Current selections come from the field's stored responses and the choices from
                // fieldSpec.options; a field without options gets an empty list.
                val selValues = app.registration5.AppUtils.parseRegistrationItems(registrationData)

                val items = ArrayList<FormField>()
                registrationData.fieldSpec?.options?.let {
                    for (item in it)
                        items.add(item)
                }

                val selItems = ArrayList<FormField>()
                selValues.forEach {
                    selItems.add(it)
                }

                // Checkbox fields open a multi-choice list with every current selection ticked.
                // Any other control type opens a single choice where only the first selection, or
                // null, is preselected.
                if (registrationData.fieldSpec?.controlType == "CheckBox") {
                    val optionSelectedListener = ItemsCallbackAdapter(
                        view,
                        registrationData,
                        binding,
                        openMediaPickerListener,
                        changeListener
                    )
                    builder.optionItems = items
                    if (selItems.isNotEmpty())
                        builder.selectedItems.addAll(selItems)
                    builder.multiChoiceListener = optionSelectedListener
                    builder.cancelListener = null
                    builder.multiChoice = true
                } else {
                    val optionSelectedListener = DispatchListener(
                        view,
                        registrationData,
                        binding,
                        openMediaPickerListener,
                        changeListener
                    )
                    builder.configure(items, optionSelectedListener, selItems.firstOrNull() as OptionItem?)
                }
                builder.pageTitle = LabelHelper.getResourceLabel(R.string.ML_Select)
                // With no options the dialog is never shown, even though the builder is already
                // configured.
                if (items.isNotEmpty()) {
                    builder.show(context)
                }
            }
            else -> {
                val moduleClick = openMediaPickerListener as app.dynamicform.FormDialogHelper
                val context = context as Activity
                val binding = binding as AttachmentFieldBinding
                val itemView = itemView as View
                val data = data as AttachmentTypeHelper

                val listItemBinder =
                    AttachmentItemBinder(context, itemView, binding, registrationData, moduleClick, data)
                // Only these two module keys log an event, chosen by login state and, for
                // services, by whether topicId is 514. Every module opens the picker afterwards.
                if (moduleClick.fragment.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                    if (moduleClick.fragment.isLoggedIn) {
                        moduleClick.fragment.trackUserBehaviour(
                            "Contact_Us",
                            "ContactUs_Attachments",
                            "Click_ChooseFile_OpenAttachments_CM",
                            "CON_01_01_14"
                        )
                    } else {
                        moduleClick.fragment.trackUserBehaviour(
                            "Contact_Us",
                            "ContactUs_Attachments",
                            "Click_ChooseFile_OpenAttachments_CM_Pre",
                            "CON_00_01_16"
                        )
                    }
                } else if (moduleClick.fragment.moduleKey == "DYNAMIC_FORM_SERVICE") {
                    if (moduleClick.fragment.isLoggedIn) {
                        moduleClick.fragment.trackUserBehaviour(
                            "Services",
                            "Move In, Move Out, Service Transfer, Others",
                            if (moduleClick.fragment.topicId == 514) "Click_ChooseFile_OpenAttachments_SR-OT" else "Click_ChooseFile_OpenAttachments_SR",
                            if (moduleClick.fragment.topicId == 514) "Click_ChooseFile_OpenAttachments_SR-OT" else "SER_01_01_24"
                        )
                    } else {
                        moduleClick.fragment.trackUserBehaviour(
                            "Services",
                            "Move In, Move Out, Service Transfer",
                            if (moduleClick.fragment.topicId == 514) "Click_ChooseFile_OpenAttachments_SR-OT_pre" else "Click_ChooseFile_OpenAttachments_SR_Pre",
                            if (moduleClick.fragment.topicId == 514) "SER_00_01_42" else "SER_00_01_21"
                        )
                    }
                }
                // Passes 0 as the count, whereas type 0 passes the remaining attachment room.
                moduleClick.fragment.showDocumentPicker(listItemBinder, 0)
            }
        }
    }
}
