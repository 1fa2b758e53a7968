/*
 * Saves edited text back into a RegistrationField after each change, with which choosing how.
 * Values 0 and 1 store the raw text directly. 2 writes the phone number into the registration-info
 * JSON of the row held in the edit text's tag. Any other value writes the answer into the
 * security-question JSON of the row in that tag. The other two TextWatcher callbacks do nothing.
 */
package registration

import android.text.Editable
import android.text.TextWatcher
import app.input.InputFieldController
import app.registration.RegistrationField
import app.ui.util.AppUtils
import org.json.JSONException

class TextChangeWatcher(
    private val which: Int,
    private val contentView: InputFieldController,
    private val registrationData: RegistrationField
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        when (which) {
            0 -> registrationData.saveResponse(registrationData.hint, "$s")
            1 -> registrationData.saveResponse(registrationData.hint, "$s")
            2 -> {
                // The edit text's tag must be the phone row (FragmentModuleData2); any other tag
                // throws ClassCastException.
                val module = contentView.editText.tag as FragmentModuleData2
                // The JSON is parsed from the tagged row's data, but the result is saved into this
                // watcher's own registrationData.
                val parseRegistrationInfo = AppUtils.parseRegistrationInfo(module.data)
                val phone = contentView.getRawText()
                parseRegistrationInfo.phoneNumber = phone
                try {
                    parseRegistrationInfo.json?.put("phoneNumber",phone)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // When json is null the put is skipped and the saved text is the string "null"; a
                // JSONException is only printed before saving.
                registrationData.saveResponse(registrationData.hint, "${parseRegistrationInfo.json}")
            } else -> {
                val module = contentView.editText.tag as SecurityQuestionModuleData
                val parseSecurityQuestion = AppUtils.parseSecurityQuestion(module.registrationData)
                val answer = contentView.getRawText()
                parseSecurityQuestion.answer = answer
                try {
                    parseSecurityQuestion.json?.put("answer",answer)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                registrationData.saveResponse(registrationData.hint, "${parseSecurityQuestion.json}")
            }
        }
    }
}
