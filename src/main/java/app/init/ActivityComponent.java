package app.init;

import app.components.ActivityEntry;
import app.entry.ActivityInjector;
import app.providers.ComponentMarker;

/**
 * Holds the core and application components it was built from and adds no state of its own.
 */
public final class ActivityComponent implements ActivityInjector, ActivityEntry, ComponentMarker {
    public final CoreComponent clusterComponent;
    public final ApplicationComponent serviceComponent;


    public ActivityComponent(CoreComponent clusterComponent, ApplicationComponent serviceComponent) {
        this.clusterComponent = clusterComponent;
        this.serviceComponent = serviceComponent;
    }

}
