/*
 * Builds NotificationPreferences from a settings response: top-level flags, QuietHours parsed from
 * the same object, and one NotificationCategory per non-empty inner array of contact entries.
 * Parcel reads go through the same parser, so parsing is the only way fields get filled.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the notification settings: timestamp, quiet hours and the contact
 * preferences of each notification category.
 */
class NotificationPreferencesCreator : Parcelable.Creator<NotificationPreferences> {
    /**
     * For example, an inner array holding "BillingEmail" and "BillingText" entries yields one
     * category with two ContactPreference objects, each carrying one channel.
     */
    fun parseNotificationPreferences(result: JSONObject): NotificationPreferences {
        return NotificationPreferences().apply {
            timestamp = result.optString("timestamp")
            isQuietHours = result.optBoolean("IsQuietHours")
            quietHours = QuietHours.CREATOR.parseQuietHours(result)
            // The key is matched exactly as spelled; if it is absent, an empty array leaves
            // categories empty.
            val prefs = result.optJSONArray("GetAccountNotificationPrefrencesEntity") ?: JSONArray()
            val groups = ArrayList<NotificationCategory>(0)
            for (i in 0 until prefs.length()) {
                // Each preference is a JSONArray
                if (prefs.opt(i) !is JSONArray)
                    // Entries that are not arrays are skipped rather than failing the whole parse.
                    continue
                val preferences = prefs.optJSONArray(i) ?: JSONArray()
                // An empty inner array adds no category.
                if (preferences.length() > 0) {
                    groups.add(NotificationCategory().apply category@{
                        for (k in 0 until preferences.length()) {
                            // Each preference item is a JSONObject
                            if (preferences.opt(k) !is JSONObject)
                                // Items that are not objects are skipped, so they add no
                                // ContactPreference.
                                continue
                            val preference = preferences.optJSONObject(k) ?: JSONObject()
                            ContactPreference().apply {
                                // ContactPreference has no categoryId, so this sets the enclosing
                                // category's id. Each item overwrites it, so the last item's
                                // "NotificationCategory" value wins.
                                categoryId =
                                    preference.optString("NotificationCategory").also {
                                        this@category.categoryId = it
                                    }
                                val userName =
                                    preference.optString("AccountNotificationType1")
                                // A missing NotifyStatus gives 0, and that value becomes the
                                // status of whichever channel the entry names.
                                val isPayAsGo = preference.optInt("NotifyStatus", 0)
                                val emailPhone = preference.optString("EmailORPhone") ?: ""
                                // The type name's suffix selects the channel, matched
                                // case-sensitively. A name ending in none of the four suffixes
                                // still adds a preference, with all addresses null and all
                                // statuses 0.
                                when {
                                    userName.endsWith("Email") -> {
                                        email = emailPhone
                                        emailStatus = isPayAsGo
                                    }
                                    userName.endsWith("Text") -> {
                                        sms = emailPhone
                                        smsStatus = isPayAsGo
                                    }
                                    userName.endsWith("IVR") -> {
                                        ivr = emailPhone
                                        ivrStatus = isPayAsGo
                                    }
                                    userName.endsWith("Whatsapp") -> {
                                        whatsapp = emailPhone
                                        whatsappStatus = isPayAsGo
                                    }
                                }
                                this@category.preferences.add(this)
                            }
                        }
                    })
                }
            }
            // The categories list is replaced as a whole, never merged with existing entries.
            categories = groups
            // Keeping the whole response lets writeToParcel write it back and createFromParcel
            // reparse it.
            json = result
        }
    }

    override fun createFromParcel(parcel: Parcel): NotificationPreferences {
        return parseNotificationPreferences(JSONObject(parcel.readString() ?: "{}"))
    }

    override fun newArray(size: Int): Array<NotificationPreferences?> {
        return arrayOfNulls(size)
    }
}
