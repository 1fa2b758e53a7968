/*
 * Pairs a UsageChartBinding with a UsageOverviewFragment in two final fields, both set once by the
 * constructor.
 */
package app.altaza;

import app.layout.UsageChartBinding;

public final class ViewStatePair {
    public final UsageChartBinding first;
    public final UsageOverviewFragment second;

    public ViewStatePair(UsageChartBinding usageChartBinding, UsageOverviewFragment usageOverviewFragment) {
        this.first = usageChartBinding;
        this.second = usageOverviewFragment;
    }
}
