/*
 * Receives the files picked for an attachment field and keeps those within the size and
 * name-length limits as the field's responses. It then rebinds the attachment list. Last, it
 * either alerts about rejected files or refreshes the field's error message.
 * RegistrationClickListener creates one per click and hands it to the fragment's document picker.
 */
package app.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.MediaItem
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.form.GarvaVioField
import app.ui.AccountSelectedCallback
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import app.registration.SavedResponse
import viewbinding.FragmentBinding
import java.util.ArrayList

class ListCallback(
    val registrationData: GarvaVioField,
    val binding: FragmentBinding,
    val recyclerView: RecyclerView,
    val openMediaPickerListener: app.dynamicform.FormDialogHelper,
    val moduleData: ModuleDataWithActivity
) : AccountSelectedCallback {

    override fun onAttachmentsLoaded(selFiles: ArrayList<MediaItem>) {
        val mediaFiles = ArrayList<SavedResponse>()
        var exceeded = false
        var mediaFilesNameExceeded = false

        for (i in selFiles.indices) {
            val mediaFile = selFiles[i]
            // The limit is getMultiFileSize() megabytes, or 5 when no utility data is loaded, at
            // 1,000,000 bytes each; with 5, a 5,000,001-byte file is rejected. An oversized file
            // is never checked for name length.
            if (mediaFile.fileSize > (UtilityDataProvider.getUtilityData()?.getMultiFileSize() ?: 5) * 1000000) {
                exceeded = true
            } else if (mediaFile.fileName.length > 200) {
                mediaFilesNameExceeded = true
            } else {
                mediaFiles.add(SavedResponse(registrationData.fieldType.toString(), selFiles[i].path))
            }
        }

        // If the first response has valid text, new files are appended; otherwise the whole
        // response list is replaced by the accepted files.
        if (registrationData.responses.size > 0 && registrationData.responses[0].text.isValidText()) {
            registrationData.responses.addAll(mediaFiles)
        } else {
            registrationData.setResponses(mediaFiles)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = AttachmentListAdapter(recyclerView, registrationData.responses, openMediaPickerListener)
        // The error state is read before showError is cleared, because it decides below whether
        // the error text is refreshed.
        val wasShowingError = registrationData.fieldSpec?.showError == true
        registrationData.fieldSpec?.apply {
            showError = false
        }
        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
        // Only one alert is shown, and a size overrun takes precedence over a long name. Files
        // that did fit are kept either way.
        if (exceeded) {
            app.billing5.AppUtils.showAlertDialog(
                msg = LabelHelper.getResourceLabel(R.string.ML_Attach_Size_Exceeds),
                context = moduleData.activity
            )
        } else if (mediaFilesNameExceeded) {
            app.billing5.AppUtils.showAlertDialog(
                msg = LabelHelper.getResourceLabel(R.string.ML_Attachment_Max_Length),
                context = moduleData.activity
            )
        } else {
            if (wasShowingError) {
                if (registrationData.required && registrationData.response.text.isInvalidText()) {
                    binding.tvErrorMessage.show()
                    binding.tvErrorMessage.text = registrationData.fieldSpec?.errorMessage.trimOrEmpty()
                } else {
                    binding.tvErrorMessage.hide()
                }
            }
        }

    }
}
