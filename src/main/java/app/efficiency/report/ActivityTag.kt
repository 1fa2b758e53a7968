package app.efficiency.report

import android.os.Bundle
import com.google.gson.Gson
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import org.json.JSONObject
import payment.PaymentBundleFactory

/**
 * Builds the arguments of the payment method screens, and maps charging stations.
 */
class ActivityTag {

    companion object {

        @JvmStatic
        fun createBundle(flow: Int, customerType: Int, paymentType: Int, action: Int, flags: Int): Bundle =
            PaymentBundleFactory.createBundle(flow, customerType, paymentType, action, flags)

        /**
         * One station of a GPS or search result; a null object reads as empty.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): ChargingStationUpdated =
            Gson().fromJson((jsonObject ?: JSONObject()).toString(), ChargingStationUpdated::class.java)
    }
}
