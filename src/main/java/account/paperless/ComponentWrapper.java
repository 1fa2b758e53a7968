/*
 * Holds a service account fragment reference, fixed at construction.
 */
package account.paperless;

public final class ComponentWrapper {
    public final ServiceAccountFragment source;

    public ComponentWrapper(ServiceAccountFragment source) {
        this.source = source;
    }

}
