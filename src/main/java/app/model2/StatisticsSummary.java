/*
 * Plain holder for fourteen descriptive statistics of a data set, each one starting as NaN.
 */
package app.model2;

public final class StatisticsSummary {
    public double min;
    public double max;
    public double mean;
    public double median;
    public double stdDev;
    public double q1;
    public double q3;
    public double sum;
    public double count;
    public double variance;
    public double range;
    public double mode;
    public double skewness;
    public double kurtosis;

    {
        // NaN marks a statistic not yet filled in, distinct from a real 0; since NaN equals
        // nothing, test it with Double.isNaN, not ==.
        this.min = Double.NaN;
        this.max = Double.NaN;
        this.mean = Double.NaN;
        this.median = Double.NaN;
        this.stdDev = Double.NaN;
        this.q1 = Double.NaN;
        this.q3 = Double.NaN;
        this.sum = Double.NaN;
        this.count = Double.NaN;
        this.variance = Double.NaN;
        this.range = Double.NaN;
        this.mode = Double.NaN;
        this.skewness = Double.NaN;
        this.kurtosis = Double.NaN;
    }
}
