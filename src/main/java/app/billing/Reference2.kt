/*
 * token is read-only and always returns configValue.
 */
package app.billing

class Reference2 {
    var configValue: String = ""

    val token: String
        get() = configValue
}
