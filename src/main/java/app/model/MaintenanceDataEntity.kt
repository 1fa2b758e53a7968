/*
 * One maintenance notice, filled by Gson from JSON as text fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

class MaintenanceDataEntity {
    /**
     * Without SerializedName, Gson reads this from a key named maintenanceID.
     */
    var maintenanceID: Int = 0

    @SerializedName("MaintenanceDuration")
    var maintenanceDuration: String = ""

    @SerializedName("MaintenanceDate")
    var maintenanceDate: String = ""

    @SerializedName("MaintenanceDetail")
    var maintenanceDetail: String = ""

    @SerializedName("MaintenanceStatus")
    var maintenanceStatus: String = ""
}
