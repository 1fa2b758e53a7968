/*
 * Nullable boxed rate, fee, limit, minimum and maximum values.
 */
package app.billing;

public final class Tariff {

    public Double rate;
    public Integer minValue;
    public Double fee;
    public Double limit;
    public Integer maxValue;
}
