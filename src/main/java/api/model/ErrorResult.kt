package api.model

/**
 * errMessage can be reassigned after creation. apiErrorMessage is empty unless given.
 */
data class ErrorResult(var errMessage: String, val apiErrorMessage: String = "") : ApiResponse() {

    /**
     * The failure code set by ApiCallback (101 server, 102 connection, 103 timeout, 105 no network,
     * 106 pin mismatch, 107 cancelled); 0 for errors parsed from a response body.
     */
    var errorCode: Int = 0

    /**
     * The reason code that the body gives (SCMReasonCode, or a token error's "error"), e.g. "SCM002".
     */
    var errorCodeString: String = ""

    /**
     * Prints as Error(...), not under the class name ErrorResult.
     */
    override fun toString(): String = "Error(errMessage=$errMessage, apiErrorMessage=$apiErrorMessage)"
}
