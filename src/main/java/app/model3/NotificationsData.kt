/*
 * Pairs a list of Message2 items with a total count and gives them value-based equality, hashing
 * and text output.
 */
package app.model3

/**
 * Represents a list of notifications.
 */
class NotificationsData(
   val notifications: List<Message2>,
   val totalCount: Long) {

    override fun toString(): String {
        return "NotificationsData(notifications=$notifications, totalCount=$totalCount)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsData) return false

        // List equality compares element by element through Message2's equals. Two instances are
        // equal only when the lists match in order and the counts match.
        if (notifications != other.notifications) return false
        if (totalCount != other.totalCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = notifications.hashCode()
        result = 31 * result + totalCount.hashCode()
        return result
    }


}
