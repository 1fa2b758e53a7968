package app.billing2;

import app.ui.util.AppUtils;
import app.usage.chart.ChartValueFormatter;
import chart.AxisBase;

public final class ValueFormatter extends ChartValueFormatter {
    @Override
    public final String getYAxisLabel(float f, AxisBase axisBase) {
        // The cast truncates toward zero, so 12.9 is shown as 12 after the currency prefix.
        return AppUtils.getCurrencyFormat() + (int) f;
    }
}
