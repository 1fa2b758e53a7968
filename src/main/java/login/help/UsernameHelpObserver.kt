/*
 * Observes results for ForgotUsernameFragment2. Type 0 receives RegistrationFormData, stores it,
 * refreshes the fragment's registrationForms list, saves responses for fields the data already
 * marks, and then asks the fragment to rebuild. Any other type receives ErrorDetails and, by
 * status code and title, shows a retry snackbar, installs a child fragment listener, opens the
 * username dialog or shows a plain alert. Both paths dismiss the progress indicator first.
 */
package login.help

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.billing.textpay.ActionDispatcher
import app.billing5.AppHelper2
import app.ui.util.AppUtils
import app.layout.ServiceAccountBinding
import app.registration.RegistrationFormData
import app.ui.ViewClickListener
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class UsernameHelpObserver(
    private val fragment: ForgotUsernameFragment2,
    private val type: Int
) : Observer<Any> {

    override fun onChanged(it: Any) {
        when (type) {
            INITIAL_STATE -> (it as RegistrationFormData).also { data ->
                AppUtils2.dismissProgress()
                fragment.mfaData = data
                val items = fragment.registrationForms
                // The list is cleared and refilled in place, so anything holding this same list
                // object sees the new sections.
                items.clear()
                items.addAll(data.registrationForms)

                // Walks every field of every section; the input, dob, label, password, mfa1 and
                // mfa2 keys are left untouched, as are keys not listed.
                items.forEach { section ->
                    section.fields?.forEach { field ->
                        when (field.key) {

                            "input",
                            "dob",
                            "label",
                            "password", "mfa1", "mfa2" -> {
                            }

                            "disclaimerControl" -> {
                                // When error equals "1", ignoring case, the response "1" is saved
                                // under the field's hint.
                                if (field.error.equals("1", true)) {
                                    field.saveResponse(field.hint, "1")
                                }
                            }

                            "checkbox" -> {
                                // Same rule as the disclaimer control.
                                if (field.error.equals("1", true)) {
                                    field.saveResponse(field.hint, "1")
                                }
                            }

                            "radiogroup" -> {
                                // A radiogroup's options are asserted non-null; each option whose
                                // error is "1" has its hint and value saved, so two marked options
                                // trigger two saves.
                                for (x in field.options!!) {
                                    if (x.error.equals("1", true)) {
                                        field.saveResponse(x.hint, x.value)
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs only after every saved response above has been applied.
                ForgotUsernameFragment2.rebuildItems(fragment)
            }

            else -> (it as ErrorDetails).also { error ->
                AppUtils2.dismissProgress()
                when (error.statusCode) {
                    // Status 102 or 103 shows a snackbar with a Retry action, and only while the
                    // fragment is attached to an activity.
                    102, 103 -> fragment.activity?.let { activity ->
                        AppHelper2.showActivitySnackbar(
                            activity,
                            error.message,
                            -2,
                            fragment.getLocalizedString(R.string.ML_Retry),
                            ViewClickListener(16)
                        )
                    }
                    // Status 105 installs a new AppHelper2 as the fragment's child fragment
                    // listener.
                    105 -> fragment.setChildFragmentListener(AppHelper2())
                    else -> if (error.title == "VALIDATE_USER_ACCOUNT" && error.severity == 3) {
                        // Reached only for a VALIDATE_USER_ACCOUNT error of severity 3, with the
                        // API error message as content; any other error shows error.message in a
                        // default alert instead.
                        ServiceAccountBinding().apply {
                            label = fragment.getLocalizedString(R.string.ML_RETURN_TO_LOGIN)
                            primary =
                                fragment.getLocalizedString(R.string.ML_Username_Identified)
                            content = error.apiErrorMessage
                            extra = ActionDispatcher(fragment, 4)
                        }.showDialog(fragment.childFragmentManager)
                    } else fragment.activity?.let { activity ->
                        AppUtils.showAlertDialog(AlertDialogViews.DEFAULT_CONFIG,
                            error.message,
                            activity)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Selects the form-data branch; every other type value is handled as an error.
         */
        private const val INITIAL_STATE = 0
    }
}
