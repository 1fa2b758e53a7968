package app.billing5

import app.maintenance.MaintenanceInfoCreator
import app.model.MaintenanceDataEntity
import org.json.JSONObject

/**
 * Reads the site status answer (GET_MAINTENANCE_TAG) into the maintenance row that is stored.
 */
object BillingUsageParser {

    /**
     * The first rows of the two tables, read as MaintenanceInfoCreator reads them; missing tables
     * leave duration "0" and the other texts empty.
     */
    @JvmStatic
    fun parseStatus(json: JSONObject): MaintenanceDataEntity {
        val info = MaintenanceInfoCreator.parseFromJson(json)
        return MaintenanceDataEntity().apply {
            maintenanceDate = info.date
            maintenanceDuration = info.duration
            maintenanceDetail = info.detail
            maintenanceStatus = info.status
        }
    }
}
