// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
        notifyDataChanged();
    }

    /** Sets the bar data. */
    public void o(BarData data) {
        setData(data);
    }

    public void setData(LineData data) {
        lineData = data;
        notifyDataChanged();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /** The bar and line data held. */
    public List<ChartData<?>> n() {
        List<ChartData<?>> list = new ArrayList<>();
        if (barData != null) list.add(barData);
        if (lineData != null) list.add(lineData);
        return list;
    }

    public void notifyDataChanged() {
        i.clear();
        for (ChartData<?> data : n()) i.addAll(data.i);
        calcMinMax();
    }
}
