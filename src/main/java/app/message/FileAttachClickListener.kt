/*
 * Handles the attach, invalid-file and submit clicks of a message compose sheet, chosen by the
 * action code. Code 0 hides the keyboard and opens the document picker, and 1 shows a
 * file-extension alert. Any other code validates the editor's fields and hands the outcome to
 * SubmitListener.
 */
package app.message

import android.view.View
import ui.modules.MultiTypeAdapter
import app.ui.util.AlertDialogViews
import app.ui.util.hideKeyboard
import app.attachment.AttachmentOwner
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

class FileAttachClickListener(
    private val composer: MessageComposeSheet,
    private val sheet: AttachmentController?,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                composer.sheetView.hideKeyboard()
                // The attachment list adapter is built on the first tap only, and the factory
                // value must be an AttachmentOwner or the cast throws.
                if (composer.adapter == null) {
                    val owner = composer.factory.value as AttachmentOwner
                    val adapter = MultiTypeAdapter(composer.attachments, owner)
                    composer.adapter = adapter
                    composer.binding.rcvAttachments.adapter = adapter
                }
                // Nothing is tracked or shown when the controller or its fragment is null.
                sheet?.fragment?.apply {
                    trackEvent("Click_Email_ComposeEmail_ChooseFile", "NOT_01_01_24")
                    showDocPickDialog(composer, 0)
                }
            }

            1 -> {
                composer.sheetView.hideKeyboard()
                sheet?.fragment?.apply {
                    AlertDialogViews.showAlertDialog(
                        getLocalizedString(R.string.ML_VALIDATION_FILE_EXTENSION),
                        requireActivity(),
                        getLocalizedString(R.string.Common_Message)
                    )
                }
            }

            else -> {
                val validator = FormValidator(view.context)
                validator.listener = SubmitListener(composer, sheet)
                validator.setFields(composer.editor.validationManager)
            }
        }
    }
}
