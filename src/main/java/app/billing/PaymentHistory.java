package app.billing;

import java.util.ArrayList;

/**
 * items holds the colour codes of the budget chart, errors its monthly rows.
 */
public final class PaymentHistory {

    public Amount amount;
    public ArrayList<Reference2> items;
    public ArrayList<Tariff> errors;
}
