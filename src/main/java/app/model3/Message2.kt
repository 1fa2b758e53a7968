package app.model3

import org.json.JSONObject

/**
 * One inbox message (email, text or push) as the message list shows it and the detail screen
 * opens it. jsonObject keeps the server object, which is handed to the detail screen as text.
 */
class Message2 {
    var id: Int = 0
    var messageId: String = ""
    var title: String = ""
    var subTitle: String = ""
    var subject: String = ""
    var topic: String = ""
    var detail: String = ""
    var date: String = ""
    var accountNumber: String = ""
    var accountName: String = ""
    var notificationType: String = ""
    var isRead: Boolean = false
    var isStarred: Boolean = false
    var isSaved: Boolean = false
    var isTrashed: Boolean = false
    var isSelected: Boolean = false
    var isDisabled: Boolean = false
    var isStarHidden: Boolean = false
    var isHasAttachment: Boolean = false
    var adapterPosition: Int = -1
    /** The row this message was bound at; the inbox keeps it as its selected index. */
    val tabIndex: Int get() = adapterPosition
    var jsonObject: JSONObject? = null
}
