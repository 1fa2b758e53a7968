/*
 * Stores one value together with a version counter that setValue keeps odd while an update is in
 * progress.
 */
package app.state

import app.core.state.AbstractStateSlot
import app.core.state.NullSentinel
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.Volatile

class ConflatedState<O>(
    initialValue: O
) : AbstractStateSlot<O>(), ObservableState<O> {

    // Odd while an update is being delivered
    @JvmField
    var version: Int = 0

    @Volatile
    private var _state: Any? = initialValue

    /**
     * A null value is stored as NullSentinel.sentinel, and setting a value equal to the stored one
     * returns at once. Otherwise, starting from version 0: a first caller stores its value and
     * moves version to 1. A second caller arriving then sees that 1 is odd, stores its value,
     * moves version to 3 and returns. The first caller's loop sees that 3 differs from 1 and
     * adopts 3. On its next pass it finds no change and moves version to 4.
     */
    fun setValue(value: O) {
        val expected = if (value == null) NullSentinel.sentinel else value
        var myVersion: Int
        synchronized(this) {
            if (STATE_UPDATER.get(this) == expected) return
            STATE_UPDATER.set(this, expected)
            myVersion = version
            if (myVersion and 1 != 0) {
                version = myVersion + 2
                return // Another update is in progress
            }
            myVersion++
            version = myVersion
        }
        while (true) {
            synchronized(this) {
                val currentVersion = version
                if (currentVersion == myVersion) {
                    myVersion++
                    version = myVersion
                    return
                }
                myVersion = currentVersion
            }
        }
    }

    companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<ConflatedState<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConflatedState::class.java, Any::class.java, "_state")
    }
}
