package account.paperless

/**
 * A request's outcome as the add-account screen reads it: its status, the response on success,
 * the server message on error, and the validation messages on a failed check.
 */
class ReactiveData<T>(
    val status: Status,
    val response: T? = null,
    val message: String? = null,
    val validations: List<String>? = null
)
