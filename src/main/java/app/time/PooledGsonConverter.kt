package app.time

import com.pelnelio.scm.module.billing.model.PrePaidBillingSummaryData
import com.pelnelio.scm.module.billing.model.PrePaidPaymentSummaryData

/**
 * resource and pool change type with the constructor used. Each method casts them to the types it
 * expects, so call only the methods that match the constructor.
 */
class PooledGsonConverter
{
    var resource: Any? = null
    var pool: Any? = null

    // Kind 7 (text row): the row's own text view.
    val tvLabel: Any?
        get() = pool

    // Kind 8 (prepaid billing history): the billing and the payment summaries of the period.
    var summaryList: ArrayList<PrePaidBillingSummaryData>? = null
    var paymentSummaryList: ArrayList<PrePaidPaymentSummaryData>? = null

    constructor(kind: Int)

    constructor(kind: Int, resource: Any?, pool: Any?) {
        this.resource = resource
        this.pool = pool
    }
}
