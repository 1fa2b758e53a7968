/*
 * A country choice for an option chooser that keeps its name, dial code, code and source JSON, and
 * can travel in a Parcel. The parcel constructor must read the four strings in the order
 * writeToParcel writes them.
 */
package app.registration

import android.os.Parcel
import app.chooser.OptionItem
import app.params.CommonUtils
import org.json.JSONObject

class Country() : OptionItem() {

    @JvmField
    var name: String = ""
    var dialCode: String = ""

    @JvmField
    var code: String = ""

    var json: JSONObject? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString().orEmpty()
        dialCode = parcel.readString().orEmpty()
        code = parcel.readString().orEmpty()
        // A null string in the parcel is read back as an empty JSON object, matching the "{}"
        // written for a null json.
        json = JSONObject(parcel.readString() ?: "{}")
    }

    override fun getCode(): String = code

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(): String {
        // Shows the name followed by the dial code in parentheses, e.g. name "Name" and dial code
        // "+1" give "Name (+1)".
        return CommonUtils.concat4(name, " (", dialCode, ")")
    }

    override fun getName(): String = name

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(dialCode)
        parcel.writeString(code)
        parcel.writeString(json?.toString() ?: "{}")
    }

    companion object {
        @JvmField
        val CREATOR = CountryJsonCreator()
    }

}
