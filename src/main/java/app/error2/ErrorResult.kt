/*
 * Base error type whose message is "Invalid input" when no other is given.
 */
package app.error2

import app.validation.ErrorMessageProvider
import app.validation.ErrorSource

abstract class ErrorResult(
    override val errorString: String = "Invalid input"
) : ErrorMessageProvider, ErrorSource
