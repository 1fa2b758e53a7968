package app.registration

import org.json.JSONObject

/**
 * Value of a security question form field, kept as JSON (questionId, questionText, answer) in
 * the field's saved response.
 */
class SecurityQuestionData {
    var questionId: Int = -1
    var questionText: String = ""
    var answer: String = ""
    var json: JSONObject? = null
}
