/*
 * Holds one final reference to the DrEventListFragment passed at construction.
 */
package app.demandresponse;

public final class AddressFormHolder {
    public final DrEventListFragment form;

    public AddressFormHolder(DrEventListFragment form) {
        this.form = form;
    }
}
