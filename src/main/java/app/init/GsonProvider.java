/*
 * Builds one of two objects for a CoreComponent, chosen by kind: kind 0 returns a new
 * RemoteConfigManager built with the Gson from the component's gsonProvider, and kind 1 returns a
 * new Gson.
 */
package app.init;

import app.inject.InstanceProvider;
import app.payment.BillingApiClient;
import app.remoteconfig.RemoteConfigManager;

import com.google.gson.Gson;

public final class GsonProvider implements InstanceProvider {
    public final int kind;
    public final CoreComponent component;

    public GsonProvider(CoreComponent component, int kind) {
        super();
        this.component = component;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        CoreComponent owner = this.component;
        int kind = this.kind;
        switch (kind) {
            case 0:
                BillingApiClient app =
                        owner.app;

                RemoteConfigManager rems = new RemoteConfigManager((Gson) owner.gsonProvider.get());

                // Calling getClass on the billing client throws a NullPointerException if it is
                // null, so the manager is returned only when the client is set.
                app.getClass();

                return rems;
            case 1:
                return new Gson();
            default:
                // Any kind other than 0 or 1 throws an AssertionError that carries the kind.
                throw new AssertionError(kind);
        }
    }
}
