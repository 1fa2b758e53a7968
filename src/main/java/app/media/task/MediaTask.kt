package app.media.task

/**
 * A finished background job (such as fetching the push token): whether it succeeded and what it
 * produced.
 */
interface MediaTask {
    val isSuccessful: Boolean
    val result: Any?
}
