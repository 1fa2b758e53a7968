package app.efficiency.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.model2.UsageRecord
import com.google.android.gms.maps.model.LatLng
import electricvehicle.ChargingStationDetailFragment
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import org.json.JSONObject
import usage.toUsage

class IntentFactory {
    /** Type code and kind of the screen this factory stands for, as ScreenCompanion holds them. */
    @JvmField
    var type = 0

    @JvmField
    var kind = 0

    constructor()

    constructor(type: Int, kind: Int) {
        this.type = type
        this.kind = kind
    }

    companion object {
        /**
         * Bundle of the connect-me form for a ways-to-save promotion: linkedId is the form type,
         * topicName the title and promotionId the promotion the form is sent for.
         */
        fun createBundle(
            templateId: String,
            templateName: String,
            promotionId: Int = 0,
            linkedId: String? = "",
            topicName: String? = ""
        ): Bundle = GarvaVioActivity.createBundle(
            templateId,
            templateName,
            formType = linkedId ?: "",
            title = topicName ?: ""
        ).apply { putInt(GarvaVioActivity.KEY_PROMOTION_ID, promotionId) }

        /**
         * Arguments of the charging station detail: the stations shown, the tapped position, and
         * whether they are the items of a cluster.
         */
        fun createBundle(position: LatLng, stations: ArrayList<*>, isClusterDetail: Boolean): Bundle =
            Bundle().apply {
                putSerializable(ChargingStationDetailFragment.KEY_CHARGING_STATIONS, stations)
                putParcelable(ChargingStationDetailFragment.KEY_ICON_POSITION, position)
                putBoolean(ChargingStationDetailFragment.KEY_IS_FOR_CLUSTER_DETAIL, isClusterDetail)
            }

        /**
         * Opens the service account screens at moduleId (SERVICE_ACCOUNTS, SERVICE_ACCOUNT_NEW ...);
         * args become the extras, which the screen hands to its fragment.
         */
        @JvmStatic
        fun createServiceAccountIntent(args: Bundle?, context: Context, moduleId: String): Intent {
            val intent = Intent(context, ServiceAccountActivity::class.java)
            if (args != null) {
                intent.putExtras(args)
            }
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            return intent
        }

        @JvmStatic
        fun createIntent(args: Bundle?, context: Context, moduleId: String): Intent =
            createServiceAccountIntent(args, context, moduleId)

        @JvmStatic
        fun buildIntent(args: Bundle?, context: Context, moduleId: String): Intent =
            createServiceAccountIntent(args, context, moduleId)

        /**
         * One entry of the "electricUsages" array; a null entry reads as an empty object.
         */
        @JvmStatic
        fun parseElectricUsage(jsonObject: JSONObject?): UsageRecord = (jsonObject ?: JSONObject()).toUsage()

        /**
         * One entry of the "gasUsages" array; a null entry reads as an empty object.
         */
        @JvmStatic
        fun parseGasUsage(jsonObject: JSONObject?): UsageRecord = (jsonObject ?: JSONObject()).toUsage()
    }
}
