package account.paperless

/** How a request of the add-account screen ended. */
enum class Status {
    SUCCESS,
    ERROR,
    FAILURE
}
