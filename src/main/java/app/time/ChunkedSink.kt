/*
 * Writes a body in HTTP chunked framing onto the codec's sink. Each non-empty write passes
 * byteCount to the sink's i, then writes CRLF, the bytes and a closing CRLF. close writes the
 * terminating "0\r\n\r\n", detaches the timeout and sets the codec's state a to 3. The mode value
 * chooses how target is cast.
 */
package app.time

import cm.g_2
import cm.h_2
import cm.m_2
import cm.w_2
import cm.z_2
import app.listener.a0_2
import wl.f_2

class ChunkedSink(codec: f_2) : w_2 {
	val target: Any? = codec

	val timeout: m_2

	var closed: Boolean = false

	override fun d(): z_2 {
		return timeout
	}

	@Synchronized
	override fun close() {
        when (mode) {
            0 -> {
                // The closed flag makes a repeated close return without writing the terminator a
                // second time.
                if (closed) return
                closed = true
                ((target as a0_2).d as h_2).R("0\r\n\r\n")
                // The old timeout delegate is swapped for z_2.d before a() and b() are called on
                // it.
                val delegate = timeout.e
                timeout.e = z_2.d
                delegate.a()
                delegate.b()
                (target as a0_2).a = 3
            }
            else -> {
                val r = target as f_2
                if (closed) return
                closed = true
                r.g.R("0\r\n\r\n")
                val delegate = timeout.e
                timeout.e = z_2.d
                delegate.a()
                delegate.b()
                r.a = 3
            }
        }
	}

	@Synchronized
	override fun flush() {
		when (mode) {
			0 -> {
				// A flush after close returns quietly, while a write after close throws.
				if (closed) return
				((target as a0_2).d as h_2).flush()
			}
			else -> {
				if (closed) return
				(target as f_2).g.flush()
			}
		}
	}

	override fun a0(source: g_2, byteCount: Long) {
		when (mode) {
			0 -> {
				if (closed) throw IllegalStateException("closed")
				// A zero-length write is skipped, because a chunk of size 0 would end the body
				// early.
				if (byteCount == 0L) return
				((target as a0_2).d as h_2).i(byteCount)
				((target as a0_2).d as h_2).R("\r\n")
				((target as a0_2).d as h_2).a0(source, byteCount)
				((target as a0_2).d as h_2).R("\r\n")
			}
			else -> {
				if (closed) throw IllegalStateException("closed")
				if (byteCount == 0L) return
				(target as f_2).g.i(byteCount)
				(target as f_2).g.R("\r\n")
				(target as f_2).g.a0(source, byteCount)
				(target as f_2).g.R("\r\n")
			}
		}
	}

    // Selects the codec type held in [target]: 0 for a0_2, otherwise f_2.
    val mode: Int

	init {
		timeout = m_2(codec.g.d())
		// This fixes mode at 1, which selects the f_2 path in every method.
		mode = 1
	}
}
