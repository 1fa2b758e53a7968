/*
 * Holds the core component and an InstanceProvider made by Memoizer.wrap over a FactoryProvider,
 * which builds a new EntryFactory on each get; selfRef points back at this instance.
 */
package app.init;

import app.inject.InstanceProvider;
import app.inject.Memoizer;
import app.lifecycle.RetainedComponent;
import app.managers.ActivitySource;
import app.managers.RetainedSource;
import app.providers.ComponentMarker;

public final class ApplicationComponent implements RetainedComponent, ActivitySource, RetainedSource, ComponentMarker {
    public final ApplicationComponent selfRef = this;

    public final InstanceProvider factoryProvider;
    public final CoreComponent core;

    public ApplicationComponent(CoreComponent core) {
        this.core = core;

        this.factoryProvider = Memoizer.wrap(new FactoryProvider());
    }

}
