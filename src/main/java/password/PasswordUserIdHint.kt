/*
 * Pairs a requirement label with whether the current password meets it.
 */
package password

data class PasswordUserIdHint(
        val label: String,
        val requirementFulfilled: Boolean
)
