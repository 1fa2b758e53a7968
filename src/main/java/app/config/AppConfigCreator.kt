/*
 * Rebuilds an AppConfig from the single JSON string its writeToParcel stores; a null string gives
 * an empty object, so no modules or config days.
 */
package app.config

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Parcelable support for [AppConfig] class.
 */
class AppConfigCreator : Parcelable.Creator<AppConfig> {

    override fun createFromParcel(parcel: Parcel): AppConfig {
        val jsonString = parcel.readString()
        val appConfig = AppConfig(JSONObject(jsonString ?: JSONObject().toString()))
        return appConfig
    }

    override fun newArray(size: Int): Array<AppConfig?> {
        return arrayOfNulls(size)
    }
}
