/*
 * Payment profile plus a title and subtitle that default to empty; getDebitDate returns the
 * subtitle.
 */
package app.billing;

import app.model.contact.PaymentProfile;

public final class Card {

    public String title = "";
    public PaymentProfile details;
    public String subtitle = "";

    public String getDebitDate() {
        return subtitle;
    }
}
