/*
 * Keeps the attachment module and its collaborators until an options picker returns, then passes
 * the chosen items with them to GarvaVioAttachmentModule.applyAttachments.
 */
package app.adapters

import app.chooser.OptionItem
import app.chooser.OptionsResultCallback
import app.dynamicform.FormDialogHelper
import app.form.GarvaVioField
import app.input.InputFieldController

class ItemsCallbackAdapter(@JvmField val module: GarvaVioAttachmentModule, @JvmField val moduleData: GarvaVioField,
    @JvmField val fileStore: InputFieldController, @JvmField val pickerListener: FormDialogHelper, @JvmField val controller: ResponseChangeListener) : OptionsResultCallback {
    override fun onResult(item: ArrayList<OptionItem>) {
         // The five stored values go on unchanged together with the picked list.
         GarvaVioAttachmentModule.applyAttachments(module, item, moduleData, fileStore, pickerListener, controller)
    }
}
