package app.parser

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.model.contact.PaymentProfile
import app.model.contact.PaymentProfileCreator
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the "content" of a payment gateway reply, by kind: 9 a list of saved payment profiles,
 * 7, 8, 10 and 12 one profile, 11 the reply text itself. The second argument is the reason code.
 */
class ContentParserFunction(val receiver: Any?, val kind: Int) : (String?, String?) -> ApiResponse {

    override fun invoke(content: String?, reasonCode: String?): ApiResponse {
        return try {
            when (kind) {
                9 -> {
                    val text = content?.trim().orEmpty()
                    val array = if (text.startsWith("[")) JSONArray(text) else JSONArray()
                    val list = ArrayList<PaymentProfile>()
                    for (i in 0 until array.length()) {
                        array.optJSONObject(i)?.let { list.add(PaymentProfileCreator.fromJson(it)) }
                    }
                    SuccessResult(list)
                }
                11 -> SuccessResult(content.orEmpty())
                else -> SuccessResult(PaymentProfileCreator.fromJson(JSONObject(content ?: "{}")))
            }
        } catch (e: Exception) {
            ErrorResult(e.message ?: "Some Error Occurred", "")
        }
    }
}
