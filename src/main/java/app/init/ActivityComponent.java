/*
 * Fills a BaseActivity's remote config from the core component's adapterProvider, cast to
 * RemoteConfigManager; serviceComponent is only kept as a field.
 */
package app.init;

import app.components.ActivityEntry;
import app.entry.ActivityInjector;
import app.providers.ComponentMarker;
import app.remoteconfig.RemoteConfigManager;
import app.ui.BaseActivity;

public final class ActivityComponent implements ActivityInjector, ActivityEntry, ComponentMarker {
    public final CoreComponent clusterComponent;
    public final ApplicationComponent serviceComponent;


    public ActivityComponent(CoreComponent clusterComponent, ApplicationComponent serviceComponent) {
        this.clusterComponent = clusterComponent;
        this.serviceComponent = serviceComponent;
    }

    /** The screen's remote config is the core component's single RemoteConfigManager. */
    @Override
    public void injectBaseActivity(BaseActivity activity) {
        // The cast holds because CoreComponent builds adapterProvider over a GsonProvider of kind
        // 0, whose get returns a RemoteConfigManager.
        activity.remoteConfig = (RemoteConfigManager) clusterComponent.adapterProvider.get();
    }

}
