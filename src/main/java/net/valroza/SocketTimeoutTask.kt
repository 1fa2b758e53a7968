/*
 * Subclass of d_2 whose behaviour is chosen by kind: j builds the exception reported for a timeout
 * and k performs the action for it. For kinds 0, 2 and 3, j returns a SocketTimeoutException with
 * message "timeout", chained to the cause when one is given, while kind 1 defers to the
 * superclass.
 */
package net.valroza

import app.listener.CancelListener
import app.resources.ResourceUtils
import cm.d_2
import cm.p_2
import el.h0_2
import java.io.IOException
import java.io.InterruptedIOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import tl.b_2
import net.melroro.h_2
import xl.a_2
import xl.y_2

// Kind 0 notifies the target, 1 cancels it, 2 cancels a stream and pings its connection, 3 closes a socket.
internal class SocketTimeoutTask(private val target: Any, private val kind: Int) : d_2() {

  /**
   * The socket-only constructor fixes kind 3, the socket-closing case.
   */
  constructor(socket: Socket) : this(socket, 3)

  override fun j(cause: IOException?): InterruptedIOException {
    when (kind) {
      0, 2, 3 -> {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
          ioe.initCause(cause)
        }
        return ioe
      }
      else -> return super.j(cause)
    }
  }

  override fun k() {
    when (kind) {
      0 -> (target as ResourceUtils).dispatch(CancelListener.TIMEOUT)

      1 -> (target as h_2).cancel()

      2 -> {
        val call = target as y_2
        call.e(a_2.CANCEL)
        val connection = call.n
        synchronized(connection) {
          // Leaves early, queuing nothing, when D is less than C; the check and the updates to C
          // and E all happen under the connection's lock.
          if (connection.D < connection.C) {
            return
          }
          connection.C++
          // One second from now, in nanoseconds
          connection.E = System.nanoTime() + 1000000000
        }
        // Queued with delay 0L only after the lock is released.
        connection.w.c(b_2("${connection.r} ping", connection), 0L)
      }

      else -> {
        // Any kind other than 0, 1 or 2 lands here and casts target to Socket.
        val socket = target as Socket
        try {
          socket.close()
        } catch (e: AssertionError) {
          // An AssertionError is logged only when h0_2.D accepts it and is rethrown otherwise; any
          // Exception from close is logged and swallowed.
          if (h0_2.D(e)) {
            p_2.a.log(
                Level.WARNING,
                "Failed to close timed out socket $socket",
                e)
          } else {
            throw e
          }
        } catch (e: Exception) {
          p_2.a.log(
              Level.WARNING,
              "Failed to close timed out socket $socket",
              e)
        }
      }
    }
  }

  /**
   * Throws j(null) when i() returns true, so for kinds 0, 2 and 3 the thrown exception has no
   * cause.
   */
  fun throwIfTimedOut() {
    if (i()) {
      throw j(null)
    }
  }
}
