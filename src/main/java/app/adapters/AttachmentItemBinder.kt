/*
 * Binds the first picked media item into an attachment form row, but first rejects it with an
 * alert when it is too large or its name is too long. On success it shows the attachment views,
 * draws a document icon or loads the image, shows a shortened file name, stores the item path as
 * the field response and wires the image click. The error text is refreshed only when the field
 * spec asks for errors.
 */
package app.adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import app.actions.MediaItem
import app.ui.util.AppUtils
import app.cache.sync.LabelHelper
import app.clicks.ClickHandler
import app.collections.NoValue
import app.db.dao.DatePickerBinding
import app.dynamicform.FormDialogHelper
import app.font.FontLoader
import app.form.GarvaVioField
import app.ui.AccountSelectedCallback
import app.ui.util.AppUtils as UiAppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui2.TextDrawable
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R

class AttachmentItemBinder(private val activity: Activity?, private val itemView: View, private val binding: DatePickerBinding, private val registrationData: GarvaVioField, private val openMediaPickerListener: FormDialogHelper, private val attachmentHelper: AttachmentTypeHelper) : AccountSelectedCallback {
    override fun bind(mediaItems: ArrayList<MediaItem>) {
        when {

            // Only the first item is read, so the list must not be empty. A size over 5,000,000
            // stops here and nothing is bound.
            mediaItems.get(0).size > 5000000 -> {
                AppUtils.showAlertDialog(activity = activity, message = LabelHelper.getResourceLabel(R.string.ML_SERVICES_Txt_ExceedLimit)
                )
            }
            // Names longer than 200 characters are refused the same way; a name of exactly 200
            // passes.
            mediaItems.get(0).fileName.length > 200 -> {
                AppUtils.showAlertDialog(activity = activity, message = LabelHelper.getResourceLabel(R.string.ML_Attachment_Max_Length)
                )
            }
            else -> {
                binding.attachmentLayout.visibility = View.VISIBLE
                binding.fileNameView.visibility = View.VISIBLE
                // 3 is the value getAttachmentType gives for PDF URLs. Such items get a text icon
                // drawn in the theme colour instead of a loaded image.
                if (mediaItems.get(0).mediaType == 3) {
                    val drawable = TextDrawable(itemView.context, itemView.context.getString(R.string.scm_document),
                            FontLoader.getFont(itemView.context, R.font.scmfonts_10)!!, Color.parseColor(UiHelper.getThemeColor())
                    )
                    drawable.setSize(UiHelper.getDimensionPixels(R.dimen.textSize_12sp))
                    binding.imageView.setImageDrawable(drawable)
                } else {
                    binding.imageView.loadImage(mediaItems.get(0).url, NoValue.DEFAULT)

                }
                // The part from the first underscore to the next dot is replaced with empty text,
                // so "bill_17.pdf" shows as "bill.pdf".
                binding.fileNameView.setText(
                        StringUtils.replace(mediaItems.get(0).fileName, attachmentHelper.getFileNameSuffix(mediaItems.get(0).fileName), "", false)
                )
                registrationData.setResponse(registrationData.fieldId.toString(), mediaItems.get(0).path)
                binding.imageView.setOnClickListener(ClickHandler(7, openMediaPickerListener, mediaItems))

                // When showError is not true, the error view keeps whatever state it already had.
                if (registrationData.fieldSpec?.showError == true) {
                    if (registrationData.required && registrationData.response.value.isInvalidText) {
                        binding.errorView.show()
                        binding.errorView.setText(registrationData.fieldSpec?.errorMessage.trimOrEmpty())
                    } else {
                        binding.errorView.hide()
                    }
                }
                UiAppUtils.underlineText(binding.fileNameView)
            }

        }

    }
}
