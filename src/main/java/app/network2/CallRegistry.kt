package app.network2

import retrofit2.Call

/**
 * Calls in flight, keyed by request tag, so a later request or a refresh can cancel them.
 */
object CallRegistry {
    @JvmField
    val calls = HashMap<String, Call<*>>()
}
