/*
 * Stateless InstanceProvider whose get returns a new EntryFactory on every call.
 */
package app.init;

import app.components.EntryFactory;
import app.inject.InstanceProvider;

public final class FactoryProvider implements InstanceProvider {

    public FactoryProvider() {
    }

    @Override
    public final Object get() {
        return new EntryFactory();
    }
}
