package app.billing;

/**
 * unit starts empty, not null. rate defaults to 0.0.
 */
public final class Charge {

    public String unit = "";
    public double rate;

    /**
     * A payment went through when the server gave it an order id, which the parser keeps in unit.
     */
    public boolean isSuccess() {
        return unit != null && !unit.isEmpty();
    }
}
