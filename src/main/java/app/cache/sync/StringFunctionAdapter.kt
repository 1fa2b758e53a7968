package app.cache.sync

import java.util.function.Function

/**
 * Adapts a Kotlin `(Any?) -> String` function to a [java.util.function.Function].
 *
 * [kind] tells the call sites apart; every kind applies [transform] the same way.
 */
class StringFunctionAdapter(
    val transform: (Any?) -> String,
    val kind: Int,
) : Function<Any?, String> {
    /**
     * kind is never read here. Every input, null included, goes straight to transform.
     */
    override fun apply(input: Any?): String = transform(input)
}
