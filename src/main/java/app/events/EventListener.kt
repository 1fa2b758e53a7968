package app.events

/**
 * Receives coded events (a code and its data). INSTANCE is the shared listener that ignores them.
 */
interface EventListener {
    fun onEvent(code: Int, data: Any?)

    companion object {
        @JvmField
        val INSTANCE: EventListener = object : EventListener {
            override fun onEvent(code: Int, data: Any?) {
            }
        }
    }
}
