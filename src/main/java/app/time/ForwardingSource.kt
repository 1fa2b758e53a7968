/*
 * Reads a body from the codec's f source under its own timeout. When a read throws IOException,
 * the source calls k on the codec's e, then finish(), and rethrows the error. finish() returns at
 * once when the state is 6 and throws unless the state is 5. Otherwise it detaches the timeout and
 * sets the state to 6.
 */
package app.time

import cm.g_2
import cm.m_2
import cm.x_2
import cm.z_2
import java.io.IOException
import wl.f_2

abstract class ForwardingSource(_source: f_2) : x_2 {

    val source: Any = _source
    val timeout: m_2 = m_2(_source.f.d())
    var closed = false

    fun finish() {
        val codec = source as f_2
        if (codec.a == 6) return
        if (codec.a != 5) throw IllegalStateException("state: " + codec.a)

        val delegate2 = timeout.e
        timeout.e = z_2.d
        delegate2.a()
        delegate2.b()
        codec.a = 6
    }

    open override fun p(sink: g_2, byteCount: Long): Long {
        return (try {
            (source as f_2).f.p(sink, byteCount)
        } catch (e: IOException) {
            (source as f_2).e.k()
            finish()
            throw e
        })
    }

    final override fun d(): z_2 {
        return timeout
    }
}
