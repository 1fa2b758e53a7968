/*
 * Holds a service account detail fragment reference, fixed at construction.
 */
package account.paperless;

public final class ComponentHolder {
    public final ServiceAccountDetailFragment source;

    public ComponentHolder(ServiceAccountDetailFragment source) {
        this.source = source;
    }


}
