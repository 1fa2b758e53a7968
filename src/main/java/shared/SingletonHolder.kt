package shared

import android.content.Context
import app.tracking.TrackerConstructorRef

/**
 * Holds one shared instance that [creator] makes on first use from the application context; the
 * creator is dropped once the instance is set.
 */
class SingletonHolder(val arity: Int, val index: Int) {
    @JvmField
    var creator: ((Context) -> Any?)? = TrackerConstructorRef.instance

    @Volatile
    @JvmField
    var instance: Any? = null
}
