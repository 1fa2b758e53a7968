/*
 * Serializable form of a Kotlin coroutine context, stored as the array of its elements; Java
 * deserialization calls readResolve, which returns the context rebuilt from them in place of this
 * holder.
 */
package app.coroutines;

import java.io.Serializable;

import kotlin.coroutines.CombinedContext$Serialized$Companion;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SerializedContext implements Serializable {

    public final CoroutineContext[] elements;

    static {
        new CombinedContext$Serialized$Companion(0);
    }

    public SerializedContext(CoroutineContext[] elements) {
        this.elements = elements;
    }

    // Rebuilds the combined context from its parts when deserialized.
    private final Object readResolve() {
        // Starting from the empty context means an empty elements array yields
        // EmptyCoroutineContext; for elements [A, B] the result is Empty + A + B, added in array
        // order.
        CoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;
        for (CoroutineContext coroutineContext2 : this.elements) {
            coroutineContext = coroutineContext.plus(coroutineContext2);
        }
        return coroutineContext;
    }
}
