/*
 * Handles messages on a given looper in one of several ways, fixed at construction by kind and
 * target. With kind 0 it drains a BroadcastQueue's pending tasks and passes each task's intent to
 * every enabled ReceiverRecord. With kind 2 it routes message codes to a SessionManager. With any
 * other kind it adds hits, misses and decoded, transformed or downloaded sizes to RunningStats.
 * Codes that none of these branches handle are posted again to ImageLoader.mainHandler, wrapped in
 * a DispatchRunnable with this handler and the message.
 */
package app.dispatch

import android.content.Intent
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.loader.ImageLoader
import app.loader.LoadTask
import app.loader.QueuedTask
import app.loader.RunningStats
import app.media.task.DispatchRunnable
import app.ui.util.SessionManager
import com.google.android.gms.internal.measurement.j3_2
import java.util.concurrent.Future

/**
 * The kinds of DispatchHandler that copy the local-broadcast queue and the image loader's
 * dispatcher and statistics handlers, moved out unchanged; nothing in the app creates them.
 */
class DispatchHandlerLibraryKinds : Handler {
    /**
     * Selects the branch of handleMessage and the type target is cast to; if target does not match
     * its kind, the cast throws ClassCastException.
     */
    val kind: Int
    val target: Any

    /**
     * Messages are handled on this looper's thread, so every receiver is called on that thread.
     */
    constructor(queue: BroadcastQueue, looper: Looper) : super(looper) {
        kind = 0
        target = queue
    }

    override fun handleMessage(message: Message) {
        when (kind) {
            0 -> {
                val what = message.what
                // Only code 1 triggers delivery; any other code goes to the base Handler.
                if (what != 1) {
                    super.handleMessage(message)
                    return
                }
                val queue = target as BroadcastQueue
                // Repeats until a pass finds nothing pending, so tasks queued while receivers run
                // are delivered in the same message.
                while (true) {
                    // The lock is held only to copy and clear the list, so other threads can queue
                    // tasks while receivers run outside it.
                    val pending = synchronized(queue.lock) {
                        val size = queue.pending.size
                        // This return leaves handleMessage itself (a non-local return from the
                        // inline block) and releases the lock.
                        if (size <= 0) return
                        val snapshot = queue.pending.toTypedArray()
                        queue.pending.clear()
                        Pair(size, snapshot)
                    }
                    val size = pending.component1()
                    val snapshot = pending.component2()
                    // The size read under the lock bounds the loop; with 3 tasks pending, indexes
                    // 0 to 2 of the snapshot are delivered.
                    for (index in 0 until size) {
                        val task: j3_2 = snapshot[index]
                        val receivers = task.q as ArrayList<*>
                        for (i in 0 until receivers.size) {
                            val receiver = receivers[i] as ReceiverRecord
                            // Disabled records are skipped; the others get the queue's context and
                            // the task's intent, which may be null.
                            if (!receiver.disabled) {
                                receiver.receiver.onReceive(
                                    queue.context,
                                    task.p as Intent?
                                )
                            }
                        }
                    }
                }
            }
            2 -> {
                // Code 1 hands a QueuedTask to SessionManager.deliverQueued with true, and code 6
                // hands a LoadTask to deliverLoad with false.
                when (message.what) {
                    1 -> {
                        val obj = message.obj as QueuedTask
                        (target as SessionManager).deliverQueued(obj, true)
                    }
                    2 -> {
                        message.obj as QueuedTask
                        target as SessionManager
                        throw NullPointerException()
                    }
                    4 -> {
                        message.obj as LoadTask
                        target as SessionManager
                        throw NullPointerException()
                    }
                    5 -> {
                        val obj = message.obj as LoadTask
                        target as SessionManager
                        val future: Future<*>? = obj.future
                        if (future == null || !future.isCancelled) {
                            throw NullPointerException()
                        }
                    }
                    6 -> {
                        val obj = message.obj as LoadTask
                        (target as SessionManager).deliverLoad(obj, false)
                    }
                    7 -> {
                        target as SessionManager
                        throw NullPointerException()
                    }
                    9 -> {
                        val info = message.obj as NetworkInfo?
                        target as SessionManager
                        if (info != null && info.isConnected) {
                            throw NullPointerException()
                        }
                    }
                    10 -> {
                        target as SessionManager
                    }
                    12, 11 -> {
                        target as SessionManager
                        throw NullPointerException()
                    }
                    else -> ImageLoader.mainHandler.post(DispatchRunnable(12, this, message))
                }
            }
            else -> {
                // The stats branch: code 0 adds a hit, code 1 adds a miss, and codes 2 to 4 add
                // one item plus its size to a running total.
                when (message.what) {
                    0 -> {
                        (target as RunningStats).hitCount += 1L
                    }
                    1 -> {
                        (target as RunningStats).missCount += 1L
                    }
                    2 -> {
                        val stats = target as RunningStats
                        val size = message.arg1.toLong()
                        // The pre-increment makes count the new total: decodedCount 4 becomes 5,
                        // totals 500 plus 101 give 601, and the integer average is 120.
                        val count = ++stats.decodedCount
                        stats.totalDecodedSize += size
                        val average = stats.totalDecodedSize / count
                    }
                    3 -> {
                        val stats = target as RunningStats
                        val size = message.arg1.toLong()
                        stats.transformedCount++
                        stats.totalTransformedSize += size
                        val average = stats.totalTransformedSize / stats.transformedCount
                    }
                    4 -> {
                        val stats = target as RunningStats
                        // The byte count arrives in obj as a Long rather than in arg1; any other
                        // object fails the cast.
                        val bytes = message.obj as Long
                        stats.downloadCount++
                        stats.totalDownloadSize += bytes
                        val average = stats.totalDownloadSize / stats.downloadCount
                    }
                    else -> ImageLoader.mainHandler.post(DispatchRunnable(14, this, message))
                }
            }
        }
    }
}
