/*
 * Shows an alert titled with the Common_Message label, whose body is the field's default value.
 * caseIndex picks the body form. Cases 0 and 3, and any other value, pass the default value
 * through Html.fromHtml in legacy mode and show plain text. Cases 1 and 2 show the raw string. The
 * contact type delegate attaches case 0 to a masked field's information icon.
 */
package registration

import android.app.Activity
import android.text.Html
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import app.registration.RegistrationField
import app.ui.util.AppUtils

/**
 * The context of itemContentView must be an Activity, since every branch casts it.
 */
class ItemClickListener constructor(
    val caseIndex: Int,
    val itemContentView: InputFieldController,
    val registrationData: RegistrationField
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            // For example, a default value of "<b>Note</b>" appears here as "Note".
            0 -> {
                AppUtils.showAlertMessage(
                    context = itemContentView.context as Activity,
                    title = LabelHelper.getResourceLabel(R.string.Common_Message),
                    alertMessage = Html.fromHtml(registrationData.defaultValue, Html.FROM_HTML_MODE_LEGACY).toString()
                )

            }
            // Cases 1 and 2 show any markup unconverted.
            1 -> {
                AppUtils.showAlertMessage(
                    context = itemContentView.context as Activity,
                    title = LabelHelper.getResourceLabel(R.string.Common_Message),
                    alertMessage = registrationData.defaultValue
                )

            }
            2 -> {
                AppUtils.showAlertMessage(
                    context = itemContentView.context as Activity,
                    title = LabelHelper.getResourceLabel(R.string.Common_Message),
                    alertMessage = registrationData.defaultValue
                )
            }
            3 -> {
                AppUtils.showAlertMessage(
                    context = itemContentView.context as Activity,
                    title = LabelHelper.getResourceLabel(R.string.Common_Message),
                    alertMessage = Html.fromHtml(registrationData.defaultValue, Html.FROM_HTML_MODE_LEGACY).toString()
                )
            }
            else -> {
                AppUtils.showAlertMessage(
                    context = itemContentView.context as Activity,
                    title = LabelHelper.getResourceLabel(R.string.Common_Message),
                    alertMessage = Html.fromHtml(registrationData.defaultValue, Html.FROM_HTML_MODE_LEGACY).toString()
                )
            }
        }
    }
}
