/*
 * Keeps the billing client and two providers built over GsonProvider: kind 1 makes a Gson, and
 * kind 0 makes a RemoteConfigManager from gsonProvider's result.
 */
package app.init;

import app.inject.InstanceProvider;
import app.inject.Memoizer;
import app.managers.SingletonSource;
import app.payment.BillingApiClient;
import app.providers.ComponentMarker;

public final class CoreComponent implements AddressRecord, SingletonSource, ComponentMarker {
    public final CoreComponent selfRef = this;
    public final InstanceProvider adapterProvider;
    public final InstanceProvider gsonProvider;
    public final BillingApiClient app;


    public CoreComponent(BillingApiClient app) {
        this.app = app;

        // gsonProvider is assigned before adapterProvider, whose kind-0 provider reads
        // gsonProvider through this component on each get.
        this.gsonProvider = Memoizer.wrap(new GsonProvider(this, 1));

        this.adapterProvider = Memoizer.wrap(new GsonProvider(this, 0));
    }

}
