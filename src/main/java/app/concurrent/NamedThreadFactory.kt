/*
 * Wraps the default thread factory and keeps its thread settings; the only change is that each new
 * thread is renamed.
 */
package app.concurrent

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/**
 * Gives every thread it makes the same name.
 */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    private val defaultFactory = Executors.defaultThreadFactory()

    override fun newThread(r: Runnable): Thread {
        val thread = defaultFactory.newThread(r)
        thread.name = name
        return thread
    }
}
