/*
 * Holds an error's title, message, status code, severity and extra code text.
 */
package api.base

class ErrorDetails(
    val title: String?,
    val message: String,
    val statusCode: Int,
    val severity: Int = 1,
    val errorCodeString: String = "",
    val apiErrorMessage: String = ""
)
