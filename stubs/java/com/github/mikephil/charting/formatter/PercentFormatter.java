// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    public DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");
    public boolean isShowPercentage = true;

    @Override
    public String d(float value) {
        return decimalFormat.format(value) + (isShowPercentage ? " %" : "");
    }
}
