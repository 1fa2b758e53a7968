package app.success

import app.review.ReviewItemJson
import android.graphics.Color
import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.success.model.ReviewItem
import app.cache.sync.LabelHelper

class SuccessInfoBuilder {

    /**
     * statusColor reaches the bundle only when hasStatusColor is true. Otherwise the fragments
     * keep their green resource default.
     */
    var statusColor: Int = Color.GREEN
    var hasStatusColor: Boolean = false
    var statusIconCode: String = GlobalAccess.appContext.getString(R.string.scm_check)
    @JvmField
    var transactionStatusLabel: String = ""
    var transactionId: String = ""
        set(transactionID) {
            field = transactionID
        }
    var transactionMessage: String = ""
        set(transactionMessage) {
            field = transactionMessage
        }
    var actionLabel: String = LabelHelper.getResourceLabel(R.string.ML_Common_Done)

    var items: ArrayList<ReviewItem> = ArrayList()

    /** A failure shows its own statusColor in place of the green default. */
    var isFailure: Boolean
        get() = hasStatusColor
        set(value) {
            hasStatusColor = value
        }

    /** Screen the dialog is opened from. */
    var sourceScreen: String = ""

    /** The status icon, kept in statusIconCode. */
    var icon: String
        get() = statusIconCode
        set(value) {
            statusIconCode = value
        }

    /** The status icon colour, kept in statusColor. */
    var iconColor: Int
        get() = statusColor
        set(value) {
            statusColor = value
        }

    /** Whether iconColor is used, kept in hasStatusColor. */
    var showIcon: Boolean
        get() = hasStatusColor
        set(value) {
            hasStatusColor = value
        }

    /** Whether the status colour is shown, kept in hasStatusColor. */
    var showStatus: Boolean
        get() = hasStatusColor
        set(value) {
            hasStatusColor = value
        }

    /** The status line, kept in transactionStatusLabel. */
    var title: String
        get() = transactionStatusLabel
        set(value) {
            transactionStatusLabel = value
        }

    /** Sets the body text; null leaves it empty. */
    @JvmName("applyTransactionMessage")
    fun setTransactionMessage(message: String?) {
        transactionMessage = message ?: ""
    }

    /** Body text of the dialog, kept in transactionMessage. */
    var message: String
        get() = transactionMessage
        set(value) {
            transactionMessage = value
        }

    fun build(): Bundle = toBundle().apply {
        putString("com.pelnelio.scm_SOURCE_SCREEN", sourceScreen)
    }

    fun toBundle(): Bundle = Bundle().apply {
        if (hasStatusColor) {
            putInt("com.pelnelio.scm_STATUS_COLOR", statusColor)
        }
        putString("com.pelnelio.scm_STATUS_ICON_CODE", statusIconCode)
        putString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", transactionStatusLabel)

        putString("com.pelnelio.scm_TRANSACTION_ID", transactionId)

        putString("com.pelnelio.scm_TRANSACTION_MESSAGE", transactionMessage)

        putString("com.pelnelio.scm_ACTION_LABEL", actionLabel)
        // Note, auto-pay and log-out are always sent as empty or false, so a fragment fed this
        // bundle shows no note.
        putString("com.pelnelio.scm_KEY_NOTE","")

        putBoolean("com.pelnelio.scm.KEY_ENROLL_AUTO_PAY", false)
        putBoolean("com.pelnelio.scm.KEY_LOG_OUT", false)

        // Items travel as a JSON string, which the fragments parse back with
        // ReviewItem.parseReviewItems.
        val jsonItems = ReviewItemJson.toJson(items)
        putString("com.pelnelio.scm_ITEMS", jsonItems)


    }
}
