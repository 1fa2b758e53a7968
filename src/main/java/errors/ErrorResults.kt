package errors

import api.model.ApiResponse
import app.core.base.ResponseErrors

/**
 * Turns a parse failure into the error result the parsers hand back.
 */
fun Exception.toErrorResult(message: String, apiErrorMessage: String): ApiResponse =
    ResponseErrors.fromException(this, message, apiErrorMessage)
