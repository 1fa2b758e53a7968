package util.seq

import kotlin.jvm.internal.Ref

// Rejects only the first null it sees; every other element passes.
class NullOnceFilter(val seenNull: Ref.BooleanRef) : Function1<Any?, Boolean> {

    public override operator fun invoke(it: Any?): Boolean {
        // The flag lives in the passed Ref, so it persists across calls and is shared with anyone
        // holding that Ref.
        if (!seenNull.element && it == null) {
            seenNull.element = true
            return false
        } else {
            return true
        }
    }

}
