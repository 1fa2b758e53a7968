/*
 * Three billing-period constants, with ordinals ANNUAL 0, TIP 1 and MONTHLY 2.
 */
package app.demandresponse;

public enum BillingPeriod {
    ANNUAL,
    TIP,
    MONTHLY;

    private BillingPeriod() {
    }
}
