package app.billing;

import java.util.ArrayList;

/**
 * The lists are raw, so element types are not checked at compile time.
 */
public final class PaymentHistory {

    public Amount amount;
    public ArrayList items;
    public ArrayList errors;
}
