/*
 * A zero-argument function object that builds a new ResponseValidator on each call; instance is a
 * shared one.
 */
package app.tracking

import kotlin.jvm.internal.Lambda

class ObjectFactory(arity: Int) : Lambda<ResponseValidator>(arity), Function0<ResponseValidator> {
    override fun invoke(): ResponseValidator {
        return ResponseValidator()
    }

    companion object {
        @JvmField
        val instance = ObjectFactory(0)
    }
}
