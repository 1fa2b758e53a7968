/*
 * Three jobs share the untyped fields resource and pool, and their meaning depends on the
 * constructor. For a decoder pool they hold a fair semaphore and a map of BitmapRegionDecoder to a
 * busy flag: acquireConnection takes a permit and marks a free decoder busy, and releaseConnection
 * marks it free and returns the permit. For a call they hold the call and its listener. For body
 * conversion they hold a Gson and a TypeAdapter.
 */
package app.time

import android.graphics.BitmapRegionDecoder
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import app.network3.a0_2
import app.network3.b1_2
import app.network3.k_2
import app.network3.o_2
import app.network3.s0_2
import ql.g0_2
import ql.l0_2
import ql.m0_2
import ql.o0_2

/**
 * The roles of PooledGsonConverter that copy the Retrofit Gson body converter, the OkHttp call
 * callback and the image region decoder pool, moved out unchanged; nothing in the app creates them.
 */
class PooledGsonConverterLibraryKinds : o_2
{
    var resource: Any? = null
    var pool: Any? = null

    constructor(value: Long, request: g0_2)

    constructor(pool: a0_2, resource: k_2) {
        this.pool = pool
        this.resource = resource
    }

    constructor() {
        // The semaphore starts with zero permits and is fair. Only releaseConnection adds permits,
        // so acquireConnection blocks until a decoder has been released.
        resource = Semaphore(0, true)
        pool = ConcurrentHashMap<BitmapRegionDecoder, Boolean>()
    }

    constructor(ignored: Any?) : this()

	fun acquireConnection(): BitmapRegionDecoder? {
		(resource as Semaphore).acquireUninterruptibly()
		synchronized(this) {
			(pool as MutableMap<BitmapRegionDecoder, Boolean>).let {
				// The first decoder whose flag is false is marked busy and returned. If every
				// decoder is busy, null is returned even though a permit was taken.
				for ((k, v) in it) if (!v) {
					it[k] = true
					return k
				}
			}
			return null
		}
	}

	fun reportFailure(cause: Throwable) {
		try {
			(resource as k_2).b(pool as a0_2, cause)
		} catch (ignored: Throwable) {
			b1_2.m(ignored)
			ignored.printStackTrace()
		}
	}

	fun executeCall(chain: l0_2) {
		val response: s0_2
		try {
			response = (pool as a0_2).d(chain)
		} catch (t: Throwable) {
			b1_2.m(t)
			reportFailure(t)
			// Returning here means a failed call is reported only once and never reaches the
			// success path.
			return
		}
		try {
			(resource as k_2).a(pool as a0_2, response)
		} catch (ignored: Throwable) {
			b1_2.m(ignored)
			ignored.printStackTrace()
		}
	}

	override fun a(value: Any?): Any? {
		val body = value as o0_2
		val gson = resource as Gson
		var reader = body.o
		// The reader is built once and cached in body.o, so a later read of the same body reuses
		// it.
		if (reader == null) {
			reader = m0_2(
					body.n(),
					body.f()?.a(Charsets.b) ?: Charsets.b)
			body.o = reader
		}
		val jsonReader = JsonReader(reader)
		jsonReader.p = gson.k
		try {
			val result = (pool as TypeAdapter<*>).read(jsonReader)
			// Anything left after the single value fails the conversion, for example a body
			// holding two JSON objects.
			if (jsonReader.peek() !== JsonToken.END_DOCUMENT)
				throw JsonIOException("JSON document was not fully consumed.")
			return result
		} finally {
			body.close()
		}
	}

	companion object {
        @JvmStatic
        fun releaseConnection(fr: PooledGsonConverter, synchronizer: BitmapRegionDecoder) {
            // The decoder is matched by identity. An unknown or already free decoder returns
            // without releasing a permit, so each permit matches one busy decoder set free.
            synchronized(fr) {
                var released = false
                for (pair in fr.pool as MutableMap<BitmapRegionDecoder, Boolean>)
                    if (synchronizer === pair.key) {
                        if (!pair.value) return
                        pair.setValue(false)
                        released = true
                        break
                    }
                if (!released) return
            }

            (fr.resource as Semaphore).release()
        }
    }

}
