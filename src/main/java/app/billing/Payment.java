/*
 * Holds a payment profile plus middle, suffix, prefix and nickname strings, each empty by default.
 */
package app.billing;

import app.model.contact.PaymentProfile;

public final class Payment {

    public PaymentProfile data;
    public String middle = "";
    public String suffix = "";
    public String prefix = "";
    public String nickname = "";
}
