package app.media.task

/**
 * Success listener of an update-info task: c receives the task's result.
 */
interface g_2 {
    fun c(result: Any?)
}
