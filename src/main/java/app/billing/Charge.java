package app.billing;

/**
 * unit starts empty, not null. rate defaults to 0.0.
 */
public final class Charge {

    public String unit = "";
    public double rate;
}
