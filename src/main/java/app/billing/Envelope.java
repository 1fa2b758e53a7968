/*
 * Pairs a text string, empty by default, with a PaymentPlanDetails body.
 */
package app.billing;

public final class Envelope {

    public String text = "";
    public PaymentPlanDetails body;
}
