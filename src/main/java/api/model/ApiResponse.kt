package api.model

/**
 * A parsed reply: SuccessResult or ErrorResult. statusCode is the HTTP status (or the reason code
 * the body gives) and status the envelope's Status field, set by the parsers that read them.
 */
open class ApiResponse {
    var statusCode: Int = 0

    var status: Int = 0

    /** The reason code or request tag that some parsers copy onto the result. */
    var tag: String? = null
}
