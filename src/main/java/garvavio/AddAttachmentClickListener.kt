package garvavio

import android.app.Activity
import android.view.View
import app.actions.MediaItem
import app.db.dao.DatePickerBinding
import app.dynamicform.FormDialogHelper
import app.form.GarvaVioField
import app.ui.AccountSelectedCallback

/**
 * The "add attachment" text of a single photo row: opens the document picker of the form for one
 * file. The picked file becomes the field's attachment and the form's upload, and the row is drawn
 * again with it.
 */
class AddAttachmentClickListener(
    private val activity: Activity,
    private val itemView: View,
    private val binding: DatePickerBinding,
    private val formField: GarvaVioField,
    private val mediaPickerListener: FormDialogHelper,
    private val module: PhotoCaptureModule
) : View.OnClickListener, AccountSelectedCallback {

    override fun onClick(v: View?) {
        mediaPickerListener.fragment.showDocPickDialog(this, 1)
    }

    override fun onAttachmentsLoaded(items: ArrayList<MediaItem>) {
        val item = items.firstOrNull() ?: return
        formField.attachment.filePath = item.path
        val form = mediaPickerListener.fragment
        val files = form.imageMap ?: HashMap()
        files[formField.fieldSpec?.key.orEmpty()] = item
        form.imageMap = files
        form.recyclerViewAdapter.notifyDataSetChanged()
    }
}
