/*
 * Routes LiveData results for AddServiceAddressFragment to one of four handlers chosen by the
 * constructor's type: 0 loads the registration forms, 1 reacts to a service-account result by
 * requesting user settings, 2 dismisses progress and refreshes the list after user settings
 * arrive, and any other value reports an error. Each branch casts the payload to its expected
 * type, so an observer must only be attached to data of that type.
 */
package account.paperless

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.registration.Field
import app.registration.RegistrationFormData
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.StepperUtils
import app.util.StringUtils
import com.pelnelio.scm.application.widget.SCMStepper

class LinkAccountObserver(private val fragment: AddServiceAddressFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (type) {
            // registration form
            0 -> {
                val response = t as RegistrationFormData
                AppUtils2.dismissProgress()
                // The list's contents are replaced in place, so any code holding the fragment's
                // registrationForms list sees the new forms.
                val registrationForms = fragment.registrationForms.apply {
                    clear()
                    addAll(response.registrationForms)
                }

                // The stepper gets one step per form, or 2 when the response has no forms.
                StepperUtils.setupStepper(
                    fragment.view,
                    SCMStepper.createStepper(if (registrationForms.size != 0) registrationForms.size else 2),
                    fragment.childFragmentManager
                )

                for (registrationResponse in registrationForms) {
                    val fields = registrationResponse.fields
                    if (fields != null) {
                        for (field in fields) {
                            when (field.key) {
                                "radiogroup" -> {
                                    val options: List<Field> = field.options!!
                                    for (option in options) {
                                        // Pre-fills defaults: an option or field whose error is
                                        // "1" is saved as selected; for checkbox and disclaimer
                                        // controls the saved "1" is the value the click listener's
                                        // checkbox check expects.
                                        if (StringUtils.equals(option.error, "1", true))
                                            field.saveResponse(option.hint, option.value)
                                    }
                                }

                                "checkbox" -> {
                                    if (StringUtils.equals(field.error, "1", true))
                                        field.saveResponse(field.hint, "1")
                                }

                                "disclaimerControl" -> {
                                    if (StringUtils.equals(field.error, "1", true))
                                        field.saveResponse(field.hint, "1")
                                }
                            }
                        }
                    }
                }
                // Rebuilds the list once the fields hold their defaults.
                fragment.refreshAdapterItems()
            }
            // service account
            1 -> {
                val response = t as String
                // Arrival of this result triggers a user-settings request for the session's
                // encrypted user id.
                fragment.serviceAccountViewModel.getUserSettings(SessionManager.getEncryptedUserId())
            }
            // user settings
            2 -> {
                val response = t as java.util.ArrayList<*>
                AppUtils2.dismissProgress()
                fragment.updateList(null)
            }
            else -> {
                val errorDetails = t as ErrorDetails
                AppUtils2.dismissProgress()
                // A 401 while the session is still considered valid shows the session-expired
                // dialog; any other error shows its own message.
                if (SessionManager.isSessionValid() && errorDetails.statusCode == 401) {
                    AlertDialogViews.showSessionExpiredDialog(fragment.requireActivity())
                } else {
                    AlertDialogViews.showAlertDialog(
                        errorDetails.message, fragment.requireActivity()
                    )
                }
            }
        }
    }
}
