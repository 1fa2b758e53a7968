package app.util.ext

import app.billing.PaymentDetails
import app.billing5.AppHelper2
import org.json.JSONObject

/**
 * Fills [data]'s account fields from this account JSON.
 */
fun JSONObject.fillAccountFields(data: PaymentDetails) = AppHelper2.fillAccountFields(this, data)
