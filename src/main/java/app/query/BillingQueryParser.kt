package app.query

import org.json.JSONObject

/**
 * Reads the answer row of a billing query.
 */
object BillingQueryParser {

    /** Every column of the row as text, under its own name. */
    @JvmStatic
    fun parse(row: JSONObject): HashMap<String, String> {
        val values = HashMap<String, String>()
        for (key in row.keys()) {
            values[key] = row.optString(key)
        }
        return values
    }
}
