package app.managers;

import app.alert.MultiHelper;
import app.init.CoreComponent;
import app.payment.BillingApiClient;

/**
 * Holds the application's component. It is created once, on first use, for the application that
 * the supplier (a kind 5 MultiHelper) holds.
 */
public final class ComponentManager {
    public final MultiHelper supplier;
    private final Object lock = new Object();
    private volatile Object component;

    public ComponentManager(MultiHelper supplier) {
        this.supplier = supplier;
    }

    public Object getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new CoreComponent(new BillingApiClient());
                }
            }
        }
        return component;
    }
}
