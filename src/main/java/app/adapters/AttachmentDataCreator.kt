/*
 * Rebuilds a ScheduledPaymentModuleData from one string read from the parcel and parsed as JSON. A
 * null string becomes "{}", and malformed text makes JSONObject throw.
 */
package app.adapters

import android.os.Parcel
import android.os.Parcelable
import adapterdelegates.ScheduledPaymentModuleData
import app.ui.util.DbUtil
import org.json.JSONObject

class AttachmentDataCreator : Parcelable.Creator<ScheduledPaymentModuleData> {
    override fun createFromParcel(parcel: Parcel): ScheduledPaymentModuleData {
        return ScheduledPaymentModuleData(DbUtil.fromJson(JSONObject(parcel.readString() ?: "{}")))
    }

    override fun newArray(size: Int): Array<ScheduledPaymentModuleData?> {
        return arrayOfNulls(size)
    }
}
