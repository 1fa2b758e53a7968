package app.payment2

import app.network.ApiRequester
import app.network2.ApiClient
import kotlin.time.AbstractLongTimeSource

/**
 * Kinds of ProviderFactory copied from the Kotlin standard library's own code: the synchronized
 * lazy initializer (13) and the long time source's read (16). Nothing in the app creates these
 * kinds; ApiClient is built through its own lazy.
 */
internal class ProviderFactoryLibraryKinds(
    private val target: Any?,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            13 -> {
                // Double-checked lazy creation of the shared client
                val options = ApiClient.DEFAULT_OPTIONS
                val requester = target as ApiRequester
                val ctx = requester.context
                val cfg = requester.config
                // The value is checked before and again inside the lock, so the initializer runs
                // at most once even when several callers race.
                return (options.value ?: synchronized(options) {
                    options.value ?: run {
                        val initializer = options.initializer as Function2<Any?, Any?, Any?>?
                        val created = initializer!!(ctx, cfg)
                        options.value = created
                        // The initializer is dropped once its result is stored; later calls read
                        // only the stored value.
                        options.initializer = null
                        created
                    }
                }) as ApiClient
            }
            16 -> {
                (target as AbstractLongTimeSource).a()
                // The result of a() is not used; 0L is returned.
                0L
            }
            else -> null
        }
    }
}
