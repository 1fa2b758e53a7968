/*
 * Runs the two bottom buttons of the dynamic form: action 0 checks every field in the fragment's
 * visibleItems and, if all pass, builds a map of answers keyed by each field's placeholder and
 * sends it through the view model's API. If a field fails, it marks fields active, redraws the
 * list and scrolls to the failing index. Any other action goes back. It reads the fragment's
 * lists, adapter and binding, so the view must already be created.
 */
package login.help

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.reformatDate
import app.util.StringUtils

class ButtonClickListener(
    private val fragment: ForgotUsernameFragment2,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val p1 = fragment
        when (action) {
            0 -> {
                // Index in visibleItems of the first failing field; -1 means every field passed.
                var error = -1
                for ((index, field) in p1.visibleItems.withIndex()) {
                    // Checkbox fields count as ticked only when their saved text equals "1",
                    // ignoring case.
                    if (field.key == "checkbox") {
                        // A required checkbox that is not ticked stops the flow with an alert
                        if (field.spec?.isChecked() == true && !StringUtils.equalsIgnoreCase(field.savedResponse.text, "1", true)) {
                            error = index
                            // The alert text is the spec's key, or a fixed message when spec is
                            // null.
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                                field.spec?.key ?: "Some Error Occurred",
                                p1.requireActivity()
                            )
                            break
                        }
                    } else if (field.key != "mfa1") {
                        // A field fails only if isFieldValid rejects it, its spec is checked or
                        // its text is non-empty, and isSelected is false. So an empty field with
                        // an unchecked spec passes. spec!! throws if such a field has no spec.
                        if (!AppUtils.isFieldValid(field, p1.requireActivity())
                            && (field.spec!!.isChecked() || field.savedResponse.text.isNotEmpty()) && !field.isSelected
                        ) {
                            error = index
                            break
                        }
                    }
                }
                if (error == -1) {
                    // One entry per visible field, keyed by placeholder; a later field with the
                    // same placeholder overwrites an earlier one.
                    val fieldParams = HashMap<String, Any>()
                    p1.visibleItems.forEach {
                        when (it.key) {
                            "dob" -> {
                                // Converts the stored date from the field's own dateFormat to
                                // MM/dd/yyyy.
                                fieldParams[it.placeholder] =
                                    reformatDate(
                                        it.savedResponse.text,
                                        it.dateFormat,
                                        "MM/dd/yyyy",
                                        false
                                    )
                            }

                            "question" -> {
                                // A question field adds two entries: the question id under
                                // selectedId and the answer under placeholder.
                                fieldParams[it.selectedId] =
                                    AppUtils.parseSecurityQuestion(it).questionId
                                fieldParams[it.placeholder] =
                                    AppUtils.parseSecurityQuestion(it).answer
                            }

                            "phone" -> {
                                fieldParams[it.placeholder] =
                                    AppUtils.parseRegistrationInfo(it).phoneNumber
                            }

                            "contact_type" -> {
                                // Empty text sends 0; any other text goes through toInt, which
                                // throws on non-numeric input.
                                fieldParams[it.placeholder] =
                                    if (it.savedResponse.text.isEmpty()) 0 else it.savedResponse.text.toInt()
                            }

                            else -> {
                                fieldParams[it.placeholder] = it.savedResponse.text
                            }
                        }
                    }
                    // Every field with an empty placeholder writes to the "" key, so removing it
                    // keeps them all out of the request.
                    fieldParams.remove("")
                    p1.hideKeyboard()

                    // The request is sent only when more than one form section is loaded;
                    // otherwise the click just hides the keyboard.
                    if (p1.registrationForms.size > 1) {
                        p1.viewModel.getApi().validateSinglePageRegistration(
                            "VALIDATE_USER_ACCOUNT",
                            fieldParams,
                            1,
                            true
                        )
                    }
                } else {
                    // Sets isActive on every field whose spec is checked or that holds text, not
                    // just the failing one, then rebinds all rows.
                    for (field in p1.visibleItems) {
                        if (field.spec!!.isChecked() || field.savedResponse.text.isNotEmpty()) {
                            field.spec?.isActive = true
                        }
                    }
                    p1.adapter.notifyDataSetChanged()
                    (p1.binding!!.url as RecyclerView).scrollToPosition(error)
                }
            }

            else -> p1.goBack()
        }
    }
}
