package api.model

/**
 * errMessage can be reassigned after creation. apiErrorMessage is empty unless given.
 */
data class ErrorResult(var errMessage: String, val apiErrorMessage: String = "") : ApiResponse() {

    /**
     * Prints as Error(...), not under the class name ErrorResult.
     */
    override fun toString(): String = "Error(errMessage=$errMessage, apiErrorMessage=$apiErrorMessage)"
}
