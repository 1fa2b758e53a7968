/*
 * Carries the fields of a Green Button usage request and turns them into a map of request
 * parameter names to values.
 */
package app.model2

data class GreenButtonRequestData(
    val accountNumber: String,
    val meterNumber: String,
    val startDate: String?,
    val endDate: String?,
    val periodicity: String?,
    val serviceAddress: String?,
    val fullName: String,
    val serviceType: String?,
    val uom: String?,
    val email: String,
    val userID: String,
) {
    /**
     * Converts to a request parameter map; email and userId are only added when not empty
     */
    fun toMap(): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        params["accountNumber"] = accountNumber
        params["meterNumber"] = meterNumber
        // Nullable fields are stored even when they are null, so the map can hold null values
        // under these keys.
        params["startDate"] = startDate
        params["endDate"] = endDate
        params["periodicity"] = periodicity
        params["serviceAddress"] = serviceAddress
        params["fullName"] = fullName
        params["serviceType"] = serviceType
        params["uom"] = uom

        // An empty email or userID leaves its key out of the map entirely; note that the key is
        // spelled userId.
        if (email.isNotEmpty()) {
            params["email"] = email
        }

        if (userID.isNotEmpty()) {
            params["userId"] = userID
        }

        return params
    }
}
