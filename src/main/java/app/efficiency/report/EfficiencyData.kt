package app.efficiency.report

import app.model2.UsageData
import app.model2.ThemeStyle
import app.form.FormContact
import app.model3.Message2
import com.pelnelio.scm.module.home.model.ProjectedUsageAll
import org.json.JSONArray
import org.json.JSONObject

/**
 * Maps inbox messages, the contact of a form and the projected usage of all services. An instance
 * only carries the two numbers it was made with.
 */
class EfficiencyData(@JvmField val kind: Int, @JvmField val index: Int) {

    companion object {

        /**
         * One message of a list. Emails carry MessageId, texts TextMessageId and pushes
         * PushMessageId; the first one present is the message id. A null object reads as empty.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): Message2 {
            val json = jsonObject ?: JSONObject()
            val idKey = listOf("MessageId", "TextMessageId", "PushMessageId").firstOrNull { json.has(it) } ?: "MessageId"
            return toMessage(json, idKey)
        }

        @JvmStatic
        fun fromJsonArray(jsonArray: JSONArray): ArrayList<Any> {
            val messages = ArrayList<Any>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                messages.add(fromJson(jsonArray.optJSONObject(i)))
            }
            return messages
        }

        @JvmStatic
        fun parseEmailMessage(jsonObject: JSONObject): Message2 = toMessage(jsonObject, "MessageId")

        /**
         * A text or push message; its id is read from TextMessageId, else PushMessageId.
         */
        @JvmStatic
        fun parseMessage(jsonObject: JSONObject): Message2 =
            toMessage(jsonObject, if (jsonObject.has("TextMessageId")) "TextMessageId" else "PushMessageId")

        private fun toMessage(json: JSONObject, idKey: String): Message2 {
            val message = Message2()
            message.messageId = json.optString(idKey)
            message.title = json.optString("Title")
            message.subTitle = json.optString("SubTitle")
            message.subject = json.optString("Subject")
            message.topic = json.optString("Topic")
            message.detail = json.optString("MessageBody")
            message.date = json.optString("CreatedDate")
            message.accountNumber = json.optString("AccountNumber")
            message.accountName = json.optString("AccountName")
            message.isRead = json.optBoolean("IsRead")
            message.isStarred = json.optBoolean("IsStarred")
            message.isSaved = json.optBoolean("IsSaved")
            message.isTrashed = json.optBoolean("IsTrashed")
            message.isHasAttachment = json.optBoolean("HasAttachment")
            message.jsonObject = json
            return message
        }

        @JvmStatic
        fun mapFormContact(jsonObject: JSONObject): FormContact {
            val contact = FormContact()
            contact.name = jsonObject.optString("Name")
            contact.email = jsonObject.optString("Email")
            contact.phone = jsonObject.optString("Phone")
            return contact
        }

        /**
         * The model keeps no field of the "projectedUsageForAll" object, so nothing is read from it.
         */
        @JvmStatic
        fun parseProjectedUsageAll(jsonObject: JSONObject): ProjectedUsageAll = ProjectedUsageAll()

        /**
         * The usage answer as the usage chart takes it: the average ("Average") and one layer a
         * period ("Usages": Title, Subtitle, Period, Usage, Unit, Note, Tooltip, ForecastUsage,
         * Label).
         */
        @JvmStatic
        fun parseUsage(jsonObject: JSONObject): ThemeStyle {
            val style = ThemeStyle()
            style.padding = jsonObject.optDouble("Average", 0.0)
            val rows = jsonObject.optJSONArray("Usages") ?: JSONArray()
            for (i in 0 until rows.length()) {
                val row = rows.optJSONObject(i) ?: continue
                style.layers.add(UsageData().apply {
                    title = row.optString("Title")
                    subtitle = row.optString("Subtitle")
                    period = row.optString("Period")
                    usage = row.optDouble("Usage", 0.0)
                    unit = row.optString("Unit")
                    note = row.optString("Note")
                    tooltip = row.optString("Tooltip")
                    forecastUsage = row.optDouble("ForecastUsage", 0.0)
                    label = row.optString("Label")
                })
            }
            return style
        }

        /** The smart meter usage answer, which has the same shape. */
        @JvmStatic
        fun parseSmartUsage(jsonObject: JSONObject): ThemeStyle = parseUsage(jsonObject)
    }
}
