/*
 * Builds StateInfo from a JSON object or from a Parcel. JSON keys are copied without a check, so a
 * missing StateId or StateName becomes an empty string. Parcel reads follow writeToParcel's
 * id-then-name order.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class StateInfoCreator : Parcelable.Creator<StateInfo> {
    companion object {
        @JvmStatic
        fun fromJson(objectData: JSONObject): StateInfo {
            val res = StateInfo()
            res.stateId = objectData.optString("StateId")
            res.stateName = objectData.optString("StateName")
            return res
        }
    }

    override fun createFromParcel(parcel: Parcel): StateInfo {
        val res = StateInfo()
        res.stateId = parcel.readString() ?: ""
        res.stateName = parcel.readString() ?: ""
        return res
    }

    override fun newArray(size: Int): Array<StateInfo?> = arrayOfNulls(size)
}
