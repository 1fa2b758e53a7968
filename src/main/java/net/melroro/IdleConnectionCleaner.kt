package net.melroro

import app.dispatch2.SocketUtil
import net.tasks.Task

class IdleConnectionCleaner(
    val pool: ConnectionPool,
    name: String,
) : Task(name, true) {

    /**
     * Returns nanoseconds to wait before the next run: 0 to run again at once, -1 when the pool
     * holds no connections.
     */
    override fun runCleanup(): Long {
        val pool = this.pool
        val now = System.nanoTime()
        var connectionsToEvict = 0
        var inUseConnectionCount = 0

        var longestIdleConnection: RealConnection? = null
        // Starts at Long.MIN_VALUE so the first idle connection found always becomes the
        // candidate.
        var longestIdleDurationNs = Long.MIN_VALUE

        for (connection in pool.connections) {
            synchronized(connection) {
                // Counts the connection as in use when its allocation count is positive; otherwise
                // it is idle and can be evicted.
                if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseConnectionCount++
                } else {
                    connectionsToEvict++
                    val idleDurationNs = now - connection.idleAtNanos
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleDurationNs = idleDurationNs
                        longestIdleConnection = connection
                    }
                }
            }
        }

        when {
            // Evicts when the longest idle time reached the keep-alive limit, or when there are
            // more idle connections than allowed.
            longestIdleDurationNs >= pool.keepAliveDurationNs || connectionsToEvict > pool.maxIdleConnections -> {
                // We've chosen a connection to evict. Confirm it's still okay to be evict, then close it.
                val longestIdleConnection = longestIdleConnection!!

                synchronized(longestIdleConnection) {
                    // Checks again under the lock because the connection may have been used again
                    // since the scan.
                    if (longestIdleConnection.calls.isNotEmpty()) {
                        // Abort; the connection became in use.
                        return 0L
                    } else if (longestIdleConnection.idleAtNanos + longestIdleDurationNs != now) {
                        // Abort; the connection's idle timestamp has changed.
                        return 0L
                    }
                    // Blocks new exchanges before the connection leaves the pool.
                    longestIdleConnection.noNewExchanges = true
                    pool.connections -= longestIdleConnection
                }

                // Close the connection outside of the lock.
                SocketUtil.closeQuietly(longestIdleConnection.socket!!)

                // Stop pending cleanups once the pool is empty; otherwise run again immediately.
                if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll()
                return 0L
            }

            // For example, with a 5-minute keep-alive and a 3-minute longest idle time, the next
            // run comes in 2 minutes.
            connectionsToEvict > 0 -> {
                // A connection will be ready to evict soon.
                return pool.keepAliveDurationNs - longestIdleDurationNs
            }

            inUseConnectionCount > 0 -> {
                // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                return pool.keepAliveDurationNs
            }

            else -> {
                // No connections, idle or in use.
                return -1
            }
        }
    }
}
