/*
 * Wraps one BillingHistoryFragment in a final field set once at construction.
 */
package app.billing2;

public final class ValueHolder {
    public final BillingHistoryFragment value;

    public ValueHolder(BillingHistoryFragment value) {
        this.value = value;
    }
}
