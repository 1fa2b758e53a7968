/*
 * Holds payment plan options and an index; findPrimary returns the first option whose type is A.
 */
package app.billing;

import app.util.StringUtils;

import java.util.ArrayList;

public final class Invoices {

    public int index;
    public ArrayList<PaymentPlanDetails> options;

    public final PaymentPlanDetails findPrimary() {
        Iterable items = options;
        // Matches are checked in list order; a null list or no match returns null.
        if (items != null) {
            for (Object element : items) {
                Object candidate = element;
                if (StringUtils.equals(((PaymentPlanDetails) candidate).type, "A", true)) {
                    return (PaymentPlanDetails) candidate;
                }
            }
            return null;
        }
        return null;
    }
}
