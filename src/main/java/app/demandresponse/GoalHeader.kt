/*
 * Immutable pair of a heading and its value, both strings.
 */
package app.demandresponse

data class GoalHeader(
        val heading: String,
        val value: String
)
