package app.billing;

/**
 * Value, id, label and unit as strings. All may be null.
 */
public final class Contract {

    public String value;
    public String id;
    public String label;
    public String unit;

    /**
     * Card details hold the expiry in unit.
     */
    public String getExpiry() {
        return unit;
    }

    /**
     * Card details hold the card type, bank details the bank name, in id.
     */
    public String getName() {
        return id;
    }

    /**
     * Card details hold the card number in value.
     */
    public String getCardNumber() {
        return value;
    }

    /**
     * A mailing address holds its first line in id.
     */
    public String getStreetAddress() {
        return id;
    }

    /**
     * A mailing address holds the suburb in label.
     */
    public String getCity() {
        return label;
    }

    /**
     * A mailing address holds the state in value.
     */
    public String getSubCity() {
        return value;
    }

    /**
     * Bank details hold the account number in unit.
     */
    public String getAccountNumber() {
        return unit;
    }
}
