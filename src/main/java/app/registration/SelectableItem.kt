/*
 * A chooser option whose value serves as its code and whose label serves as its name, plus
 * optional extra JSON. It is written to a Parcel as three strings.
 */
package app.registration

import android.os.Parcel
import app.chooser.OptionItem
import org.json.JSONObject

class SelectableItem : OptionItem() {

    @JvmField
    var value: String = ""

    @JvmField
    var label: String = ""
    var extras: JSONObject? = null

    override fun getCode(): String = value

    override fun getName(): String = label

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(label)
        // A null extras object is written as "{}" so the parcel always holds three strings.
        parcel.writeString(extras?.toString() ?: "{}")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(): String {
        // The display name is always empty for this type.
        return ""
    }

    companion object {
        @JvmField
        val CREATOR = CountryParcelCreator()
    }
}
