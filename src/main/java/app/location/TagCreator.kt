package app.location

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class TagCreator : Parcelable.Creator<Tag> {

    override fun createFromParcel(parcel: Parcel): Tag {
        val tag = Tag()
        tag.code = parcel.readInt()
        // A null label read back becomes "".
        tag.label = parcel.readString() ?: ""
        return tag
    }

    override fun newArray(size: Int): Array<Tag?> {
        return arrayOfNulls(size)
    }

    companion object {
        /**
         * A location type row: its id and name; a null row gives code 0 and an empty label.
         */
        @JvmStatic
        fun fromJson(row: JSONObject?): Tag {
            val tag = Tag()
            tag.code = row?.optInt("LocationTypeId") ?: 0
            tag.label = row?.optString("Locationtype").orEmpty()
            return tag
        }
    }
}
