/*
 * applyAttachments takes the items chosen in a picker and keeps the spec's child fields whose
 * internalKey matches a chosen key. It writes those fields, serialized, to the file store, sets
 * them as the field's responses and tells the fragment the field changed. If any child field has a
 * positive childFormId, it also queues a visibility update and either processes the queue or
 * reports it empty.
 */
package app.adapters

import app.chooser.OptionItem
import com.google.android.gms.internal.measurement.k3_2
import app.core.serialize
import app.dynamicform.FormDialogHelper
import app.dynamicform.GarvaVioFragment
import app.form.GarvaVioField
import app.input.InputFieldController
import app.layout.InputTextBinding
import app.registration.SavedResponse
import app.ui.util.trimOrEmpty

class GarvaVioAttachmentModule: k3_2() {
    @JvmField
    var adapter: InputTextBinding?=null
    @JvmField
    var attachmentRepo: InputFieldController?=null
    companion object{
        @JvmStatic
       fun applyAttachments(module: GarvaVioAttachmentModule, list:ArrayList<OptionItem>, moduleData: GarvaVioField, fileStore:InputFieldController, pickerListener:FormDialogHelper, controller:ResponseChangeListener) {
            val fields = moduleData.fieldSpec?.fields ?: emptyList()
            val selectedKeys = list.map { it.key() }.toSet()
            // Keys go into a set, so a repeated pick counts once; the kept fields follow the
            // spec's order.
            val matchedFields = fields.filter { selectedKeys.contains(it.internalKey) }
            fileStore.applyText(matchedFields.serialize())
            val responses = matchedFields.map { SavedResponse(it.internalKey, it.source?.toString().trimOrEmpty()) }
            var hasDependent = false
            moduleData.fieldSpec?.fields?.forEach { field ->
                if (hasDependent || field.childFormId > 0) {
                    hasDependent = true
                }
            }
            moduleData.setResponses(ArrayList(responses))
            (controller as GarvaVioFragment).onFormFieldChanged(moduleData)
            if (hasDependent) {
                val modules = k3_2.m(arrayOf(moduleData))
                val fragment = pickerListener.fragment
                fragment.enqueueVisibilityUpdate(modules)
                // If the queue is empty after queuing, that is reported at once; otherwise the
                // queue is worked through.
                if (fragment.updateQueue.isEmpty()) {
                    fragment.onUpdateQueueEmpty()
                } else {
                    fragment.processUpdateQueue()
                }
            }
        }
    }



}
