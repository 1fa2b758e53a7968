package app.media.task

/**
 * Told when a background job finishes, successfully or not.
 */
interface CompletionListener {
    fun onComplete(mediaTask: MediaTask)
}
