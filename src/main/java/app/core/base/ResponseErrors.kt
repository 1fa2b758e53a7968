package app.core.base

import api.model.ApiResponse
import api.model.ErrorResult

/**
 * Turns a parse failure into the error result the callers hand back.
 */
object ResponseErrors {
    @JvmStatic
    fun fromException(e: Exception, message: String, apiErrorMessage: String): ApiResponse {
        e.printStackTrace()
        return ErrorResult(message, apiErrorMessage)
    }
}
