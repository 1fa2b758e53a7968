/*
 * wrap returns an existing Memoizer unchanged, so wrapping twice adds no layer. get reads the
 * volatile field without a lock and locks only while the sentinel is still there.
 */
package app.inject;

/**
 * Calls the wrapped provider once, on the first get, and returns that instance from then on.
 */
public final class Memoizer implements InstanceProvider {
    /**
     * A private sentinel rather than null, so a provider that returns null is still cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile InstanceProvider provider;
    private volatile Object instance = UNINITIALIZED;

    private Memoizer(InstanceProvider provider) {
        this.provider = provider;
    }

    public static InstanceProvider wrap(InstanceProvider provider) {
        if (provider instanceof Memoizer) {
            return provider;
        }
        return new Memoizer(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
