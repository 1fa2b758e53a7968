package app.form

import android.os.Parcel
import app.chooser.OptionItem
import app.ui.util.AppUtils
import app.ui.util.isInvalidText
import org.json.JSONObject

/**
 * Selectable form field. writeToParcel order must match FormFieldCreator.createFromParcel.
 */
class FormField : OptionItem() {
    /**
     * @property checked indicates if the field is checked
     */
    var checked: Boolean = false

    /**
     * @property displayName the display name
     */
    @get:JvmName("displayNameValue")
    var displayName: String = ""

    /**
     * @property internalKey the internal key
     */
    var internalKey: String = ""

    /**
     * @property rawKey the raw key
     */
    var rawKey: String = ""

    /**
     * @property childFormName the name of the sub form
     */
    var childFormName: String = ""

    /**
     * @property childFormId the ID of the sub form
     */
    var childFormId: Int = 0

    /**
     * @property order the field order
     */
    var order: Int = 0

    /**
     * @property source the source data json object
     */
    var source: JSONObject? = null


    /**
     * The key is the decoded message looked up for ML_KEY, not rawKey itself.
     */
    override fun getKey(): String {
        return internalKey
    }

    override fun getSubtitle(): String? {
        return null
    }

    /**
     * Falls back to displayName when the lookup for rawKey is blank or returns rawKey unchanged.
     */
    override fun getTitle(): String {
        val title = AppUtils.getMessageByControlId(rawKey)
        return if (title.isInvalidText() || title == rawKey) {
            displayName
        } else {
            title
        }
    }

    override fun describeContents() = 0

    /**
     * Order must stay checked, displayName, internalKey, rawKey, childFormName, childFormId,
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (checked) 1.toByte() else 0.toByte())
        parcel.writeString(displayName)
        parcel.writeString(internalKey)
        parcel.writeString(rawKey)
        parcel.writeString(childFormName)
        parcel.writeInt(childFormId)
        parcel.writeInt(order)
    }

    companion object {
        @JvmField
        val CREATOR = FormFieldCreator()
    }
}
