/*
 * Handles a pick from a question chooser. The option's id, parsed to an int with 0 as the
 * fallback, and its title are written into the parsed security-question JSON, which is saved back
 * as the field's response and shown in the input field. The module's sectionHolder then has its
 * questionIds updated, so the old id is dropped and the new one is recorded.
 */
package registration

import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.input.InputFieldController
import app.ui.util.AppUtils
import app.ui.util.parseIntOrDefault
import org.json.JSONException

class SecurityQuestionAnswerListener(
    private val moduleData: SecurityQuestionModuleData,
    private val itemContentView: InputFieldController,
    private val module: FormFragment
) : ActionInterface {
    override fun onItemSelected(item: OptionItem) {
        val parseSecurityQuestion = AppUtils.parseSecurityQuestion(moduleData.registrationData)
        val id = item.getId().parseIntOrDefault(0)
        val previousId = parseSecurityQuestion.questionId
        parseSecurityQuestion.questionId = id
        try {
            parseSecurityQuestion.json?.put("questionId",id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val questionText = item.getTitle()
        parseSecurityQuestion.questionText = questionText
        try {
            parseSecurityQuestion.json?.put("questionText",questionText)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        moduleData.registrationData.saveResponse(moduleData.registrationData.hint, "${parseSecurityQuestion.json}")
        itemContentView.setTextValue(item.getTitle())
        module.sectionHolder?.let {
            // For example, switching from question 5 to question 8 deletes key 5 and puts 8 with
            // value 1, while reselecting 8 changes nothing.
            if (previousId != null && previousId != id) {
                it.questionIds.delete(previousId)
            }
            if (it.questionIds.indexOfKey(item.getId().parseIntOrDefault(0)) < 0) {
                it.questionIds.put(item.getId().parseIntOrDefault(0), 1)
            }
        }
    }
}
