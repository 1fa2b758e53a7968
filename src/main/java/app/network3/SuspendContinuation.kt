/*
 * Resumes a suspended ParcelReader.read. invokeSuspend stores the result, sets the sign bit of
 * label, then calls read again with null and this continuation and returns whatever read returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.network3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import parcel.ParcelReader

/** Continuation of [ParcelReader.read]; re-enters it with the result once resumed. */
class SuspendContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return ParcelReader.read(null, this)
    }
}
