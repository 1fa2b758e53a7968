/*
 * When the view is clicked, shows the field's message in an alert dialog titled with the
 * Common_Message label.
 */
package app.adapters

import android.app.Activity
import android.text.Html
import android.view.View
import app.ui.util.AppUtils
import app.cache.sync.LabelHelper
import app.form.GarvaVioField
import app.input.InputFieldController
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R

class ShowMessageClickListener(internal var type: Int, internal var itemContentView: InputFieldController, internal var registrationData: GarvaVioField) : View.OnClickListener {

    override fun onClick(v: View?) {
        // All branches make the same call, so type does not change what is shown.
        when (type) {
            0 -> {
                // The fieldSpec message goes through trimOrEmpty and is looked up through
                // getMessageByControlId. It is then parsed as legacy HTML and flattened with
                // toString, so markup is dropped and entities are decoded: "<b>Due</b> &amp; paid"
                // becomes "Due & paid". The view's context must be an Activity or the cast throws,
                // and FROM_HTML_MODE_LEGACY needs API level 24.
                AppUtils.showAlertDialog(activity = itemContentView.context as Activity, message = Html.fromHtml(AppUtils.getMessageByControlId(registrationData.fieldSpec?.message.trimOrEmpty()), Html.FROM_HTML_MODE_LEGACY).toString(),
                        title = LabelHelper.getResourceLabel(R.string.Common_Message)
                )
            }
            1 -> {
                AppUtils.showAlertDialog(activity = itemContentView.context as Activity, message = Html.fromHtml(AppUtils.getMessageByControlId(registrationData.fieldSpec?.message.trimOrEmpty()), Html.FROM_HTML_MODE_LEGACY).toString(),
                        title = LabelHelper.getResourceLabel(R.string.Common_Message)
                )
            }
            2 -> {
                AppUtils.showAlertDialog(activity = itemContentView.context as Activity, message = Html.fromHtml(AppUtils.getMessageByControlId(registrationData.fieldSpec?.message.trimOrEmpty()), Html.FROM_HTML_MODE_LEGACY).toString(),
                        title = LabelHelper.getResourceLabel(R.string.Common_Message)
                )
            }
            else -> {
                AppUtils.showAlertDialog(activity = itemContentView.context as Activity, message = Html.fromHtml(AppUtils.getMessageByControlId(registrationData.fieldSpec?.message.trimOrEmpty()), Html.FROM_HTML_MODE_LEGACY).toString(),
                        title = LabelHelper.getResourceLabel(R.string.Common_Message)
                )
            }
        }
    }
}
