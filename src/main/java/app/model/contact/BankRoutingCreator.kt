/*
 * Builds AccountResponse objects in two ways: from a Parcel, by reading eight strings in a fixed
 * order, or from a JSON object through the companion's fromJson. Parcel reads are positional, so
 * the read order must match the order the parcel was written in. Any null string read from the
 * parcel becomes empty.
 */
package app.model.contact

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class BankRoutingCreator : Parcelable.Creator<AccountResponse> {

    override fun createFromParcel(parcel: Parcel) = AccountResponse().apply {
        routingId = parcel.readString().orEmpty()
        routingNumber = parcel.readString().orEmpty()
        bankName = parcel.readString().orEmpty()
        stateId = parcel.readString().orEmpty()
        cityId = parcel.readString().orEmpty()
        createdDate = parcel.readString().orEmpty()
        status = parcel.readString().orEmpty()
        message = parcel.readString().orEmpty()
    }

    override fun newArray(size: Int) = arrayOfNulls<AccountResponse>(size)

    companion object {
        // Keys here are capitalised, such as "RoutingId". optString turns a missing key into an
        // empty string, so every field gets a non-null value.
        fun fromJson(obj: JSONObject): AccountResponse {
            val result = AccountResponse()
            result.routingId = obj.optString("RoutingId")
            result.routingNumber = obj.optString("RoutingNumber")
            result.bankName = obj.optString("BankName")
            result.stateId = obj.optString("StateId")
            result.cityId = obj.optString("CityId")
            result.createdDate = obj.optString("CreatedDate")
            result.status = obj.optString("Status")
            result.message = obj.optString("Message")
            return result
        }
    }
}
