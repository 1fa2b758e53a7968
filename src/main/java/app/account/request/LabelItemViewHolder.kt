package app.account.request

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.config.AppConfig
import com.google.gson.Gson
import com.pelnelio.scm.module.my_profile.model.UserData
import org.json.JSONObject

/**
 * Reads the payload of one AccountRequestFactory tag, picked by kind: 0 a Status/Message answer
 * (username, primary email, phone and email), 1 the add-account page address, 2 the app rating
 * record, 3 the inbox count, 4 the user's personal data, any other the forget-me answer.
 */
class LabelItemViewHolder(private val factory: AccountRequestFactory, private val kind: Int) : (String?) -> ApiResponse {

    override fun invoke(data: String?): ApiResponse {
        val text = data ?: "{}"
        return when (kind) {
            0 -> {
                val obj = JSONObject(text)
                val message = obj.optString("Message")
                // A Status of 1, given as number or text, is success.
                if (obj.optString("Status", "1") == "1") {
                    SuccessResult(message)
                } else {
                    ErrorResult(message).apply {
                        statusCode = if (obj.optInt("Data", -1) == 0) 110 else obj.optInt("StatusCode", 101)
                    }
                }
            }
            1 -> SuccessResult(text)
            2 -> SuccessResult(AppConfig(JSONObject(text)))
            3 -> {
                val obj = JSONObject(text)
                val counts = obj.optJSONArray("ObjGetMessageCount")?.optJSONObject(0)
                    ?: obj.optJSONObject("ObjGetMessageCount") ?: obj
                SuccessResult(counts.optInt("Inbox"))
            }
            4 -> SuccessResult(Gson().fromJson(text, UserData::class.java))
            else -> {
                val obj = JSONObject(text)
                SuccessResult(if (obj.has("Message")) obj.optString("Message") else text)
            }
        }
    }
}
