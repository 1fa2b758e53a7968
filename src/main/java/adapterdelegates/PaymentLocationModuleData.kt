package adapterdelegates

import app.billing.PaymentLocation

/**
 * One row of the payment location list.
 */
class PaymentLocationModuleData {
    var paymentLocation: PaymentLocation? = null
}
