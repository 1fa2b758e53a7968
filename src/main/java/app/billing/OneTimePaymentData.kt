/*
 * Wraps one JSONObject; CREATOR.fromJson stores the given object itself, without copying it.
 */
package app.billing

import org.json.JSONObject

class OneTimePaymentData {
    var json: JSONObject = JSONObject()

    object CREATOR {
        fun fromJson(json: JSONObject): OneTimePaymentData {
            return OneTimePaymentData().apply {
                this.json = json
            }
        }
    }
}
