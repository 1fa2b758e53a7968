/*
 * Labels chart axis values with the currency format prefix and the value cast to int, so 12.9
 * becomes 12.
 */
package app.billing2;

import app.ui.util.AppUtils;
import app.usage.chart.ChartValueFormatter;
import com.github.mikephil.charting.components.AxisBase;

public final class ValueFormatter extends ChartValueFormatter {
    @Override
    public final String formatAxisLabel(float f, AxisBase axisBase) {
        return AppUtils.getCurrencyFormat() + (int) f;
    }
}
