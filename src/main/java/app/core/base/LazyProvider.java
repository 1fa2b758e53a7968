package app.core.base;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Builds its value once, on the first get(), from the factory it was given. As a kotlin.Lazy it
 * also serves Kotlin's "by" delegation.
 */
public final class LazyProvider<T> implements Lazy<T> {
    private Function0<? extends T> factory;
    private volatile Object value = UNSET;
    private static final Object UNSET = new Object();

    public LazyProvider(Function0<? extends T> factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Object v = value;
        if (v != UNSET) {
            return (T) v;
        }
        synchronized (this) {
            if (value == UNSET) {
                value = factory.invoke();
                factory = null;
            }
            return (T) value;
        }
    }

    /** The value, as Kotlin callers write provider(). */
    public T invoke() {
        return get();
    }

    @Override
    public T getValue() {
        return get();
    }

    @Override
    public boolean isInitialized() {
        return value != UNSET;
    }
}
