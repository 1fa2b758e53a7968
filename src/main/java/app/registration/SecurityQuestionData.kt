package app.registration

import org.json.JSONObject

/**
 * Value of a security question form field, kept as JSON (questionId, questionText, answer) in
 * the field's saved response.
 */
class SecurityQuestionData {
    @JvmField
    var id: Int = -1
    var questionId: Int
        get() = id
        set(value) {
            id = value
        }
    var questionText: String = ""
    var answer: String = ""
    var json: JSONObject? = null
}
