/*
 * Holds one final reference to the DrEventListFragment passed at construction.
 */
package app.demandresponse;

public final class PaymentFormHolder {
    public final DrEventListFragment form;

    public PaymentFormHolder(DrEventListFragment form) {
        this.form = form;
    }
}
