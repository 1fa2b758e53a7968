package app.ui.util

import app.billing.ScheduledPaymentCreator
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import org.json.JSONObject

object DbUtil {
    /**
     * A scheduled payment read from its JSON form, as ScheduledPaymentCreator reads it.
     */
    fun fromJson(json: JSONObject): GetScheduledPayment = ScheduledPaymentCreator().parseScheduledPayment(json)
}
