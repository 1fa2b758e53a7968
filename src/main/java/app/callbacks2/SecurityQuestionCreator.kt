/*
 * Rebuilds SecurityQuestion objects from a Parcel and parses question lists from JSON arrays whose
 * key names vary between spellings.
 */
package app.callbacks2

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.parseIntOrDefault
import org.json.JSONArray
import org.json.JSONObject

class SecurityQuestionCreator: Parcelable.Creator<SecurityQuestion> {

    companion object {
        /**
         * Parse [SecurityQuestion] list from [JSONArray].
         *
         * @param secQuestionJsonArray Security question JSON array
         *
         * @return list of [SecurityQuestion]
         * */
        fun parseSecurityQuestions(secQuestionJsonArray: JSONArray): ArrayList<SecurityQuestion> {
            val securityQuestions = arrayListOf<SecurityQuestion>()
            for (index in 0 until secQuestionJsonArray.length()) {
                // Entries that are not JSON objects are skipped, so an empty or mixed array yields
                // a shorter list.
                if (secQuestionJsonArray.opt(index) is JSONObject) {
                    val jsonObject = secQuestionJsonArray.optJSONObject(index)
                    // When SecurityQuestionId is present, the id is read as a number. Otherwise it
                    // comes from the QuestionId string through parseIntOrDefault.
                    val securityQuestionId = if (jsonObject.has("SecurityQuestionId"))
                        jsonObject.optInt("SecurityQuestionId")
                    else
                        jsonObject.optString("QuestionId").parseIntOrDefault()
                    // JSONObject keys are case-sensitive, so "controltext" is used when present
                    // and "ControlText" otherwise.
                    val controlText = jsonObject.optString(if (jsonObject.has("controltext"))
                        "controltext"
                    else "ControlText")
                    val controlId = jsonObject.optString("ControlId")

                    securityQuestions.add(SecurityQuestion(controlText, securityQuestionId, controlId))
                }
            }
            return securityQuestions
        }
    }

    override fun createFromParcel(parcel: Parcel): SecurityQuestion =
        with(parcel) {
            // Reads the id, text and control id in the order writeToParcel wrote them. Named
            // arguments map them onto the constructor's different order.
            SecurityQuestion(
                securityQuestionId = readInt(),
                securityQuestionText = readString().orEmpty(),
                controlId = readString().orEmpty()
            )
        }

    override fun newArray(size: Int): Array<SecurityQuestion?> = arrayOfNulls(size)
}
